package com.obvizo.v2.data.ads.internal;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdItem;

/**
 * The app's own campaign: "url" is where its JSON is served, {"splash": {"image", "link"},
 * "banner": {"image", "link"}}.
 */
public class InternalAdItem extends AdItem {

    private String url;

    public InternalAdItem(JsonNode node) {
        mType = SettingsConstants.AdType.INTERNAL;
        // Read once when the settings are parsed. The campaign behind this url is fetched again on
        // every request.
        url = Settings.getString(node, "url", null);
    }

    public String getUrl() {
        return url;
    }
}
