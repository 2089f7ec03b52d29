package com.obvizo.v2.core.common.utils;

import android.util.Log;

/**
 * The app's logger: every call goes to android.util.Log under the caller's tag.
 */
public class GBLog {

    private static final int MAX_LOG_LENGTH = 4000;

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void important(String tag, String msg) {
        // Logged at warn level, above debug and info output.
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * Logs a long text in pieces, as Log cuts a line past about 4000 characters.
     */
    public static void bigString(String tag, CharSequence text) {
        String value = String.valueOf(text);
        // Pieces of 4000 characters: 9000 characters log as 4000, 4000 and 1000. An empty text
        // logs nothing.
        for (int start = 0; start < value.length(); start += MAX_LOG_LENGTH) {
            Log.d(tag, value.substring(start, Math.min(value.length(), start + MAX_LOG_LENGTH)));
        }
    }
}
