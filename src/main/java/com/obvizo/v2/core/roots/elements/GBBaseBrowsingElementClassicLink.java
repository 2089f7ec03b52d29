package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

/**
 * A menu link: its title and its "link" (a custom-scheme or web link to a section, an item or a
 * page).
 */
public class GBBaseBrowsingElementClassicLink extends GBBaseBrowsingElementItem {

    private final BrowsingSettings.GBBrowsingModeType mBrowsingModeType;

    public GBBaseBrowsingElementClassicLink(JsonNode jsonNode, String elementId, BrowsingSettings.GBBrowsingModeType browsingModeType) {
        super(jsonNode, elementId, ElementItemType.GBELEMENT_CLASSIC_LINK);
        mBrowsingModeType = browsingModeType;
    }

    public String getLink() {
        // Read from the node at each call; null when the element has no link.
        return Settings.getString(getJsonNode(), "link", null);
    }
}
