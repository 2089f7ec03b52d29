package com.obvizo.v2.core.roots.elements.oldgrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class OldGridBrowsingElementCopyright extends GBBaseBrowsingElementItem {

    public OldGridBrowsingElementCopyright(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId, ElementItemType.GBELEMENT_COPYRIGHT);
    }
}
