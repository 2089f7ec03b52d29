/*
 * Builds the tab-bar variant of a classic link element and keeps its icon, title, override flag
 * and overridable display values ready for rendering. generateUIParams fills all of these fields
 * from the node held by the base class. It runs once in the constructor and again each time the
 * fullscreen-menu flag actually changes. Through ITabBarElementValidation the class also carries
 * that flag, which the tab-bar factory sets after construction.
 */
package com.obvizo.v2.core.roots.elements.tabbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;

public class TabBarBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink implements ITabBarElementValidation {
    private GBSettingsIcon icon;
    private String title;
    private boolean isOverride;
    private GBSettingsFont overridableTitleFont;
    private int overridableSelectedBackgroundcolor;
    private int overridableBackgroundcolor;
    private GBSettingsImage overridableSelectedBackgroundimage;
    private GBSettingsIcon overridableIconSelectedTexture;
    private GBSettingsIcon overridableIconNormalTexture;
    private int overridableIconSelectedcolor;
    private int overridableIconNormalcolor;
    /**
     * Starts false; the tab-bar factory sets it once the element is built, based on how many root
     * elements it already holds.
     */
    private boolean isOnFullscreenMenu = false;

    public TabBarBrowsingElementClassicLink(JsonNode pJsonNode, String pPageId) {
        super(pJsonNode, pPageId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR);
        generateUIParams();
    }

    @Override
    public boolean isOnFullscreenMenu() {
        return isOnFullscreenMenu;
    }

    @Override
    public void setOnFullscreenMenu(boolean onFullscreenMenu) {
        // Only a real change rebuilds the parameters, so repeating the current value does nothing;
        // passing false to a freshly built element changes nothing because the field already
        // starts false.
        if (onFullscreenMenu != isOnFullscreenMenu) {
            isOnFullscreenMenu = onFullscreenMenu;
            generateUIParams();
        }
    }

    /**
     * Reassigns every UI field with newly built objects instead of updating the old ones, so
     * references obtained from the getters before a rebuild still point at the previous objects.
     */
    private void generateUIParams() {

        final JsonNode iconNode = Settings.getObject(getJsonNode(), "icon");
        icon = new GBSettingsIcon(iconNode);

        title = Settings.getString(getJsonNode(), "title", "");
        isOverride = Settings.getBool(getJsonNode(), "isOverride", false);

        final JsonNode overridableNode = Settings.getObject(getJsonNode(), "overridable");
        final JsonNode overridableTitleFontNode = Settings.getObject(overridableNode, "titleFont");
        overridableTitleFont = new GBSettingsFont.Builder(overridableTitleFontNode).build();
        overridableSelectedBackgroundcolor = Settings.getColor(overridableNode, "selectedBackgroundColor", 0);
        overridableBackgroundcolor = Settings.getColor(overridableNode, "backgroundColor", 0);
        overridableSelectedBackgroundimage = Settings.getSettingsImage(overridableNode, "selectedBackgroundImage");
        final JsonNode overrideableIconNode = Settings.getObject(overridableNode, "icon");
        overridableIconNormalTexture = new GBSettingsIcon(Settings.getObject(overrideableIconNode, "normalTexture"));
        overridableIconSelectedTexture = new GBSettingsIcon(Settings.getObject(overrideableIconNode, "selectedTexture"));
        overridableIconNormalcolor = Settings.getColor(overrideableIconNode, "normalColor", -1);
        // The selected icon color falls back to the normal icon color, which itself falls back to
        // -1. For example, a node giving only normalColor yields that color for both states, and a
        // node giving neither yields -1 for both.
        overridableIconSelectedcolor = Settings.getColor(overrideableIconNode, "selectedColor", overridableIconNormalcolor);
    }

    public GBSettingsIcon getIcon() {
        return icon;
    }

    public boolean isOverride() {
        return isOverride;
    }

    public int getOverridableSelectedBackgroundcolor() {
        return overridableSelectedBackgroundcolor;
    }

    public int getOverridableBackgroundcolor() {
        return overridableBackgroundcolor;
    }

    public GBSettingsIcon getOverridableIconSelectedTexture() {
        return overridableIconSelectedTexture;
    }

    public GBSettingsIcon getOverridableIconNormalTexture() {
        return overridableIconNormalTexture;
    }

    public int getOverridableIconSelectedcolor() {
        return overridableIconSelectedcolor;
    }

    public int getOverridableIconNormalcolor() {
        return overridableIconNormalcolor;
    }

    public GBSettingsImage getOverridableSelectedBackgroundimage() {
        return overridableSelectedBackgroundimage;
    }
}
