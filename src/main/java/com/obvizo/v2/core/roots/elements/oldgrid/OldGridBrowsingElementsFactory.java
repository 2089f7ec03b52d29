package com.obvizo.v2.core.roots.elements.oldgrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.AbsElementsFactory;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementsFactory;

public class OldGridBrowsingElementsFactory extends AbsElementsFactory {

	/**
	 * The tag is taken from SlateBrowsingElementsFactory, so errors logged here carry the slate
	 * factory's class name.
	 */
	private static final String TAG = SlateBrowsingElementsFactory.class.getSimpleName();

	public OldGridBrowsingElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		super(browsingModeType);
	}

	@Override
	protected GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode jsonNode, GBBaseBrowsingElementItem.ElementItemType elementItemType,
			String tabName) {
		// A null node or type, or a tab name rejected by Utils.isStringNonNull, returns null
		// without reaching the switch.
		if(jsonNode == null || elementItemType == null || !Utils.isStringNonNull(tabName))
			return null;

		switch (elementItemType) {
		case GBELEMENT_CLASSIC_LINK:
			return new OldGridBrowsingElementClassicLink(jsonNode, tabName);
		case GBELEMENT_COPYRIGHT:
			return new OldGridBrowsingElementCopyright(jsonNode, tabName);
		case GBELEMENT_SHORTCUTS:
			return new OldGridBrowsingElementShortcuts(jsonNode, tabName);
		case GBELEMENT_LOGO:
			return new OldGridBrowsingElementLogo(jsonNode, tabName);
		case GBELEMENT_LOGIN:
			return new OldGridBrowsingElementLogin(jsonNode, tabName);
		// Only UNKNOWN logs; other unsupported types, such as separator, reach the null return
		// silently.
		case UNKNOWN:
			GBLog.e(TAG, "Error parsing a node to a Element");
			break;
		default:
			break;
		}
		return null;

	}

}
