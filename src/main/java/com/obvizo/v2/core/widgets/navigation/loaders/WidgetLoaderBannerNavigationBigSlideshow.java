/*
 * Builds one tall slideshow banner whose pages are navigation entries taken from the widget's
 * configured link elements. buildGBWidgetItems clears mWidgetItems, creates a full-span item with
 * a click handler for each element, wraps them in a paging banner with a visible indicator, and
 * calls notifyDataRefreshed on every build, including one with no elements. The result of
 * isUnderNavbarEnabled drives both the banner's under-navbar flag and its height.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderNavigation;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderBannerNavigationBigSlideshow extends WidgetLoaderNavigation
{
    //region Constructors

    public WidgetLoaderBannerNavigationBigSlideshow()
    {
        super();
    }

    public WidgetLoaderBannerNavigationBigSlideshow(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
    {
        super(context, widgetId, listener);
    }

    //endregion

    //region Builders

    @Override
    public void buildGBWidgetItems()
    {
        List<GBLinkNavigationElement> linkNavigationElements = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);

        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        // There is no early exit here. An empty element list still reaches notifyDataRefreshed,
        // with mWidgetItems left empty.
        List navItems = new ArrayList<>();

        for(int ii = 0; ii < linkNavigationElements.size(); ++ii)
        {
            final GBLinkNavigationElement element = linkNavigationElements.get(ii);

            // The first and last elements get the top and bottom borders, so a single element gets
            // both. Ids run "0", "1" and so on by index.
            navItems.add(new GBWidgetListNavigation.Builder(mWidgetId, 70)
                    .setGBLinkNavigation(element)
                    .setSpanWidth(1f)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShowBorderBottom(ii == linkNavigationElements.size() - 1)
                    .setShowBorderTop(ii == 0)
                    .setId(String.valueOf(ii))
                    .setClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Opens the link of the element captured for this page.
                            GBLinkNavigationController.openLinkNavigation(mContext, element.getLink(), false);
                        }
                    })
                    .build());
        }

        if(!navItems.isEmpty())
        {
            // isUnderNavbarEnabled is asked with 0 for the banner, which is the only entry of
            // mWidgetItems at index 0. Its result is passed to setShouldBeginUnderNavbar, and its
            // negation goes to the UiUtils height call. The id is mWidgetId plus "_BANNER".
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(navItems)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(mContext, false, !isUnderNavbarEnabled(0), mParentSectionWidgetId))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!allowHeader() || !WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId))
                    .setShoulApplyMarginBottom(true)
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                    .build());
        }

        notifyDataRefreshed();
    }

    //endregion

    //region Restrictions

    @Override
    protected boolean allowHeader()
    {
        // Returning true makes the banner's top margin depend only on whether this widget's header
        // is enabled in settings.
        return true;
    }

    @Override
    protected boolean applyTopBorderToHeader()
    {
        return false;
    }

    //endregion
}
