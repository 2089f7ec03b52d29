/*
 * Reads the native and splash placement ids from one ad entry's settings node, tags the item with
 * the FACEBOOK ad type and returns the ids unchanged through two getters.
 */
package com.obvizo.v2.data.ads.facebook;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdItem;

/**
 * Audience Network placement ids: "placementId" for the lists' native ads,
 * "splashscreenPlacementId" for the splash interstitial.
 */
public class FacebookItem extends AdItem {

    private String placementId;
    private String splashscreenPlacementId;

    public FacebookItem(JsonNode node) {
        mType = SettingsConstants.AdType.FACEBOOK;
        // Null is passed as the default, so a node without either key leaves that id null rather
        // than empty.
        placementId = Settings.getString(node, "placementId", null);
        splashscreenPlacementId = Settings.getString(node, "splashscreenPlacementId", null);
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSplashscreenPlacementId() {
        return splashscreenPlacementId;
    }
}
