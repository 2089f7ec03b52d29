package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A link shown by a navigation widget or a menu shortcut: its title and its link (custom scheme
 * or web), opened through GBLinkNavigationController. A missing node gives an empty element.
 */
public class GBLinkNavigationElement {

    private final String mTitle;
    private final String mLink;

    public GBLinkNavigationElement(JsonNode node) {
        mTitle = Settings.getString(node, "title", "");
        mLink = Settings.getString(node, "link", null);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getLink() {
        return mLink;
    }
}
