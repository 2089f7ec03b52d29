/*
 * A separator item of the swipe browsing layout: it passes its JSON node and element id to the
 * base item with the separator type.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class SwipeBrowsingElementSeparator extends GBBaseBrowsingElementItem {

    public SwipeBrowsingElementSeparator(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId, ElementItemType.GBELEMENT_SEPARATOR);
    }
}
