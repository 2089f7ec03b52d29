package com.obvizo.v2.core.roots.elements.little_swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.AbsElementsFactory;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class LittleSwipeBrowsingElementsFactory extends AbsElementsFactory {

	private static final String TAG = LittleSwipeBrowsingElementsFactory.class.getSimpleName();

	public LittleSwipeBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(browsingModeType);
	}

	@Override
	protected GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode jsonNode, GBBaseBrowsingElementItem.ElementItemType elementItemType,
			String tabName) {
		// A null node or type, or a tab name rejected by Utils.isStringNonNull, returns null
		// before any element is built.
		if (jsonNode == null || elementItemType == null || !Utils.isStringNonNull(tabName))
			return null;

		switch (elementItemType) {
		// With this mode we support only the following element type.
		case GBELEMENT_LOGO:
			return new LittleSwipeBrowsingElementLogo(jsonNode, tabName);
		case GBELEMENT_COPYRIGHT:
			return new LittleSwipeBrowsingElementCopyright(jsonNode, tabName);
		case GBELEMENT_LOGIN:
			return new LittleSwipeBrowsingElementLogin(jsonNode, tabName);
		case GBELEMENT_CLASSIC_LINK:
			return new LittleSwipeBrowsingElementClassicLink(jsonNode, tabName);
		// UNKNOWN is the only unsupported type that logs an error; every other unlisted type falls
		// through silently to the null return.
		case UNKNOWN:
			GBLog.e(TAG, "Error parsing a node to a Element");
			break;
		default:
			break;
		}
		return null;
	}

}
