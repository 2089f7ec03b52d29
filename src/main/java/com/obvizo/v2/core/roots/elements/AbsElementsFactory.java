package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the menu elements of one browsing mode from its settings, in their order. The list is
 * read on the first getRootListElements after creation or resetData, one element at a time, and
 * the same list is returned until the next resetData.
 */
public abstract class AbsElementsFactory {

    protected final BrowsingSettings.GBBrowsingModeType mBrowsingModeType;
    protected List<GBBaseBrowsingElementItem> mListRootElements = new ArrayList<>();
    /**
     * Kept apart from the list, since a mode whose menu has no element still counts as loaded.
     */
    private boolean mLoaded;

    public AbsElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        mBrowsingModeType = browsingModeType;
    }

    protected abstract GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode node, GBBaseBrowsingElementItem.ElementItemType elementItemType, String elementId);

    public void resetData() {
        // Cleared in place, so callers holding the returned list see it empty until the next load.
        mListRootElements.clear();
        mLoaded = false;
    }

    public List<GBBaseBrowsingElementItem> getRootListElements() {
        if (!mLoaded) {
            // Set before the loop, so elements are read only once until resetData.
            mLoaded = true;
            for (String elementId : BrowsingSettings.getGBSettingsRootBrowsingElementsorderNode(mBrowsingModeType)) {
                JsonNode node = BrowsingSettings.getGBSettingsRootBrowsingElementNodeById(mBrowsingModeType, elementId);
                GBBaseBrowsingElementItem element = parseJsonNodeToElement(node,
                        GBBaseBrowsingElementItem.ElementItemType.getElementItemType(Settings.getString(node, "type", null)), elementId);
                // A null element from the subclass is left out, so the list may be shorter than
                // elementsOrder.
                if (element != null) {
                    mListRootElements.add(element);
                }
            }
        }
        return mListRootElements;
    }
}
