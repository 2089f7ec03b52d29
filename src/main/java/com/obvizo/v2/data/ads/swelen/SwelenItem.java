/*
 * Tags a settings entry with the SWELEN ad type; its node is not read.
 */
package com.obvizo.v2.data.ads.swelen;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdItem;

public class SwelenItem extends AdItem {

    public SwelenItem(JsonNode node) {
        mType = SettingsConstants.AdType.SWELEN;
    }
}
