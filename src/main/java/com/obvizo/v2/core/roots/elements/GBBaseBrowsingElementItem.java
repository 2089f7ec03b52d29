package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * One element of a browsing menu, built from its settings node ("type", "title", ...).
 */
public class GBBaseBrowsingElementItem {

    /** The element types, each with its "type" name in the settings. */
    public enum ElementItemType {
        /**
         * Each name must match the element's "type" in the settings, case included.
         */
        GBELEMENT_LOGO("logo"),
        GBELEMENT_COPYRIGHT("copyright"),
        GBELEMENT_LOGIN("login"),
        GBELEMENT_CLASSIC_LINK("classicLink"),
        GBELEMENT_SEPARATOR("separator"),
        GBELEMENT_SHORTCUTS("shortcuts"),
        GBELEMENT_TITLEBREAK("titleBreak"),
        GBELEMENT_TABBAROTHERMENU("otherMenu"),
        UNKNOWN("unknown");

        private final String mSettingsName;

        ElementItemType(String settingsName) {
            mSettingsName = settingsName;
        }

        /** The type of a settings name; UNKNOWN for another name, null for none. */
        public static ElementItemType getElementItemType(String settingsName) {
            // Null means the node had no type at all, which callers tell apart from an unknown
            // one.
            if (settingsName == null) {
                return null;
            }
            for (ElementItemType type : values()) {
                if (type.mSettingsName.equals(settingsName)) {
                    return type;
                }
            }
            // Another name, and the name "unknown" itself, both give UNKNOWN.
            return UNKNOWN;
        }
    }

    private final JsonNode mJsonNode;
    private final String mElementId;
    private final ElementItemType mElementItemType;

    public GBBaseBrowsingElementItem(JsonNode jsonNode, String elementId, ElementItemType elementItemType) {
        mJsonNode = jsonNode;
        mElementId = elementId;
        mElementItemType = elementItemType;
    }

    public ElementItemType getElementItemType() {
        return mElementItemType;
    }

    public JsonNode getJsonNode() {
        return mJsonNode;
    }

    public String getElementId() {
        return mElementId;
    }

    public String getTitle() {
        // "" when the element has no title.
        return Settings.getString(mJsonNode, "title", "");
    }
}
