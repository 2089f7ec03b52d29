/*
 * Menu element for the little swipe mode that only tags its settings node with the login type.
 */
package com.obvizo.v2.core.roots.elements.little_swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class LittleSwipeBrowsingElementLogin extends GBBaseBrowsingElementItem {

    public LittleSwipeBrowsingElementLogin(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId, ElementItemType.GBELEMENT_LOGIN);
    }
}
