/*
 * Turns a JSON element node into the matching swipe-mode element object, choosing the concrete
 * class from the element type handed in by the base factory.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.AbsElementsFactory;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class SwipeBrowsingElementsFactory extends AbsElementsFactory {

	private final static String TAG = "SwipeBrowsingElementsFactory";

	public SwipeBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType pBrowsingSettingMode) {
		super(pBrowsingSettingMode);
	}

	@Override
	protected GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode node, GBBaseBrowsingElementItem.ElementItemType elementItemType, String elementId) {
		GBBaseBrowsingElementItem elementItem = null;

		// A null node, a null type or an id rejected by Utils.isStringNonNull ends parsing here
		// with null, before any element is built.
		if (node == null || elementItemType == null || !Utils.isStringNonNull(elementId)) return null;

		switch (elementItemType) {
			case GBELEMENT_COPYRIGHT:
				elementItem = new SwipeBrowsingElementCopyright(node, elementId);
				break;
			case GBELEMENT_CLASSIC_LINK:
				elementItem = new SwipeBrowsingElementClassicLink(node, elementId);
				break;
			case GBELEMENT_LOGIN:
				elementItem = new SwipeBrowsingElementLogin(node, elementId);
				break;
			case GBELEMENT_LOGO:
				elementItem = new SwipeBrowsingElementLogo(node, elementId);
				break;
			case GBELEMENT_SEPARATOR:
				elementItem = new SwipeBrowsingElementSeparator(node, elementId);
				break;
			case GBELEMENT_SHORTCUTS:
				elementItem = new SwipeBrowsingElementShortcuts(node, elementId);
				break;
			case GBELEMENT_TITLEBREAK:
				elementItem = new SwipeBrowsingElementTitleBreak(node, elementId);
				break;

			// UNKNOWN logs an error and leaves elementItem null; any other type not listed in this
			// switch also matches no case, so the method returns null for it without logging.
			case UNKNOWN:
				GBLog.e(TAG, "Error parsing a node to a Element");
				break;
		}

		return elementItem;
	}
}
