/*
 * Lazily parses assets/gbsettings.json into one static Jackson tree and answers typed questions
 * about it. getGbsettings loads the tree. Generic readers such as getObject, getString, getInt,
 * getColor, getDimension and getEnum turn one child node into a value or a default. The accessors
 * chain getObject calls down from the root, for example sections, then the section id, then
 * design. Because getObject returns null for a null parent, a missing level anywhere in the chain
 * falls through to the final reader's default. If the file cannot be read, the tree stays null and
 * every accessor gets its default.
 */
package com.obvizo.v2.data;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The app's settings: the tree of assets/gbsettings.json, read once on first use. Every reader
 * takes a missing node and then returns its default.
 */
public class Settings {

    private static final String TAG = "Settings";
    private static final String SETTINGS_FILE = "gbsettings.json";

    /**
     * Null until the first successful read. After an IOException it stays null, so the next call
     * tries the file again.
     */
    private static JsonNode sGbsettings;

    /**
     * Synchronized so that only one thread parses the file at a time; later callers see the cached
     * tree.
     */
    public static synchronized JsonNode getGbsettings() {
        if (sGbsettings == null) {
            try (InputStream input = GBApplication.getAppContext().getAssets().open(SETTINGS_FILE)) {
                sGbsettings = new ObjectMapper().readTree(input);
            } catch (IOException e) {
                // The error is logged and swallowed; callers get null, which the readers turn into
                // defaults.
                GBLog.e(TAG, "Settings impossible to read", e);
            }
        }
        return sGbsettings;
    }

    ///
    /// Node readers
    ///

    public static JsonNode getObject(JsonNode node, String key) {
        // Accepting a null parent is what lets accessors nest getObject calls without checking
        // each level.
        if (node == null || key == null) {
            return null;
        }
        JsonNode child = node.get(key);
        // An explicit JSON null is treated like a missing key, so "key": null also yields the
        // caller's default.
        return child == null || child.isNull() ? null : child;
    }

    public static String getString(JsonNode node, String key, String defaultValue) {
        JsonNode child = getObject(node, key);
        // An object or array under the key is not a value and gives the default. A number or
        // boolean gives its text, so 12 becomes "12".
        return child == null || child.isContainerNode() ? defaultValue : child.asText();
    }

    /** The first key's text, else the second key's, else the default. */
    public static String getString2(JsonNode node, String key1, String key2, String defaultValue) {
        // key2 is read even when key1 is present. With key1 missing and key2 "x", the result is
        // "x"; with both missing, it is the default.
        return getString(node, key1, getString(node, key2, defaultValue));
    }

    public static int getInt(JsonNode node, String key, int defaultValue) {
        JsonNode child = getObject(node, key);
        // Jackson's asInt also parses numeric text, so "42" gives 42, while text such as "abc"
        // gives the default.
        return child == null || child.isContainerNode() ? defaultValue : child.asInt(defaultValue);
    }

    public static boolean getBool(JsonNode node, String key, boolean defaultValue) {
        JsonNode child = getObject(node, key);
        // Jackson's asBoolean treats the text "true" and non-zero numbers as true.
        return child == null || child.isContainerNode() ? defaultValue : child.asBoolean(defaultValue);
    }

    public static float getFloat(JsonNode node, String key, float defaultValue) {
        JsonNode child = getObject(node, key);
        // Read as a double and narrowed to float.
        return child == null || child.isContainerNode() ? defaultValue : (float) child.asDouble(defaultValue);
    }

    /** A color written "#RRGGBB" or "#AARRGGBB", or as a number. */
    public static int getColor(JsonNode node, String key, int defaultValue) {
        JsonNode child = getObject(node, key);
        if (child == null) {
            return defaultValue;
        }
        // A numeric color is taken as a packed ARGB int, for example 4294901760 for opaque red.
        if (child.isNumber()) {
            return child.intValue();
        }
        try {
            // Color.parseColor also accepts Android's color names such as "red". "#80FF0000" is
            // half-transparent red. An unknown name, bad hex, or an object, whose text is empty,
            // makes parseColor throw, and the default is returned.
            return Color.parseColor(child.asText());
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /** The texts of an array; empty when the key is missing. */
    public static String[] getStringArray(JsonNode node, String key) {
        JsonNode child = getObject(node, key);
        List<String> values = new ArrayList<>();
        // A key that holds a non-array value gives an empty array, the same as a missing key.
        if (child != null && child.isArray()) {
            for (JsonNode value : child) {
                // Each element goes through asText, so a number 5 in the array becomes "5".
                values.add(value.asText());
            }
        }
        return values.toArray(new String[0]);
    }

    /** The image object under the key, or null when there is none. */
    public static GBSettingsImage getSettingsImage(JsonNode node, String key) {
        JsonNode child = getObject(node, key);
        // Builds a new image wrapper on each call.
        return child == null ? null : new GBSettingsImage(child);
    }

    /** The URL of an image object, the 3x one where the screen takes it. */
    public static String getImage3x(JsonNode imageNode) {
        return new GBSettingsImage(imageNode).getImageUrl();
    }

    /**
     * A dimension in dp, given as a number or as {"phone": dp, "tablet": dp}, in pixels.
     */
    public static int getDimension(JsonNode node, String key, int defaultValue, boolean isTablet) {
        JsonNode child = getObject(node, key);
        // A per-device object picks its member, so {"phone": 8, "tablet": 12} with isTablet true
        // gives 12 dp. A plain 8 gives 8 dp on both.
        if (child != null && child.isObject()) {
            child = getObject(child, isTablet ? "tablet" : "phone");
        }
        // Numeric text such as "8" is not a number node and gives the default. The default is
        // returned as given and is not converted from dp.
        if (child == null || !child.isNumber()) {
            return defaultValue;
        }
        // intValue truncates, so 8.5 dp is treated as 8 dp before it is converted to pixels.
        return UiUtils.convertDpToPixel(child.intValue(), GBApplication.getAppContext());
    }

    public static int getImageEffect(JsonNode node, String key) {
        return getInt(node, key, 0);
    }

    public static SettingsConstants.SeparatorType getSeparatorType(JsonNode node, String key, SettingsConstants.SeparatorType defaultValue) {
        return getEnum(node, key, SettingsConstants.SeparatorType.class, defaultValue);
    }

    public static SettingsConstants.ThumbFormat getThumbFormat(JsonNode node, String key, SettingsConstants.ThumbFormat defaultValue) {
        return getEnum(node, key, SettingsConstants.ThumbFormat.class, defaultValue);
    }

    public static SettingsConstants.BulletDisplayType getEventBulletDisplay(JsonNode node, String key) {
        return getEnum(node, key, SettingsConstants.BulletDisplayType.class, SettingsConstants.BulletDisplayType.HOUR);
    }

    private static <E extends Enum<E>> E getEnum(JsonNode node, String key, Class<E> type, E defaultValue) {
        // Reads the value as text, so enum names must be JSON strings or numbers; objects give the
        // default.
        String value = getString(node, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Upper-casing with Locale.US makes "plain" match PLAIN on every device locale,
            // including those with different case rules for i. A name that matches no constant
            // throws and gives the default.
            return Enum.valueOf(type, value.toUpperCase(java.util.Locale.US));
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    ///
    /// Application accessors
    ///

    public static String getWebzineid() {
        return getString(getGbsettings(), "webzineId", "");
    }

    public static String getLang() {
        return getString(getGbsettings(), "lang", "fr");
    }

    public static JsonNode getDefaultfontNode() {
        return getObject(getGbsettings(), "defaultFont");
    }

    /** Images for 3x screens (the "iphone6plus" URLs) are taken on screens of density 3 and more. */
    public static boolean isUseImages3x() {
        return GBApplication.getAppContext().getResources().getDisplayMetrics().density >= 3f;
    }

    public static int getGbsettingsSeparatorcolor() {
        return getColor(getGbsettings(), "separatorColor", Color.LTGRAY);
    }

    public static SettingsConstants.SeparatorType getGbsettingsSeparatortype() {
        return getSeparatorType(getGbsettings(), "separatorType", SettingsConstants.SeparatorType.PLAIN);
    }

    /** The link that a one-segment web path (a main slug such as "news") stands for, or null. */
    public static String getGbsettingsMainslugsLinkUrl(String mainslug) {
        // Walks mainSlugs, then the slug, then link, then url. A missing level at any step gives
        // null.
        return getString(getObject(getObject(getObject(getGbsettings(), "mainSlugs"), mainslug), "link"), "url", null);
    }

    public static String getGbsettingsRootTypeString() {
        return getString(getObject(getGbsettings(), "root"), "type", null);
    }

    /** The browsing mode of the root, read from the same setting as getGbsettingsRootTypeString. */
    public static BrowsingSettings.GBBrowsingModeType getGbsettingsRootType() {
        return BrowsingSettings.getRootType();
    }

    public static boolean isModulePresent(SettingsConstants.ModuleType moduleType) {
        // Jackson keeps an object's fields in file order, so the sections are checked in that
        // order. The search stops at the first section whose type matches.
        Iterator<String> sectionIds = getGbsettingsSections() == null ? null : getGbsettingsSections().fieldNames();
        while (sectionIds != null && sectionIds.hasNext()) {
            if (getGbsettingsSectionsType(sectionIds.next()) == moduleType) {
                return true;
            }
        }
        return false;
    }

    public static String getGbsettingsApiPushurl() {
        return getString(getObject(getGbsettings(), "api"), "pushUrl", null);
    }

    public static String getGbsettingsApiLoyaltyurl() {
        return getString(getObject(getGbsettings(), "api"), "loyaltyUrl", null);
    }

    /** The iTunes-style search that gives a stream's track its cover, duration and purchase link. */
    public static String getGbsettingsApiItunessearchurl() {
        // The public search URL is used when the settings give none.
        return getString(getObject(getGbsettings(), "api"), "itunesSearchUrl", "https://itunes.apple.com/search");
    }

    public static JsonNode getGbsettingsAdsStrategy() {
        return getObject(getObject(getGbsettings(), "ads"), "strategy");
    }

    public static int getGbsettingsAdsStrategyCount() {
        JsonNode strategy = getGbsettingsAdsStrategy();
        // size counts the members of an array or the fields of an object; a missing strategy
        // counts 0.
        return strategy == null ? 0 : strategy.size();
    }

    public static boolean getGbsettingsAdsadmobdetaildisplay() {
        return getBool(getGbsettings(), "adsAdmobDetailDisplay", false);
    }

    public static int getGbsettingsAdsadmobmaxdisplay() {
        return getInt(getGbsettings(), "adsAdmobMaxDisplay", 0);
    }

    ///
    /// Sections accessors
    ///

    private static JsonNode getGbsettingsSections() {
        return getObject(getGbsettings(), "sections");
    }

    /** The id of the first configured section, or null. */
    public static String getGbsettingsSectionsFirstId() {
        Iterator<String> sectionIds = getGbsettingsSections() == null ? null : getGbsettingsSections().fieldNames();
        // The first section in the file's order, because Jackson keeps field order.
        return sectionIds != null && sectionIds.hasNext() ? sectionIds.next() : null;
    }

    public static JsonNode getGbsettingsSections(String sectionId) {
        return getObject(getGbsettingsSections(), sectionId);
    }

    public static String getGbsettingsSectionsTitle(String sectionId) {
        return getString(getGbsettingsSections(sectionId), "title", "");
    }

    public static SettingsConstants.ModuleType getGbsettingsSectionsType(String sectionId) {
        return getEnum(getGbsettingsSections(sectionId), "type", SettingsConstants.ModuleType.class, SettingsConstants.ModuleType.UNKNOWN);
    }

    public static SettingsConstants.TemplateType getGbsettingsSectionsTemplate(String sectionId) {
        return getEnum(getGbsettingsSections(sectionId), "template", SettingsConstants.TemplateType.class, SettingsConstants.TemplateType.UNKNOWN);
    }

    /** The section's service, one of SettingsConstants.Service, 0 when it has none. */
    public static int getGbsettingsSectionsService(String sectionId) {
        // The "" default keeps the switch from meeting a null string, which would throw. The
        // matching is case-sensitive, unlike getEnum, so "Podcast" gives 0.
        String service = getString(getGbsettingsSections(sectionId), "service", "");
        switch (service) {
            case "podcast":
                return SettingsConstants.Service.PODCAST;
            case "soundcloud":
                return SettingsConstants.Service.SOUNDCLOUD;
            case "liveplus":
                return SettingsConstants.Service.LIVEPLUS;
            default:
                return 0;
        }
    }

    /** The ids of a widgets section's widgets, in their display order. */
    public static String[] getGbsettingsSectionsWidgets(String sectionId) {
        return getStringArray(getGbsettingsSections(sectionId), "widgets");
    }

    /** The section's "contentSource", completed by the app's own "contentSource". */
    public static GBContentSource getGbsettingsSectionsContentsourceObject(String sectionId) {
        // The app-wide source is built with no parent and then passed as the section source's
        // fallback.
        GBContentSource globalContentSource = new GBContentSource(getObject(getGbsettings(), "contentSource"), null);
        return new GBContentSource(getObject(getGbsettingsSections(sectionId), "contentSource"), globalContentSource);
    }

    public static SettingsConstants.BulletDisplayType getGbsettingsSectionsBulletDisplay(String sectionId) {
        return getEventBulletDisplay(getGbsettingsSections(sectionId), "bulletDisplay");
    }

    public static boolean getGbsettingsSectionsDisablenotificationplayer(String sectionId) {
        return getBool(getGbsettingsSections(sectionId), "disableNotificationPlayer", false);
    }

    /** A live section's stream. */
    public static String getGbsettingsSectionsStreamurl(String sectionId) {
        return getString(getGbsettingsSections(sectionId), "streamUrl", null);
    }

    public static boolean getGbsettingsSectionsLivenobufferwhenstopped(String sectionId) {
        return getBool(getGbsettingsSections(sectionId), "liveNoBufferWhenStopped", false);
    }

    private static JsonNode getGbsettingsSectionsDesign(String sectionId) {
        return getObject(getGbsettingsSections(sectionId), "design");
    }

    /** A list's cells show the thumb, date and summary unless the section's "design" turns them off. */
    public static boolean getGbsettingsSectionsDesignShowthumb(String sectionId) {
        return getBool(getGbsettingsSectionsDesign(sectionId), "showThumb", true);
    }

    public static boolean getGbsettingsSectionsDesignShowdate(String sectionId) {
        return getBool(getGbsettingsSectionsDesign(sectionId), "showDate", true);
    }

    public static boolean getGbsettingsSectionsDesignShowsummary(String sectionId) {
        return getBool(getGbsettingsSectionsDesign(sectionId), "showSummary", true);
    }

    public static GBSettingsFont getGbsettingsSectionsDesignTitlefont(String sectionId) {
        return GBSettingsFont.Builder(getObject(getGbsettingsSectionsDesign(sectionId), "titleFont")).setDefaultColor(Color.BLACK).setDefaultSize(0).build();
    }

    public static GBSettingsFont getGbsettingsSectionsDesignTextfont(String sectionId) {
        // Body text defaults to dark grey, 0xFF555555, while titles default to black.
        return GBSettingsFont.Builder(getObject(getGbsettingsSectionsDesign(sectionId), "textFont")).setDefaultColor(0xFF555555).setDefaultSize(0).build();
    }

    private static JsonNode getGbsettingsSectionsMargin(String sectionId) {
        return getObject(getGbsettingsSections(sectionId), "margin");
    }

    public static int getGbsettingsSectionsMarginLeft(String sectionId, boolean isTablet) {
        // Each margin defaults to 0 px and is read through getDimension, so it can differ between
        // phone and tablet.
        return getDimension(getGbsettingsSectionsMargin(sectionId), "left", 0, isTablet);
    }

    public static int getGbsettingsSectionsMarginTop(String sectionId, boolean isTablet) {
        return getDimension(getGbsettingsSectionsMargin(sectionId), "top", 0, isTablet);
    }

    public static int getGbsettingsSectionsMarginRight(String sectionId, boolean isTablet) {
        return getDimension(getGbsettingsSectionsMargin(sectionId), "right", 0, isTablet);
    }

    public static int getGbsettingsSectionsMarginBottom(String sectionId, boolean isTablet) {
        return getDimension(getGbsettingsSectionsMargin(sectionId), "bottom", 0, isTablet);
    }

    private static JsonNode getGbsettingsSectionsSubsections(String sectionId) {
        return getObject(getGbsettingsSections(sectionId), "subsections");
    }

    public static boolean getGbsettingsSectionsSubsectionsEnabled(String sectionId) {
        return getBool(getGbsettingsSectionsSubsections(sectionId), "enabled", false);
    }

    public static int getGbsettingsSectionsSubsectionsCount(String sectionId) {
        JsonNode list = getObject(getGbsettingsSectionsSubsections(sectionId), "list");
        // A missing list counts 0, so loops over the subsections run zero times.
        return list == null ? 0 : list.size();
    }

    public static String getGbsettingsSectionsSubsectionsTitle(String sectionId, int index) {
        JsonNode list = getObject(getGbsettingsSectionsSubsections(sectionId), "list");
        // Jackson's get returns null for an index out of range, so a bad index gives the title ""
        // instead of throwing.
        return getString(list == null ? null : list.get(index), "title", "");
    }

    /** The subsection's "contentSource" (e.g. its params' category_index), completed by the section's. */
    public static GBContentSource getGbsettingsSectionsSubsectionsContentsourceObject(String sectionId, int index) {
        JsonNode list = getObject(getGbsettingsSectionsSubsections(sectionId), "list");
        // The source falls back three levels: the subsection, then the section, then the app.
        return new GBContentSource(getObject(list == null ? null : list.get(index), "contentSource"), getGbsettingsSectionsContentsourceObject(sectionId));
    }

    private static JsonNode getGbsettingsSectionsCategories(String sectionId) {
        return getObject(getGbsettingsSections(sectionId), "categories");
    }

    public static SettingsConstants.CategoryTemplate getGbsettingsSectionsCategoriesTemplate(String sectionId) {
        // NONE is the default when the section has no categories block.
        return getEnum(getGbsettingsSectionsCategories(sectionId), "template", SettingsConstants.CategoryTemplate.class, SettingsConstants.CategoryTemplate.NONE);
    }

    private static JsonNode getGbsettingsSectionsCategoriesPager(String sectionId) {
        return getObject(getGbsettingsSectionsCategories(sectionId), "pager");
    }

    public static int getGbsettingsSectionsCategoriesPagerOncolor(String sectionId) {
        return getColor(getGbsettingsSectionsCategoriesPager(sectionId), "onColor", Color.WHITE);
    }

    public static int getGbsettingsSectionsCategoriesPagerOffcolor(String sectionId) {
        return getColor(getGbsettingsSectionsCategoriesPager(sectionId), "offColor", Color.WHITE);
    }

    public static int getGbsettingsSectionsCategoriesPagerBackgroundcolor(String sectionId) {
        return getColor(getGbsettingsSectionsCategoriesPager(sectionId), "backgroundColor", Color.TRANSPARENT);
    }

    public static float getGbsettingsSectionsCategoriesPagerBackgroundopacity(String sectionId) {
        // The default opacity is 1 when the pager gives none.
        return getFloat(getGbsettingsSectionsCategoriesPager(sectionId), "backgroundOpacity", 1f);
    }

    private static JsonNode getGbsettingsSectionsSorting(String sectionId) {
        return getObject(getGbsettingsSections(sectionId), "sorting");
    }

    /** The ids of the section's enabled sorting targets, in order; a new list, never null. */
    public static List<String> getGbsettingsSectionsSortingTargetsEnabled(String sectionId) {
        // A mutable copy, so callers can change it without touching the settings.
        List<String> targets = new ArrayList<>();
        for (String target : getStringArray(getGbsettingsSectionsSorting(sectionId), "targetsEnabled")) {
            targets.add(target);
        }
        return targets;
    }

    private static JsonNode getGbsettingsSectionsSortingTabs(String sectionId, String targetId) {
        return getObject(getObject(getGbsettingsSectionsSorting(sectionId), "tabs"), targetId);
    }

    public static String getGbsettingsSectionsSortingTabsTitle(String sectionId, String targetId) {
        return getString(getGbsettingsSectionsSortingTabs(sectionId, targetId), "title", "");
    }

    /** The ids of the sections that a search tab searches; empty, never null, when none. */
    public static Collection<String> getGbsettingsSectionsSortingTabsSearchableSectionIds(String sectionId, String targetId) {
        List<String> ids = new ArrayList<>();
        for (String id : getStringArray(getGbsettingsSectionsSortingTabs(sectionId, targetId), "searchableSectionIds")) {
            ids.add(id);
        }
        return ids;
    }

    ///
    /// Section detail toolbar accessors
    ///

    private static JsonNode getGbsettingsSectionDetailToolbarButtons(String sectionId) {
        return getObject(getObject(getGbsettingsSections(sectionId), "detailToolbar"), "buttons");
    }

    private static JsonNode getGbsettingsSectionDetailToolbarButton(String sectionId, int index) {
        JsonNode buttons = getGbsettingsSectionDetailToolbarButtons(sectionId);
        // A missing buttons node or an out-of-range index both give null, and the per-button
        // accessors then fall back to their defaults.
        return buttons == null ? null : buttons.get(index);
    }

    /** The indexes of the enabled buttons, in order, in a new list. */
    public static List<Integer> getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(String sectionId) {
        List<Integer> indexes = new ArrayList<>();
        JsonNode buttons = getGbsettingsSectionDetailToolbarButtons(sectionId);
        for (int i = 0; buttons != null && i < buttons.size(); i++) {
            // A button without "enabled" counts as enabled. For buttons [{"enabled": false}, {},
            // {"enabled": true}], the result is [1, 2].
            if (getBool(buttons.get(i), "enabled", true)) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    public static SettingsConstants.ToolbarButtonType getGbsettingsSectionDetailToolbarButtonType(String sectionId, int index) {
        // An unknown or missing type gives UNKNOWN.
        return getEnum(getGbsettingsSectionDetailToolbarButton(sectionId, index), "type", SettingsConstants.ToolbarButtonType.class, SettingsConstants.ToolbarButtonType.UNKNOWN);
    }

    public static String getGbsettingsSectionDetailToolbarButtonIconImageImageurl(String sectionId, int index) {
        // Walks the button's icon, then its image; the node handed to getImage3x is null when
        // either level is missing.
        return getImage3x(getObject(getObject(getGbsettingsSectionDetailToolbarButton(sectionId, index), "icon"), "image"));
    }

    public static String getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(String sectionId, int index) {
        return getImage3x(getObject(getObject(getGbsettingsSectionDetailToolbarButton(sectionId, index), "iconMinus"), "image"));
    }

    public static String getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(String sectionId, int index) {
        return getImage3x(getObject(getObject(getGbsettingsSectionDetailToolbarButton(sectionId, index), "iconPlus"), "image"));
    }
}
