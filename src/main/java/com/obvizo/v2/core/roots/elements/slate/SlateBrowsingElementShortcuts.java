/*
 * Shortcuts of the slate browsing layout: it passes its JSON node and element id unchanged to the
 * shared shortcuts base and adds nothing.
 */
package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;

public class SlateBrowsingElementShortcuts extends GBBaseBrowsingElementShortcuts {

    public SlateBrowsingElementShortcuts(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId);
    }
}
