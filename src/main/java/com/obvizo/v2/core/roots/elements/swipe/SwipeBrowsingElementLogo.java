/*
 * A logo item of the swipe browsing layout: it passes its JSON node and element id to the base
 * item with the logo type.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class SwipeBrowsingElementLogo extends GBBaseBrowsingElementItem {

    public SwipeBrowsingElementLogo(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId, ElementItemType.GBELEMENT_LOGO);
    }
}
