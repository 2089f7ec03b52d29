package com.obvizo.v2.data.ads.mobfox;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdItem;

/**
 * Holds the MobFox inventory hashes for list/splash ads and for home widgets; either stays null
 * when the campaign lacks it.
 */
public class MobfoxAdItem extends AdItem {

    private static final String TAG = "MobfoxAdItem";

    private String publisherId = null;
    private String homePublisherId = null;

    /**
     * Constructs a new instance with zero values.
     */
    public MobfoxAdItem() {
        mType = SettingsConstants.AdType.MOBFOX;
    }

    /**
     * Constructs a new instance with extracted settings from campaignData.
     *
     * @param campaignData
     */
    public MobfoxAdItem(JsonNode campaignData) {
        mType = SettingsConstants.AdType.MOBFOX;

        try {
            // has() is true for an explicit JSON null too, and textValue() then yields null, as it
            // does for a non-text node, so the field can still end up null.
            if (campaignData.has("publisherId")) publisherId = campaignData.path("publisherId").textValue();
            if (campaignData.has("homePublisherId")) homePublisherId = campaignData.path("homePublisherId").textValue();
        } catch (Exception e) {
            // Only logged; the item is still built with whatever ids were read before the failure.
            GBLog.w(TAG, "publisherId or spaceId impossible to get, campaign not retrieved");
        }
    }

    /**
     * Returns the publisher id.
     */
    public String getPublisherId() {
        return publisherId;
    }

    /**
     * Returns the home publisher id.
     */
    public String getHomePublisherId() {
        return homePublisherId;
    }

}
