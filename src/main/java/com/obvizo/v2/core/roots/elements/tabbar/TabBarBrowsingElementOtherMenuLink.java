/*
 * Represents the tab-bar link stored under the otherMenu id; it reuses the classic link's parsing
 * unchanged and only reports GBELEMENT_TABBAROTHERMENU as its element type.
 */
package com.obvizo.v2.core.roots.elements.tabbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class TabBarBrowsingElementOtherMenuLink extends TabBarBrowsingElementClassicLink{

    public TabBarBrowsingElementOtherMenuLink(JsonNode pJsonNode, String pPageId) {
        super(pJsonNode, pPageId);
    }

    @Override
    public GBBaseBrowsingElementItem.ElementItemType getElementItemType() {
        return GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_TABBAROTHERMENU;
    }
}
