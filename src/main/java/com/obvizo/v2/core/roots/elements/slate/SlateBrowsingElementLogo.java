/*
 * A logo item of the slate browsing layout: it passes its JSON node and element id to the base
 * item with the logo type.
 */
package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class SlateBrowsingElementLogo extends GBBaseBrowsingElementItem {

    public SlateBrowsingElementLogo(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId, ElementItemType.GBELEMENT_LOGO);
    }
}
