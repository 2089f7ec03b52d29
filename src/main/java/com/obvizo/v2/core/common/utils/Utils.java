package com.obvizo.v2.core.common.utils;

import android.os.Build;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.data.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /** True for a string that holds at least one character. */
    public static boolean isStringValid(String value) {
        return value != null && value.length() > 0;
    }

    /** True unless the string is null or "". */
    public static boolean isStringNonNull(String value) {
        return isStringValid(value);
    }

    /**
     * Returns the first group of the regex found in the url, or the default value when the url is
     * null or does not hold it.
     */
    public static String findParamInUrl(String url, String regex, String defaultValue) {
        if (url == null) {
            return defaultValue;
        }
        Matcher matcher = Pattern.compile(regex).matcher(url);
        // group(1) is null when the group lies in a branch that did not match; a regex with no
        // group also gives the default. E.g. "id=(\\d+)" on "a?id=42&b" gives "42".
        if (matcher.find() && matcher.groupCount() >= 1 && matcher.group(1) != null) {
            return matcher.group(1);
        }
        return defaultValue;
    }

    /** Parses the date with the first formatter that reads it; null when none does. */
    public static Date parseDate(String date, CommonConstants.CommonFormater[] formaters) {
        if (!isStringValid(date)) {
            return null;
        }
        for (CommonConstants.CommonFormater formater : formaters) {
            try {
                // Order matters: the first formatter that parses wins, even if a later one fits
                // better.
                return formater.getDateFormat().parse(date);
            } catch (ParseException e) {
                // the next formatter may read it
            }
        }
        return null;
    }

    /** Number of rows that numItems take in numColumns columns (the last row may be partial). */
    public static int calculateTotalNumberRaws(int numItems, int numColumns) {
        // Rounds up: 7 items in 3 columns give (7+2)/3 = 3 rows, 0 items give 0. numColumns must
        // be above 0.
        return (numItems + numColumns - 1) / numColumns;
    }

    /** Row of the item at this position, rows being filled numColumns at a time. */
    public static int calculateRawPositionOfItem(int position, int numColumns) {
        // Zero-based: position 7 in 3 columns is row 2.
        return position / numColumns;
    }

    /**
     * Replaces the date's tokens in the pattern: [START_DATE] and [START_HOUR] for a start date,
     * [END_DATE] and [END_HOUR] for an end date. The hour follows the language's clock.
     */
    public static String replaceTokensWithFormattedDate(String pattern, Date date, CommonConstants.DATE_TYPE type) {
        if (pattern == null || date == null) {
            return pattern;
        }
        // Only "us" takes hmmaa; every other language, null too, takes HHmm.
        CommonConstants.CommonFormater hourFormater = "us".equals(Settings.getLang())
                ? CommonConstants.DATE_OUTPUT_FORMATTER_hmmaa : CommonConstants.DATE_OUTPUT_FORMATTER_HHmm;
        // The token names come from the enum: START gives [START_DATE] and [START_HOUR]. Tokens
        // absent from the pattern change nothing.
        return pattern.replace("[" + type.name() + "_DATE]", CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1.getDateFormat().format(date))
                .replace("[" + type.name() + "_HOUR]", hourFormater.getDateFormat().format(date));
    }

    public static String replaceTokensWithFormattedDates(String pattern, Date startDate, Date endDate) {
        // Start tokens first, then end; a null date leaves its own tokens in place.
        return replaceTokensWithFormattedDate(replaceTokensWithFormattedDate(pattern, startDate, CommonConstants.DATE_TYPE.START),
                endDate, CommonConstants.DATE_TYPE.END);
    }

    public static boolean hasLollipop_API21() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String getTextFromStream(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoded once at the end, so a multi-byte character split across two reads stays
            // whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Closed even when a read throws; the caller must not use the stream after this.
            stream.close();
        }
    }
}
