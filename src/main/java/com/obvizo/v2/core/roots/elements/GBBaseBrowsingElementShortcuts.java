/*
 * Turns the element's "shortcuts" JSON array into link navigation elements, one per entry, in
 * array order.
 */
package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of small links ("shortcuts": an array of {title, link}).
 */
public class GBBaseBrowsingElementShortcuts extends GBBaseBrowsingElementItem {

    public GBBaseBrowsingElementShortcuts(JsonNode jsonNode, String elementId) {
        super(jsonNode, elementId, ElementItemType.GBELEMENT_SHORTCUTS);
    }

    public List<GBLinkNavigationElement> getShortcuts() {
        List<GBLinkNavigationElement> shortcuts = new ArrayList<>();
        JsonNode array = Settings.getObject(getJsonNode(), "shortcuts");
        // A missing array gives an empty list, and each call builds a new list from the node.
        for (int i = 0; array != null && i < array.size(); i++) {
            shortcuts.add(new GBLinkNavigationElement(array.get(i)));
        }
        return shortcuts;
    }
}
