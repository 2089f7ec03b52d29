/*
 * Reads Smaato campaign ids from a JSON node into int fields for SmaatoHandler to use. Every id
 * defaults to -1, and the handler treats -1 as "not configured".
 */
package com.obvizo.v2.data.ads.smaato;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdItem;

public class SmaatoItem extends AdItem {

    private static final String TAG = "SmaatoItem";

	/**
	 * Each field stays -1 unless its key is present and its value parses as an integer.
	 */
	private int publisherId = -1;
	private int listAdSpaceId = -1;
	private int splashscreenAdSpaceId = -1;
    private int homePublisherId = -1;
    private int homeAdSpaceId = -1;

	/**
	 * Constructs a new instance with extracted settings from campaignData.
	 * 
	 * @param campaignData
	 */
	public SmaatoItem(JsonNode campaignData) {
		mType = SettingsConstants.AdType.SMAATO;

		try {
			// Each value must be a JSON string holding digits, such as "publisherId": "123", which
			// gives 123. A numeric node like 123 has a null textValue, so parseInt throws. Because
			// the fields are parsed in order inside one try, the first failure also leaves every
			// later field at -1.
			if (campaignData.has("publisherId")) publisherId = Integer.parseInt(campaignData.path("publisherId").textValue());
			if (campaignData.has("listAdSpaceId")) listAdSpaceId = Integer.parseInt(campaignData.path("listAdSpaceId").textValue());
			if (campaignData.has("splashscreenAdSpaceId")) splashscreenAdSpaceId = Integer.parseInt(campaignData.path("splashscreenAdSpaceId").textValue());
            if (campaignData.has("homePublisherId")) homePublisherId = Integer.parseInt(campaignData.path("homePublisherId").textValue());
            if (campaignData.has("homeAdSpaceId")) homeAdSpaceId = Integer.parseInt(campaignData.path("homeAdSpaceId").textValue());
		} catch (Exception e) {
            // Only a warning is logged here; the item is still built with whatever fields were
            // parsed before the failure.
            GBLog.w(TAG, "publisherId or spaceId impossible to get, campaign not retrieved");
		}
	}

	/**
	 * Returns the publisher id.
	 */
	public int getPublisherId() {
		return publisherId;
	}

	/**
	 * Returns the list space id.
	 */
	public int getListAdSpaceId() {
		return listAdSpaceId;
	}

	/**
	 * Returns the splash ad space id.
	 */
	public int getSplashAdSpaceId() {
		return splashscreenAdSpaceId;
	}

    /**
     * Returns the home publisher id.
     */
    public int getHomePublisherId() {
        return homePublisherId;
    }

    /**
     * Returns the home ad space id.
     */
    public int getHomeAdSpaceId() {
        return homeAdSpaceId;
    }

}
