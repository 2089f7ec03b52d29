package com.obvizo.v2.core.roots.elements.little_swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class LittleSwipeBrowsingElementCopyright extends GBBaseBrowsingElementItem {

    public LittleSwipeBrowsingElementCopyright(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId, ElementItemType.GBELEMENT_COPYRIGHT);
    }
}
