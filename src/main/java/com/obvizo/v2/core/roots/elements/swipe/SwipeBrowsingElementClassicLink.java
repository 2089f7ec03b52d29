/*
 * Builds the swipe-mode variant of a classic link element from its JSON settings node. The
 * constructor first hands the node to the base class with the swipe browsing mode. Only when the
 * node is non-null does it then read the icon image and a group of overridable display values into
 * fields, which the getters return unchanged.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;

public class SwipeBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {
    private GBSettingsImage icon;
    private boolean overridableShowicon;
    private int overridableIconSelectedColor;
    private int overridableIconNormalColor;
    private int overridableBackgroundColor;
    private int overridableSelectedBackgroundColor;
    private GBSettingsImage overridableIconSelectedTexture;
    private GBSettingsImage overridableIconNormalTexture;


    /**
     * With a null node only the base constructor runs, so every field keeps its Java default: icon
     * is null, overridableShowicon is false and all colors are 0.
     */
    public SwipeBrowsingElementClassicLink(JsonNode pJsonNode, String pPageId) {
        super(pJsonNode, pPageId, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);

        if (null != pJsonNode) {
            final JsonNode iconNode = Settings.getObject(pJsonNode, "icon");
            icon = new GBSettingsImage(Settings.getObject(iconNode, "image"));

            final JsonNode overridableNode = Settings.getObject(pJsonNode, "overridable");
            // Icon visibility is requested with true as its fallback, while both background colors
            // below pass 0 and both icon colors pass -1, so absent background colors and absent
            // icon colors come back as different values.
            overridableShowicon = Settings.getBool(overridableNode, "showIcon", true);
            overridableSelectedBackgroundColor = Settings.getColor(overridableNode, "selectedBackgroundColor", 0);
            overridableBackgroundColor = Settings.getColor(overridableNode, "backgroundColor", 0);
            JsonNode overrideableIconNode = Settings.getObject(overridableNode, "icon");
            overridableIconSelectedTexture = Settings.getSettingsImage(overrideableIconNode, "selectedTexture");
            overridableIconNormalTexture = Settings.getSettingsImage(overrideableIconNode, "normalTexture");
            overridableIconNormalColor = Settings.getColor(overrideableIconNode, "normalColor", -1);
            overridableIconSelectedColor = Settings.getColor(overrideableIconNode, "selectedColor", -1);
        }
    }

    public GBSettingsImage getIcon() {
        return icon;
    }

    public boolean isOverridableShowicon() {
        return overridableShowicon;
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
