package com.obvizo.v2;

import android.app.Application;
import android.content.Context;

public class GBApplication extends Application {

    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * Prefix of the app's private file names (preferences, caches), so that two apps built from this
     * code never share them.
     */
    public static String getSandboxDirPrefix() {
        return sAppContext.getPackageName() + ".";
    }
}
