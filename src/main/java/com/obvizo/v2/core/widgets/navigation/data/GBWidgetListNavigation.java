package com.obvizo.v2.core.widgets.navigation.data;

import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * One navigation link of a widget (its title, image and link), shown as a row, a grid cell or a
 * banner page; a lone grid cell is "unique" and takes the full width.
 */
public class GBWidgetListNavigation extends GBWidgetItem {

    private GBLinkNavigationElement mLinkNavigation;
    private boolean mIsUnique;

    /**
     * Private, so items are made only through the Builder.
     */
    private GBWidgetListNavigation(String widgetId, int typeCode) {
        super(widgetId, typeCode);
    }

    public GBLinkNavigationElement getGBLinkNavigation() {
        return mLinkNavigation;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int typeCode) {
            super(new GBWidgetListNavigation(widgetId, typeCode));
        }

        public Builder setGBLinkNavigation(GBLinkNavigationElement linkNavigation) {
            ((GBWidgetListNavigation) mItem).mLinkNavigation = linkNavigation;
            return this;
        }

        public Builder setIsUnique(boolean isUnique) {
            ((GBWidgetListNavigation) mItem).mIsUnique = isUnique;
            return this;
        }

        /**
         * Returns the very item the setters wrote to, not a copy, so a setter called after build
         * still changes it.
         */
        @Override
        public GBWidgetListNavigation build() {
            return (GBWidgetListNavigation) mItem;
        }
    }
}
