/*
 * Holds the swipe-mode settings of a classic link element, read once from its JSON node in the
 * constructor. The settings are a base icon image plus an "overridable" block of background
 * colors, icon colors and icon textures. The parent constructor always receives the swipe browsing
 * mode.
 */
package com.obvizo.v2.core.roots.elements.little_swipe;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;

public class LittleSwipeBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

	private GBSettingsImage icon;

	private int overridableIconNormalColor;
	private int overridableIconSelectedColor;
	private int overridableBackgroundColor;
	private int overridableSelectedBackgroundColor;

	private GBSettingsImage overridableIconNormalTexture;
	private GBSettingsImage overridableIconSelectedTexture;

	public LittleSwipeBrowsingElementClassicLink(JsonNode elementNode, String tabName) {
		super(elementNode, tabName, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);

		// With a null node every field keeps its Java default: null images and 0 colors. That
		// includes the two icon colors, which would otherwise fall back to white.
		if (elementNode != null) {
			// The icon comes from the nested path icon.image, and a GBSettingsImage is constructed
			// from whatever that lookup returns.
			JsonNode iconNode = Settings.getObject(elementNode, "icon");
			icon = new GBSettingsImage(Settings.getObject(iconNode, "image"));

			JsonNode fullOverridableNode = Settings.getObject(elementNode, "overridable");
			// The last argument is the default: 0 for both background colors, Color.WHITE for the
			// icon colors below.
			overridableSelectedBackgroundColor = Settings.getColor(fullOverridableNode, "selectedBackgroundColor", 0);
			overridableBackgroundColor = Settings.getColor(fullOverridableNode, "backgroundColor", 0);
			// Icon overrides sit one level deeper, under overridable.icon, so a missing
			// overridable block also affects the icon lookups.
			JsonNode overridableIconNode = Settings.getObject(fullOverridableNode, "icon");
			overridableIconSelectedTexture = Settings.getSettingsImage(overridableIconNode, "selectedTexture");
			overridableIconNormalTexture = Settings.getSettingsImage(overridableIconNode, "normalTexture");
			overridableIconNormalColor = Settings.getColor(overridableIconNode, "normalColor", Color.WHITE);
			overridableIconSelectedColor = Settings.getColor(overridableIconNode, "selectedColor", Color.WHITE);

		}
	}

	public GBSettingsImage getIcon() {
		return icon;
	}

	public int getOverridableIconSelectedColor() {
		return overridableIconSelectedColor;
	}

	public int getOverridableIconNormalColor() {
		return overridableIconNormalColor;
	}

	public int getOverridableBackgroundColor() {
		return overridableBackgroundColor;
	}

	public int getOverridableSelectedBackgroundColor() {
		return overridableSelectedBackgroundColor;
	}

}
