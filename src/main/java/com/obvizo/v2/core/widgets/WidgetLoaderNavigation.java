package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.common.utils.Utils;

/**
 * A class that all navigation-based {@link WidgetLoader}s extend. It will be used to launch the process of building the {@link GBWidgetItem}s.
 */
public abstract class WidgetLoaderNavigation extends WidgetLoader {

    protected boolean mHeaderOnlyVerticalMargins = false;

    public WidgetLoaderNavigation() {}

    public WidgetLoaderNavigation(Context context, String widgetId, WidgetLoaderListener widgetWidgetLoaderListener) {
        super(context, widgetId, widgetWidgetLoaderListener);
    }

    @Override
    public void selfInit() {
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }

    protected boolean isUnderNavbarEnabled(int position) {
        boolean enableHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // Only position 0 of the first widget, with no header enabled, is drawn under the navbar.
        // The translucency flag is not considered here.
        return (mIsFirstWidget && !enableHeader && position == 0);
    }

    /**
     * This method checks if an item position is in the last raw of the content's list.
     * @param itemPosition the position of the item in the list
     * @return true if the item is in the last raw.
     */
    public boolean isItemPositionInLastRaw(int itemPosition, int numItems, int numColumns) {
        final int totalRaws = Utils.calculateTotalNumberRaws(numItems, numColumns);
        final int rawItem = Utils.calculateRawPositionOfItem(itemPosition, numColumns);

        return (totalRaws == rawItem+1); //+1 because rawItem starts at 0 ;)
    }

    @Override
    protected void notifyDataRefreshed() {
        // The subclass can veto the header through allowHeader, even when the header is enabled
        // and items exist.
        if (allowHeader() && WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId) && !mWidgetItems.isEmpty()) {
            addHeaderWidgetItem(mHeaderOnlyVerticalMargins);
        }

        super.notifyDataRefreshed();
    }

    /**
     * This method indicates whether this is acceptable for this widget to add default headers in its list.
     * @return a boolean indicating if the headers are allowed.
     */
    protected abstract boolean allowHeader();

}
