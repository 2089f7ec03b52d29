package com.obvizo.v2.core.roots.elements.slate;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.AbsElementsFactory;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

public class SlateBrowsingElementsFactory extends AbsElementsFactory {

	private static final String TAG = SlateBrowsingElementsFactory.class.getSimpleName();

	public SlateBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(browsingModeType);
	}

	@Override
	protected GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode jsonNode, GBBaseBrowsingElementItem.ElementItemType elementItemType,
			String tabName) {
		// A null node or type, or a tab name rejected by Utils.isStringNonNull, returns null
		// before the switch.
		if(jsonNode == null || elementItemType == null || !Utils.isStringNonNull(tabName))
			return null;
		switch (elementItemType) {
		case GBELEMENT_LOGO:
			return new SlateBrowsingElementLogo(jsonNode, tabName);
		case GBELEMENT_COPYRIGHT:
			return new SlateBrowsingElementCopyright(jsonNode, tabName);
		case GBELEMENT_SEPARATOR:
			return new SlateBrowsingElementSeparator(jsonNode, tabName);
		case GBELEMENT_LOGIN:
			return new SlateBrowsingElementLogin(jsonNode, tabName);
		case GBELEMENT_TITLEBREAK:
			return new SlateBrowsingElementTitleBreak(jsonNode, tabName);
		case GBELEMENT_SHORTCUTS:
			return new SlateBrowsingElementShortcuts(jsonNode, tabName);
		case GBELEMENT_CLASSIC_LINK:
			return new SlateBrowsingElementClassicLink(jsonNode, tabName);			
		// UNKNOWN logs an error and then joins every other unlisted type in returning null.
		case UNKNOWN:
			GBLog.e(TAG, "Error parsing a node to a Element");
			break;
		default:
			break;
		}
		return null;

	}

}
