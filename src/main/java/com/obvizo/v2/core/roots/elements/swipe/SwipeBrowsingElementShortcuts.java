/*
 * Shortcuts of the swipe browsing layout: it passes its JSON node and element id unchanged to the
 * shared shortcuts base and adds nothing.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;

public class SwipeBrowsingElementShortcuts extends GBBaseBrowsingElementShortcuts {

    public SwipeBrowsingElementShortcuts(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId);
    }
}
