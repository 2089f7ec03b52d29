package com.obvizo.v2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class CommonConstants {

    /** The app's own link scheme, without "://": links read "<scheme>://action?..." or "<scheme>section=...". */
    public static final String DEEP_LINKING_CUSTOM_SCHEME = "epawa";

    /** Name of the statistics preferences file (after the sandbox prefix); it holds the device's "UDID". */
    public static final String STAT_SHARED_PREFERENCES = "stats";

    public enum DATE_TYPE {
        START, END
    }

    /**
     * A date pattern with its locale and time zone. Each call of getDateFormat gives a new format,
     * as SimpleDateFormat is not safe across threads.
     */
    public static class CommonFormater {
        private final String mPattern;
        private final Locale mLocale;
        private final TimeZone mTimeZone;

        public CommonFormater(String pattern, Locale locale, TimeZone timeZone) {
            mPattern = pattern;
            mLocale = locale;
            mTimeZone = timeZone;
        }

        public DateFormat getDateFormat() {
            SimpleDateFormat format = new SimpleDateFormat(mPattern, mLocale);
            if (mTimeZone != null) {
                format.setTimeZone(mTimeZone);
            }
            return format;
        }
    }

    public static final CommonFormater DATE_INPUT_FORMATTER_GMT1 = new CommonFormater("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK, TimeZone.getTimeZone("GMT+1"));

    /** Dates of the server's content, tried in this order. */
    public static final CommonFormater[] FORMATERS = {
            DATE_INPUT_FORMATTER_GMT1,
            new CommonFormater("yyyy-MM-dd HH:mm:ss", Locale.UK, null),
            new CommonFormater("yyyy-MM-dd", Locale.UK, null)
    };

    /** HTTP dates (RFC 1123, with the older RFC 850 form). */
    public static final CommonFormater[] NETWORK_FORMATERS = {
            new CommonFormater("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US, TimeZone.getTimeZone("GMT")),
            new CommonFormater("EEEE, dd-MMM-yy HH:mm:ss zzz", Locale.US, TimeZone.getTimeZone("GMT"))
    };

    public static final CommonFormater DATE_OUTPUT_FORMATTER_HHmm = new CommonFormater("HH:mm", Locale.getDefault(), null);
    public static final CommonFormater DATE_OUTPUT_FORMATTER_hmmaa = new CommonFormater("h:mm aa", Locale.US, null);
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATEHOUR = new CommonFormater("dd/MM/yyyy HH:mm", Locale.getDefault(), null);
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT1 = new CommonFormater("EEEE d MMMM yyyy", Locale.getDefault(), null);
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT3 = new CommonFormater("d MMMM", Locale.getDefault(), null);
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT8 = new CommonFormater("d MMM yyyy", Locale.getDefault(), null);
}
