package com.obvizo.v2.openpublic.data.settings;

/**
 * The values of the Open Public Platform settings.
 */
public class OpenPublicSettingsConstants {

	/** The Open Public root of the app; NONE leaves the app on its own browsing mode. */
	public enum OpenPublicRootType {
		/**
		 * The only constant: any value of this type is NONE.
		 */
		NONE
	}
}
