package com.obvizo.v2.data;

/**
 * The values that the settings (gbsettings.json) give as words. A word is the constant's name in
 * lower or upper case; an unknown word reads as the reader's default.
 */
public class SettingsConstants {

    public enum ModuleType {
        ARTICLE, EVENT, SOUND, USERLIST, LIVE, BOOKMARK, LOYALTY, PROFILE, WIDGETS, UNKNOWN
    }

    public enum TemplateType {
        ARTICLE_LIST_CLASSIC, ARTICLE_LIST_CLASSIC_UNE, ARTICLE_LIST_GRID_CLASSIC, ARTICLE_LIST_UNEGRID,
        ARTICLE_LIST_SLIDESHOW, ARTICLE_LIST_VISUELS, ARTICLE_LIST_CHECKERBOARD,
        AGENDA_LIST_EXPANDABLE, AGENDA_LIST_MAP_EXPANDABLE,
        SOUND_LIST_CLASSIC,
        USER_LIST_GRID,
        UNKNOWN
    }

    /** The source of a sound section's sounds. */
    public static class Service {
        public static final int PODCAST = 1;
        public static final int SOUNDCLOUD = 2;
        public static final int LIVEPLUS = 3;
    }

    public enum CategoryTemplate {
        NONE, PAGER, CIRCLEBAND, ICON_CIRCLEBAND, DROPDOWN
    }

    public enum ThumbFormat {
        WIDE, SQUARE
    }

    public enum SeparatorType {
        NONE, PLAIN
    }

    /** What an event list shows in the bullet of each event: its hour or its start date. */
    public enum BulletDisplayType {
        HOUR, START_DATE
    }

    public enum ToolbarButtonType {
        SHARE, FAVORITE, COMMENT, FONTSIZE, ADD, UNKNOWN
    }

    public enum AdType {
        INTERNAL, ADMOB, SWELEN, DFP, MOBPARTNER, MOBFOX, SMAATO, FACEBOOK, UNKNOWN
    }
}
