package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;

/**
 * A class that every content-dependant widget can extend. It will be used to launch the process of building the {@link GBWidgetItem}s.
 */
public abstract class WidgetLoaderContent extends WidgetLoader implements IDataManager.ItemsListener {

    protected GBContentSource mContentSource;

    /**
     * Boolean indicating whether the header should only have vertical margins or should it have horizontal margins as well.
     */
    protected boolean mHeaderOnlyVerticalMargins = false;

    public WidgetLoaderContent() {}

    public WidgetLoaderContent(Context context, String widgetId, WidgetLoaderListener widgetWidgetLoaderListener) {
        super(context, widgetId, widgetWidgetLoaderListener);
    }

    @Override
    public void buildGBWidgetItems() {
        // The fourth argument is true only when no items are held yet, so it tells the request
        // whether this is a first load or a refresh.
        WidgetsRequestManager.getInstance().retrieveContentDataFromUrl(
                mContentSource.getRequestStringWithSortReplacement(),
                WidgetLoaderContent.this,
                mWidgetId,
                mWidgetItems.isEmpty(),
                mContentSource.useGeoloc());
    }

    @Override
    protected void notifyDataRefreshed() {
        // The header is added only when items exist, so an empty result shows no lone header. It
        // is added before the listener is told, so the listener receives the list with the header
        // in place.
        if (WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId) && !mWidgetItems.isEmpty()) {
            addHeaderWidgetItem(mHeaderOnlyVerticalMargins);
        }

        super.notifyDataRefreshed();
    }

    /**
     * This method is called once the data has been retrieved by the {@link WidgetsRequestManager}.
     * @param itemsContainer the {@link IDataManager.ItemsContainer} that was retrieved.
     */
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        createGBWidgetItemsFromDataList(itemsContainer.items);
    }

    /**
     * This method is called if the data couldn't be retrieved.
     */
    @Override
    public void itemsNotRetrieved() {
        notifyDataNotRetrieved();
    }

    @Override
    public void selfInit() {
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
        mContentSource = WidgetsSettings.getGbsettingsWidgetsContentSourceObject( mWidgetId, mParentSectionWidgetId);
        // An explicit per-page value from the content source takes priority. The configured item
        // count is only a fallback.
        if(!mContentSource.hasPerpageValue()) {
            mContentSource.setPerpageValue(mNbItems);
        }

        // A widget that uses geolocation is always standalone, whatever the not-aggregate setting
        // says.
        mStandalone = WidgetsSettings.getGbsettingsWidgetsNotaggregate(mWidgetId) || mContentSource.useGeoloc();
    }

    protected boolean isUnderNavbarEnabled(int position) {
        boolean enableHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        int widgetTemplate = WidgetsSettings.getGbsettingsWidgetsTemplate(mWidgetId);
        // The templates listed here use the translucent-navbar rule. Every other template only
        // goes under the navbar for the first item of the first widget when it has no header.
        switch (widgetTemplate) {
            case 1:
            case 11:
            case 3:
            case 4:
            case 5:
            case 6:
            case 14:
            case 15:
                // If the navbar is translucent, this returns true for every position. If not, it
                // returns true only past position 0, with no header, and when the parent section's
                // navbar effect is 1.
                return (mIsNavbarTranslucent || (!enableHeader
                        && NavbarSettings.getGbsettingsSectionsNavbarEffect(mParentSectionWidgetId) == 1
                        && position > 0));
            default:
                if (mIsFirstWidget && position == 0 && !enableHeader)
                    return true;
                else
                    return false; //Everything else is false
        }
    }

    /**
     * This method checks if an item position is in the last raw of the content's list.
     * @param itemPosition the position of the item in the list
     * @return true if the item is in the last raw.
     */
    public boolean isItemPositionInLastRaw(int itemPosition, int numItems, int numColumns) {
        final int totalRaws = Utils.calculateTotalNumberRaws(numItems, numColumns);
        final int rawItem = Utils.calculateRawPositionOfItem(itemPosition, numColumns);

        // The row index starts at 0 and the count does not. For example, 7 items in 3 columns
        // gives a count of 3, and item 6 is in row index 2, so 3 == 2+1 and it is in the last row.
        return (totalRaws == rawItem + 1); //+1 because rawItem starts at 0 ;)
    }

    /**
     * This method iterates over the {@link GBItem} list retrieved to build the {@link GBWidgetItem}.
     * @param items the list of {@link GBItem}s to convert to {@link GBWidgetItem}s.
     */
    public abstract void createGBWidgetItemsFromDataList(List<GBItem> items);

    public GBContentSource getContentSource() {
        return mContentSource;
    }
}
