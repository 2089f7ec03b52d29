package com.obvizo.v2.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that every widget can extend. It will be used to launch the process of building the {@link GBWidgetItem}s.
 */
public abstract class WidgetLoader {

    public interface WidgetLoaderListener {
        void onWidgetItemsBuilt(List<GBWidgetItem> widgetItems, String widgetId);
        void onWidgetItemsNotRetrieved(String widgetId);
    }

    protected WidgetLoaderListener mWidgetWidgetLoaderListener;

    /**
     * This stays 0 until selfInit reads the configured count.
     */
    protected int mNbItems = 0;

    protected String mWidgetId;

    protected String mParentSectionWidgetId;

    protected Context mContext;

    protected boolean mIsFirstWidget = false;
    protected boolean mIsNavbarTranslucent = true;

    /**
     * When true, this loader is treated as standalone. The content subclass sets it from the
     * settings.
     */
    protected boolean mStandalone = true;

    protected List<GBWidgetItem> mWidgetItems = new ArrayList<>();

    public WidgetLoader() {}

    public WidgetLoader(Context context, String widgetId, WidgetLoaderListener widgetWidgetLoaderListener) {
        mWidgetId = widgetId;
        mWidgetWidgetLoaderListener = widgetWidgetLoaderListener;
        mParentSectionWidgetId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
        mContext = context;
        // selfInit runs last, after the id, listener, parent section id and context are set,
        // because subclasses read those fields while initializing. A subclass's own field
        // initializers have not run yet at this point, so selfInit must not rely on them.
        selfInit();
    }

    /**
     * This method is the entry point of the {@link WidgetLoader} workflow : it starts retrieving data for the widget in order to build {@link GBWidgetItem}s.
     */
    public abstract void buildGBWidgetItems();

    /**
     * This method should be called once data has been made available for the {@link GBWidgetItem}s by the extending Loader classes.
     */
    protected void notifyDataRefreshed() {
        // With no listener, the built items are simply dropped. The list itself is passed on as
        // is, so the receiver sees later changes to it.
        if (mWidgetWidgetLoaderListener != null) {
            mWidgetWidgetLoaderListener.onWidgetItemsBuilt(mWidgetItems, mWidgetId);
        }
    }

    /**
     * This method should be called if the {@link GBWidgetItem}s data could not be retrieved.
     */
    protected void notifyDataNotRetrieved() {
        if (mWidgetWidgetLoaderListener != null) {
            mWidgetWidgetLoaderListener.onWidgetItemsNotRetrieved(mWidgetId);
        }
    }

    public void startActivityWithAnim(Intent intent, int inAnimation, int outAnimation) {
        // The activity is started on any context. The transition override only applies when the
        // context is an Activity.
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(inAnimation, outAnimation);
        }
    }

    /**
     * Sets the {@code #mIsFirstWidget} flag used to determine if the navbar margin should be applied to the {@link GBWidgetItem}
     *
     * @param isFirstWidget
     */
    public void setIsFirstWidget(boolean isFirstWidget) {
        mIsFirstWidget = isFirstWidget;
    }

    /**
     * Sets the {@code #mIsNavbarTranslucent} flag used to determine if the navbar margin should be applied to the {@link GBWidgetItem}
     *
     * @param isNavbarTranslucent
     */
    public void setIsNavbarTransparent(boolean isNavbarTranslucent) {
        mIsNavbarTranslucent = isNavbarTranslucent;
    }

    public boolean isStandalone() {
        return mStandalone;
    }

    /**
     * This method initializes the settings of the {@link WidgetLoader}.
     */
    public abstract void selfInit();

     /**
     * This method indicates if the header of the {@link WidgetLoader} has to show a top border.
     * @return a boolean indicating if the header's top border should be shown.
     */
    protected abstract boolean applyTopBorderToHeader();

    /**
     * This method creates the {@link GBWidgetHeader} and add it at the top of the list of GBWidgetItems.
     * @param onlyVertialMargins a boolean indicating if the {@link GBWidgetHeader} title should only have vertical margins.
     */
    protected void addHeaderWidgetItem(boolean onlyVertialMargins) {
        // The header goes in at index 0, so the header is always the first item even if it is
        // added after the items are built. Calling this twice on one list would insert two
        // headers.
        mWidgetItems.add(0, new GBWidgetHeader.Builder(mWidgetId, 1)
                .setTitle(WidgetsSettings.getGbsettingsWidgetsHeaderTitle(mWidgetId))
                .setOnlyVerticalMargins(onlyVertialMargins)
                .setSpanWidth(1.0f)
                .setShowBorderTop(applyTopBorderToHeader())
                .setShoulApplyMarginTop(true)
                .setId("Header_" + mWidgetId)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click only navigates when there is a non-empty parent section id and
                        // header clicks are enabled for this widget. Otherwise the header stays
                        // inert.
                        if (Utils.isStringValid(mParentSectionWidgetId) && WidgetsSettings.getGbsettingsWidgetsHeaderClickenabled(mWidgetId)) {

                            String categoryId = WidgetsSettings.getGbsettingsWidgetsContentSourceParamsCategoryindex(mWidgetId);
                            // The deep link has the form scheme +
                            // "section=<parentId>&cat=<categoryId>". For example, parent "42" and
                            // category "3" give "section=42&cat=3".
                            GBLinkContextBundle contextBundle = GBLinkContextBundle.createSectionContext(
                                    mContext, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + mParentSectionWidgetId + "&cat=" + categoryId, null);

                            GBLinksManager.instance().navigateToSection(contextBundle, mParentSectionWidgetId, categoryId);
                        }
                    }
                })
                .build());
    }
}
