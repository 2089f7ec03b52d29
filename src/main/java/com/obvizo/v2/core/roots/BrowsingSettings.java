package com.obvizo.v2.core.roots;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * The browsing settings: the root's browsing mode ("root.type") and, per mode, its menu
 * ("root.<mode>": "elementsOrder" and "elements" by id).
 */
public class BrowsingSettings {

    /** The browsing modes, each with its name in the settings. */
    public enum GBBrowsingModeType {
        /**
         * Each settings name must match a "root.type" value and the key of that mode's menu under
         * "root".
         */
        BROWSING_MODE_SWIPE("swipe"),
        BROWSING_MODE_SLATE("slate"),
        BROWSING_MODE_TABBAR("tabbar"),
        BROWSING_MODE_GHOST("ghost"),
        BROWSING_MODE_OLDGRID("oldgrid"),
        BROWSING_MODE_LITTLE_SWIPE("little_swipe"),
        BROWSING_MODE_MOSAIC("mosaic");

        private final String mSettingsName;

        GBBrowsingModeType(String settingsName) {
            mSettingsName = settingsName;
        }

        public String getSettingsName() {
            return mSettingsName;
        }
    }

    /** The root's browsing mode; swipe when the setting is missing or unknown. */
    public static GBBrowsingModeType getRootType() {
        // A missing type doesn't match any name (equals with null is false), so it falls back to
        // swipe.
        String type = Settings.getGbsettingsRootTypeString();
        for (GBBrowsingModeType modeType : GBBrowsingModeType.values()) {
            if (modeType.getSettingsName().equals(type)) {
                return modeType;
            }
        }
        return GBBrowsingModeType.BROWSING_MODE_SWIPE;
    }

    private static JsonNode getGBSettingsRootBrowsingNode(GBBrowsingModeType modeType) {
        // The mode's node is "root" then the mode's settings name, e.g. "root" then "tabbar" for
        // BROWSING_MODE_TABBAR.
        return Settings.getObject(Settings.getObject(Settings.getGbsettings(), "root"), modeType.getSettingsName());
    }

    /** The ids of the mode's menu elements, in order; empty when none. */
    public static String[] getGBSettingsRootBrowsingElementsorderNode(GBBrowsingModeType modeType) {
        return Settings.getStringArray(getGBSettingsRootBrowsingNode(modeType), "elementsOrder");
    }

    /**
     * Looked up as the mode's node, then "elements", then the element's id.
     */
    public static JsonNode getGBSettingsRootBrowsingElementNodeById(GBBrowsingModeType modeType, String elementId) {
        return Settings.getObject(Settings.getObject(getGBSettingsRootBrowsingNode(modeType), "elements"), elementId);
    }
}
