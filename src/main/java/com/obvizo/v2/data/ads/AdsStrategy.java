/*
 * Lazily creates one shared instance that builds the ordered ad-item list from the strategy JSON
 * in Settings on the first getInstance call. Both ad managers read that list through
 * getStrategyAdItems.
 */
package com.obvizo.v2.data.ads;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

public class AdsStrategy {
    private static AdsStrategy mSingleStrategy;

    private ArrayList<AdItem> mAdItemsList;

    private AdsStrategy() {

        initAdItems();
    }

    public static AdsStrategy getInstance() {
        if (mSingleStrategy == null)
            mSingleStrategy = new AdsStrategy();
        return mSingleStrategy;
    }

    private void initAdItems() {
        JsonNode rootStrategyNode = Settings.getGbsettingsAdsStrategy();
        // Without a strategy node the list stays null, and callers check for that.
        if (rootStrategyNode != null) {
            mAdItemsList = new ArrayList<AdItem>();
            // The count comes from a separate setting, not from the node's size; element i of the
            // node is converted by getAdItemsWithJson.
            int adsCount = Settings.getGbsettingsAdsStrategyCount();
            for(int i = 0; i < adsCount; i++) {
                AdItem adItem = new AdItem();
                adItem = adItem.getAdItemsWithJson(rootStrategyNode.get(i));
                mAdItemsList.add(adItem);
            }
        }
    }

    public ArrayList<AdItem> getStrategyAdItems() {
        return mAdItemsList;
    }
}
