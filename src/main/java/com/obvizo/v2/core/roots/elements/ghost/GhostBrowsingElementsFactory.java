/*
 * Element factory for one browsing mode whose parsing hook ignores the node, the element type and
 * the id it is given and returns null for every input, so no element is ever produced through this
 * factory.
 */
package com.obvizo.v2.core.roots.elements.ghost;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.AbsElementsFactory;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class GhostBrowsingElementsFactory extends AbsElementsFactory {

	private static final String TAG = GhostBrowsingElementsFactory.class.getSimpleName();

	public GhostBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(browsingModeType);
	}

	@Override
	protected GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode jsonNode, GBBaseBrowsingElementItem.ElementItemType elementItemType, String elementId) {
		return null;
	}

}
