/*
 * Classic link element for slate mode that adds no fields of its own. It only forwards the node
 * and tab name to the base class together with the slate browsing mode.
 */
package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;

/**
 * Single 'busbvb' button managed for slate mode
 */
public class SlateBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

	public SlateBrowsingElementClassicLink(JsonNode elementNode, String tabName) {
		super(elementNode, tabName, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
	}

}
