/*
 * Chooses a navigation Intent for a URI by checking the Open Public root type first, then falling
 * back to the app's browsing mode; each branch only logs a debug message, so null is returned.
 */
package com.obvizo.v2.openpublic.routes;

import android.content.Intent;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.openpublic.data.settings.OpenPublicSettings;
import com.obvizo.v2.openpublic.data.settings.OpenPublicSettingsConstants;

public class OpenPublicNavigationFactory {

	private static final String TAG = OpenPublicNavigationFactory.class.getSimpleName();

	public static Intent getNavigationIntent(String uri) {
		Intent intent = null;
		
		OpenPublicSettingsConstants.OpenPublicRootType rootType = OpenPublicSettings.getGbsettingsRootType();
		// OpenPublicSettings currently reports NONE, so the browsing-mode branch below is the one
		// taken.
		if (rootType != OpenPublicSettingsConstants.OpenPublicRootType.NONE) {
			switch (rootType) {
			default:
				GBLog.d(TAG, "No new open public activity for root type ");
			}
		} else {
			BrowsingSettings.GBBrowsingModeType modeType = Settings.getGbsettingsRootType();
			switch (modeType) {
			default:
				GBLog.d(TAG, "No activity redirection for root type " + modeType);
			}
		}
		return intent;
	}
}
