/*
 * Creates tab-bar elements from JSON nodes and decides which of them sit on the fullscreen menu.
 * haveFullscreenMenu is computed from the tab-bar order list at construction and on each
 * resetData, which also drops the cached extra-menu link. Each parsed classic link gets its
 * fullscreen flag from how many root elements the factory already holds. When a fullscreen menu
 * exists, getRootListElements appends one extra-menu link.
 */
package com.obvizo.v2.core.roots.elements.tabbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.AbsElementsFactory;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

import java.util.List;

public class TabBarBrowsingElementsFactory extends AbsElementsFactory {

    private final static String TAG = "TabBarBrowsingElementsFactory";
    private boolean haveFullscreenMenu;
    /**
     * Null means the extra-menu link has not been built yet; once set, getRootListElements does
     * not build or append it again until resetData clears it.
     */
    private TabBarBrowsingElementOtherMenuLink otherMenuLink = null;

    public TabBarBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType pBrowsingSettingMode) {
        super(pBrowsingSettingMode);
        validateHaveFullScreen();
    }

    @Override
    public void resetData() {
        // Recomputing after the base reset makes a reset use the current length of the tab-bar
        // order list rather than the one read at construction.
        super.resetData();
        validateHaveFullScreen();
        otherMenuLink = null;
    }

    private void validateHaveFullScreen() {
        // More than five tab bar elements need an extra fullscreen menu
        haveFullscreenMenu = BrowsingSettings.getGBSettingsRootBrowsingElementsorderNode(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR).length > 5;
    }

    @Override
    protected GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode node, GBBaseBrowsingElementItem.ElementItemType elementItemType, String elementId) {
        GBBaseBrowsingElementItem elementItem = null;

        if (node == null || elementItemType == null || !Utils.isStringNonNull(elementId)) return null;

        switch (elementItemType) {
            case GBELEMENT_CLASSIC_LINK:
                elementItem = new TabBarBrowsingElementClassicLink(node, elementId);
                break;
            case UNKNOWN:
                GBLog.e(TAG, "Error parsing a node to a Element");
                break;
        }

        if (elementItem instanceof ITabBarElementValidation) {
            // From the fifth element on, elements go into the fullscreen menu
            final boolean isOnFullscreenMenu = (mListRootElements.size() >= 4 && haveFullscreenMenu);
            ((ITabBarElementValidation) elementItem).setOnFullscreenMenu(isOnFullscreenMenu);
        }

        return elementItem;
    }

    @Override
    public List<GBBaseBrowsingElementItem> getRootListElements() {
        final List<GBBaseBrowsingElementItem> list = super.getRootListElements();

        if (haveFullscreenMenu){
            if (otherMenuLink == null){
                final JsonNode elementNode = BrowsingSettings.getGBSettingsRootBrowsingElementNodeById(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR, "otherMenu");
                otherMenuLink = new TabBarBrowsingElementOtherMenuLink(elementNode, "otherMenu");
                otherMenuLink.setOnFullscreenMenu(false);
                list.add(otherMenuLink);
            }
        }

        return list;
    }
}
