/*
 * Builds one compact carousel banner from the link elements configured for a widget.
 * buildGBWidgetItems clears mWidgetItems, makes a full-span navigation item with a click handler
 * for each element, and wraps them in a single carousel banner with a fixed dimension height and
 * no pager indicator. It calls notifyDataRefreshed only when at least one element exists.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.epawa.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderNavigation;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderBannerNavigationSmallCarousel extends WidgetLoaderNavigation
{
    //region Constructors

    public WidgetLoaderBannerNavigationSmallCarousel()
    {
        super();
    }

    public WidgetLoaderBannerNavigationSmallCarousel(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
    {
        super(context, widgetId, listener);
    }

    //endregion

    //region Builders

    @Override
    public void buildGBWidgetItems()
    {
        List<GBLinkNavigationElement> linkNavigationElements = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);

        // Cleared before the emptiness check, so an empty configuration still wipes the items from
        // a previous build.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;

        // An empty element list ends the build here without calling notifyDataRefreshed.
        if(!linkNavigationElements.isEmpty())
        {
            List navItems = new ArrayList<>();

            for(int ii = 0; ii < linkNavigationElements.size(); ++ii)
            {
                final GBLinkNavigationElement element = linkNavigationElements.get(ii);

                // The border flags are index tests. With two elements, index 0 has only a top
                // border and index 1 only a bottom one. The id is the index as a string.
                navItems.add(new GBWidgetListNavigation.Builder(mWidgetId, 71)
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
                                // The element captured for this iteration selects the link that is
                                // opened.
                                GBLinkNavigationController.openLinkNavigation(mContext, element.getLink(), false);
                            }
                        })
                        .build());
            }

            if(!navItems.isEmpty())
            {
                // The height comes straight from the
                // widget_banner_navigation_small_carroussel_height dimension, independent of
                // screen size. The top margin applies when the header is disallowed or disabled
                // for this widget, and with allowHeader returning true only the setting matters.
                mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                        .setWidgetItemsList(navItems)
                        .setDisplayPagerIndicator(false)
                        .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT)
                        .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_banner_navigation_small_carroussel_height))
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
