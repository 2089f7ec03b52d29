package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A link shown by a navigation widget or a menu shortcut: its title, its image ("image", may be
 * absent) and its link (custom scheme or web), opened through GBLinkNavigationController. A
 * missing node gives an empty element.
 */
public class GBLinkNavigationElement {

    private final String mTitle;
    private final String mLink;
    private final String mImageUrl;

    public GBLinkNavigationElement(JsonNode node) {
        // Title defaults to "" but link to null; a null link reaches GBLinksManager.translate as
        // an empty scheme.
        mTitle = Settings.getString(node, "title", "");
        mLink = Settings.getString(node, "link", null);
        mImageUrl = Settings.getImage3x(Settings.getObject(node, "image"));
    }

    public String getTitle() {
        return mTitle;
    }

    public String getLink() {
        return mLink;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
