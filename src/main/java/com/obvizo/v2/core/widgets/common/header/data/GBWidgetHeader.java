/*
 * Holds the data of a widget's header row: its title and whether only vertical margins apply. The
 * nested Builder creates the item in its constructor and each setter writes straight into it, so
 * build returns that same instance, and setters called after build still change it.
 */
package com.obvizo.v2.core.widgets.common.header.data;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * The title row on top of a widget; a click opens the widget's section.
 */
public class GBWidgetHeader extends GBWidgetItem {

    private String mTitle;
    private boolean mOnlyVerticalMargins;

    /**
     * Private, so instances come only from the Builder below.
     */
    private GBWidgetHeader(String widgetId, int typeCode) {
        super(widgetId, typeCode);
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isOnlyVerticalMargins() {
        return mOnlyVerticalMargins;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int typeCode) {
            super(new GBWidgetHeader(widgetId, typeCode));
        }

        public Builder setTitle(String title) {
            ((GBWidgetHeader) mItem).mTitle = title;
            return this;
        }

        public Builder setOnlyVerticalMargins(boolean onlyVerticalMargins) {
            ((GBWidgetHeader) mItem).mOnlyVerticalMargins = onlyVerticalMargins;
            return this;
        }

        @Override
        public GBWidgetHeader build() {
            return (GBWidgetHeader) mItem;
        }
    }
}
