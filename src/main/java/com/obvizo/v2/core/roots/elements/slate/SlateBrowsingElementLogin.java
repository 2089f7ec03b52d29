/*
 * A login item of the slate browsing layout: it passes its JSON node and element id to the base
 * item with the login type.
 */
package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class SlateBrowsingElementLogin extends GBBaseBrowsingElementItem {

    public SlateBrowsingElementLogin(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId, ElementItemType.GBELEMENT_LOGIN);
    }
}
