/*
 * A login item of the old-grid browsing layout: it passes its JSON node and element id to the base
 * item with the login type.
 */
package com.obvizo.v2.core.roots.elements.oldgrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class OldGridBrowsingElementLogin extends GBBaseBrowsingElementItem {

    public OldGridBrowsingElementLogin(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId, ElementItemType.GBELEMENT_LOGIN);
    }
}
