/*
 * Ad configuration item of DFP type holding three publisher ids, for the list, splash-screen and
 * home placements, read from a JSON node.
 */
package com.obvizo.v2.data.ads.dfp;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdItem;

public class DfpAdItem extends AdItem {

	private static final String TAG = DfpAdItem.class.getSimpleName();

	private String listPublisherId;
	private String splashscreenPublisherId;
	private String homePublisherId;

	/**
	 * CONSTRUCTORS
	 */
	public DfpAdItem(final JsonNode node) {
		super();
		mType = SettingsConstants.AdType.DFP;

		// Each key is read only if present, so absent keys stay null; textValue() gives null for
		// non-text values, and a null node lands in the catch with all three ids null.
		try {
			if (node.has("listPublisherId"))
				listPublisherId = node.get("listPublisherId").textValue();
			if (node.has("splashscreenPublisherId"))
				splashscreenPublisherId = node.get("splashscreenPublisherId").textValue();
			if (node.has("homePublisherId"))
				homePublisherId = node.get("homePublisherId").textValue();

		} catch (Exception e) {
			GBLog.w(TAG, "publisherId impossible to get, campaign not retrieved");
		}
	}

	/**
	 * GETTER
	 */
	public String getListPublisherId() {
		return listPublisherId;
	}
	public String getSplashscreenPublisherId() {
		return splashscreenPublisherId;
	}
	public String getHomePublisherId() {
		return homePublisherId;
	}

}
