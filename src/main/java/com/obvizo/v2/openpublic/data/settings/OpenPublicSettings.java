package com.obvizo.v2.openpublic.data.settings;

import com.obvizo.v2.data.Settings;

/**
 * Manage settings from the Open Public Platform, similar to OpenPublicSettingsConstants but with methods
 * to easily read them.
 * 
 */
public class OpenPublicSettings {

	private static final String TAG = OpenPublicSettings.class.getSimpleName();
	
	/**
	 * The given string is never read, so every input, null included, maps to NONE.
	 */
	private static OpenPublicSettingsConstants.OpenPublicRootType getOpenPublicRootType(String rootTypeString) {
		return OpenPublicSettingsConstants.OpenPublicRootType.NONE;
	}
	
	/**
	 * Get the root type of the app (currently always NONE)
	 */
	public static OpenPublicSettingsConstants.OpenPublicRootType getGbsettingsRootType() {
		// Since the result is always NONE, callers take the non-Open-Public branch.
		return getOpenPublicRootType(Settings.getGbsettingsRootTypeString());
	}	
}
