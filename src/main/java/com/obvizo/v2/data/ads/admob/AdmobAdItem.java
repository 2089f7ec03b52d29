/*
 * Reads the AdMob ad unit IDs for the list banner, the splash interstitial and the home widgets
 * from a settings JSON object, and exposes them through getters that the AdMob handler and the
 * interstitial manager use.
 */
package com.obvizo.v2.data.ads.admob;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdItem;

public class AdmobAdItem extends AdItem {
    private final static String TAG = AdmobAdItem.class.getSimpleName();

    private String bannerId;
    private String interstitialId;

    private String homePublisherId;
    
    public AdmobAdItem(JsonNode json)
    {
        mType = SettingsConstants.AdType.ADMOB;
        try {
            // Each key is optional, and an absent key leaves its field null. Jackson's textValue()
            // also gives null when the value is not a JSON string, such as a number.
            if (json.has("publisherId")) {
                bannerId = json.path("publisherId").textValue();
            }

            if (json.has("splashscreenPublisherId")) {
                interstitialId = json.path("splashscreenPublisherId").textValue();
            }

            if (json.has("homePublisherId")) {
                homePublisherId = json.path("homePublisherId").textValue();
            }
        } catch (Exception e) {
            // A null json throws inside the try and lands here. Any fields read before the failure
            // keep their values, and mType is already ADMOB.
            GBLog.w(TAG, "publisherId impossible to get, campaign not retrieved");
        }
    }
    
    public String getListPublisherId() {
        return bannerId;
    }

    public String getSplashscreenPublisherId() {
        return interstitialId;
    }

    public String getHomePublisherId() {
        return homePublisherId;
    }
    
}
