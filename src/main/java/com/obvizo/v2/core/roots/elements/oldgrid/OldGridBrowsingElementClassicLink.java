/*
 * Reads the old-grid settings of a classic link element from its JSON node once, in the
 * constructor, and exposes them through getters. Besides the icon image and the overridable
 * colors, this variant keeps a show-icon flag. It also stores the selected and normal icon
 * textures as plain URL strings obtained through getImageUrl rather than as image objects. The
 * parent is built with the old-grid browsing mode.
 */
package com.obvizo.v2.core.roots.elements.oldgrid;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;

/**
 * Single 'busbvb' btn managed by Oldgrid.
 * 
 */
public class OldGridBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

	private GBSettingsImage icon;

	private boolean overridableShowicon;
	private int overridableIconNormalColor;
	private int overridableIconSelectedColor;
	private int overridableBackgroundColor;
	private int overridableSelectedBackgroundColor;

	/**
	 * These stay null when the matching texture lookup returns null, so callers of the texture
	 * getters must handle a missing URL.
	 */
	private String overridableIconNormalTexture;
	private String overridableIconSelectedTexture;

	public OldGridBrowsingElementClassicLink(JsonNode elementNode, String tabName) {
		super(elementNode, tabName, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);

		// With a null node all fields keep their Java defaults, so the icon is null, colors are 0
		// and the show-icon flag is false.
		if(elementNode != null) {
			final JsonNode iconNode = Settings.getObject(elementNode, "icon");
			icon = new GBSettingsImage(Settings.getObject(iconNode, "image"));

			final JsonNode fullOverridableNode = Settings.getObject(elementNode, "overridable");
			// showIcon is given true as its default, but that default only applies when a node
			// exists; a null element node leaves the flag false.
			overridableShowicon = Settings.getBool(fullOverridableNode, "showIcon", true);
			overridableSelectedBackgroundColor = Settings.getColor(fullOverridableNode, "selectedBackgroundColor", 0);
			overridableBackgroundColor = Settings.getColor(fullOverridableNode, "backgroundColor", 0);
			final JsonNode overridableIconNode = Settings.getObject(fullOverridableNode, "icon");
			final GBSettingsImage selectedTextureImage = Settings.getSettingsImage(overridableIconNode, "selectedTexture");
			// Only a non-null image is unwrapped, which avoids calling getImageUrl on null;
			// otherwise the URL stays null.
			if (selectedTextureImage != null) {
				overridableIconSelectedTexture = selectedTextureImage.getImageUrl();
			}

			final GBSettingsImage normalTextureImage = Settings.getSettingsImage(overridableIconNode, "normalTexture");
			if (normalTextureImage != null) {
				overridableIconNormalTexture = normalTextureImage.getImageUrl();
			}

			// Icon colors are given white as their default, while the background colors above use
			// 0.
			overridableIconNormalColor = Settings.getColor(overridableIconNode, "normalColor", Color.WHITE);
			overridableIconSelectedColor = Settings.getColor(overridableIconNode, "selectedColor", Color.WHITE);
		}
	}

	public GBSettingsImage getIcon() {
		return icon;
	}

	public String getOverridableIconSelectedTexture() {
		return overridableIconSelectedTexture;
	}

	public String getOverridableIconNormalTexture() {
		return overridableIconNormalTexture;
	}

	public int getOverridableIconSelectedColor() {
		return overridableIconSelectedColor;
	}

	public int getOverridableIconNormalColor() {
		return overridableIconNormalColor;
	}

}
