/*
 * Returns each user-facing text by looking up its key in the settings' "languages" object, passing
 * along a built-in default. Every getter goes through getText with its own key. Nothing is kept
 * between calls, so each call reads the settings again.
 */
package com.obvizo.v2.core.data.languages;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * The app's texts in the configured language: the "languages" object of the settings, each text
 * under its key, with the English text as default.
 */
public class Languages {

    private static String getText(String key, String defaultText) {
        // Fetched anew on every call; getString then reads the key from this node and is given the
        // default.
        JsonNode languages = Settings.getObject(Settings.getGbsettings(), "languages");
        return Settings.getString(languages, key, defaultText);
    }

    public static String getErrorTitle() {
        return getText("errorTitle", "Error");
    }

    public static String getSectionNotFound() {
        return getText("sectionNotFound", "This page is not available.");
    }

    public static String getRegister() {
        return getText("register", "Register");
    }

    public static String getNewsletterEmail() {
        return getText("newsletterEmail", "Your e-mail");
    }

    /**
     * The relative-time texts run from here to agoTomorrow; one minute and one hour have keys of
     * their own, separate from their plural patterns.
     */
    public static String getAgoNow() {
        return getText("agoNow", "Now");
    }

    public static String getAgoSeconds() {
        return getText("agoSeconds", "A few seconds ago");
    }

    public static String getAgoOneMinute() {
        return getText("agoOneMinute", "1 minute ago");
    }

    /** "[X]" stands for the number of minutes. */
    public static String getAgoMinutes() {
        // The "[X]" token comes back as it stands; nothing here puts the number in.
        return getText("agoMinutes", "[X] minutes ago");
    }

    public static String getAgoOneHour() {
        return getText("agoOneHour", "1 hour ago");
    }

    /** "[X]" stands for the number of hours. */
    public static String getAgoHours() {
        return getText("agoHours", "[X] hours ago");
    }

    public static String getAgoToday() {
        return getText("agoToday", "Today");
    }

    public static String getAgoYesterday() {
        return getText("agoYesterday", "Yesterday");
    }

    public static String getAgoTomorrow() {
        return getText("agoTomorrow", "Tomorrow");
    }

    public static String getEventInfostrip() {
        return getText("eventInfostrip", "Information");
    }

    /**
     * The default of each event pattern holds bracketed tokens such as [ADDRESS] or [START_HOUR],
     * and they are returned unfilled.
     */
    public static String getEventSubtitlePatternAdressOnly() {
        return getText("eventSubtitlePatternAdressOnly", "[ADDRESS]");
    }

    public static String getEventSubtitlePattern() {
        return getText("eventSubtitlePattern", "[HOUR] - [ADDRESS]");
    }

    public static String getEventStartDatePattern() {
        return getText("eventStartDatePattern", "[START_DATE]");
    }

    public static String getEventStartDateAndTimePattern() {
        return getText("eventStartDateAndTimePattern", "[START_DATE] at [START_HOUR]");
    }

    /**
     * Editing any key string changes which settings entry is read, so a text configured under the
     * old key is no longer found.
     */
    public static String getEventPeriodesPatternWithoutHour() {
        return getText("eventPeriodesPatternWithoutHour", "From [START_DATE] to [END_DATE]");
    }

    public static String getEventStartsEndsSameDayPattern() {
        return getText("eventStartsEndsSameDayPattern", "[START_DATE] from [START_HOUR] to [END_HOUR]");
    }

    public static String getEventStartsEndsDifferentDaysPattern() {
        return getText("eventStartsEndsDifferentDaysPattern", "From [START_DATE] at [START_HOUR] to [END_DATE] at [END_HOUR]");
    }
}
