/*
 * Turns the link elements configured for a widget into one carousel banner of full-span navigation
 * pages. buildGBWidgetItems clears mWidgetItems, builds a navigation item with its own click
 * handler for each element, wraps them all in a single banner sized from the screen height, and
 * then calls notifyDataRefreshed. The header overrides at the end also decide the banner's top
 * margin.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.epawa.R;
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

public class WidgetLoaderBannerNavigationBigCarousel extends WidgetLoaderNavigation
{
    //region Constructors

    public WidgetLoaderBannerNavigationBigCarousel()
    {
        super();
    }

    public WidgetLoaderBannerNavigationBigCarousel(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
    {
        super(context, widgetId, listener);
    }

    //endregion

    //region Builders

    @Override
    public void buildGBWidgetItems()
    {
        List<GBLinkNavigationElement> linkNavigationElements = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);

        // Cleared first so that each rebuild replaces the previous items instead of appending to
        // them.
        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;

        // With no configured elements nothing is added and notifyDataRefreshed is skipped, which
        // leaves mWidgetItems empty after the clear above.
        if(!linkNavigationElements.isEmpty())
        {
            List navItems = new ArrayList<>();

            for(int ii = 0; ii < linkNavigationElements.size(); ++ii)
            {
                final GBLinkNavigationElement element = linkNavigationElements.get(ii);

                // Borders mark the ends of the run. Of three elements, index 0 gets only a top
                // border, index 2 only a bottom one and index 1 neither, while a lone element gets
                // both.
                navItems.add(new GBWidgetListNavigation.Builder(mWidgetId, 72)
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
                                // Each listener captures its own final element, so a page opens
                                // the link it was built from.
                                GBLinkNavigationController.openLinkNavigation(mContext, element.getLink(), false);
                            }
                        })
                        .build());
            }

            if(!navItems.isEmpty())
            {
                // The height is the UiUtils screen value minus a fixed dimension, so 1800 px minus
                // 300 px gives a 1500 px banner. Since allowHeader returns true, the top margin
                // applies only when this widget's header is disabled.
                mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                        .setWidgetItemsList(navItems)
                        .setDisplayPagerIndicator(false)
                        .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT)
                        .setWidgetHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(mContext, false, true, mParentSectionWidgetId) - mContext.getResources().getDimensionPixelSize(R.dimen.widget_banner_navigation_big_carroussel_height_to_remove))
                        .setId(mWidgetId + "_BANNER")
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShoulApplyMarginTop(!allowHeader() || !WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId))
                        .setShoulApplyMarginBottom(true)
                        .build());
            }

            notifyDataRefreshed();
        }
    }

    //endregion

    //region Restrictions

    @Override
    protected boolean allowHeader()
    {
        return true;
    }

    /**
     * Headers of this loader are drawn without a top border.
     */
    @Override
    protected boolean applyTopBorderToHeader()
    {
        return false;
    }

    //endregion
}
