/*
 * Shortcuts of the old-grid browsing layout: it passes its JSON node and element id unchanged to
 * the shared shortcuts base and adds nothing.
 */
package com.obvizo.v2.core.roots.elements.oldgrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;

public class OldGridBrowsingElementShortcuts extends GBBaseBrowsingElementShortcuts {

    public OldGridBrowsingElementShortcuts(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId);
    }
}
