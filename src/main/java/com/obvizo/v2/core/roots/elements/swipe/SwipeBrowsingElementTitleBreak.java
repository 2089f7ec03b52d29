/*
 * A title break item of the swipe browsing layout: it passes its JSON node and element id to the
 * base item with the title break type.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class SwipeBrowsingElementTitleBreak extends GBBaseBrowsingElementItem {

    public SwipeBrowsingElementTitleBreak(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId, ElementItemType.GBELEMENT_TITLEBREAK);
    }
}
