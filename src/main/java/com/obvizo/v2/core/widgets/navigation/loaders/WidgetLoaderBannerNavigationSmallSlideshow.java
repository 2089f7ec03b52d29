/*
 * Builds one paging slideshow banner of navigation entries from a widget's configured link
 * elements. buildGBWidgetItems clears mWidgetItems and makes a full-span item with a click handler
 * for each element. It picks the banner height from a banner-height setting and enlarges it when
 * the banner begins under the navbar. It calls notifyDataRefreshed on every build, even when no
 * element is configured and no banner is added.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.epawa.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderNavigation;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderBannerNavigationSmallSlideshow extends WidgetLoaderNavigation
{
    //region Constructors

    public WidgetLoaderBannerNavigationSmallSlideshow()
    {
        super();
    }

    public WidgetLoaderBannerNavigationSmallSlideshow(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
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

        List navItems = new ArrayList<>();

        for(int ii = 0; ii < linkNavigationElements.size(); ++ii)
        {
            final GBLinkNavigationElement element = linkNavigationElements.get(ii);

            // Each item is bordered only at the ends of the list: index 0 on top and the last
            // index on the bottom, so a single element carries both.
            navItems.add(new GBWidgetListNavigation.Builder(mWidgetId, 69)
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
                            // Opens the link of the element captured for this item.
                            GBLinkNavigationController.openLinkNavigation(mContext, element.getLink(), false);
                        }
                    })
                    .build());
        }

        // With no elements no banner is added, yet notifyDataRefreshed below still runs with
        // mWidgetItems empty.
        if(!navItems.isEmpty())
        {
            // A banner-height setting of 0 selects the small_slideshow_big_height dimension, and
            // any other value, such as 1, selects small_slideshow_small_height. For example, a 400
            // px dimension under the navbar with a 56 px collapsed navbar ends at 456 px.
            // isUnderNavbarEnabled(0) is asked for both the height and the flag.
            int height = WidgetsSettings.getGbsettingsWidgetsBannerheight(mWidgetId) == 0 ?
                    mContext.getResources().getDimensionPixelSize(R.dimen.widget_banner_navigation_small_slideshow_big_height) :
                    mContext.getResources().getDimensionPixelSize(R.dimen.widget_banner_navigation_small_slideshow_small_height);

            // The banner grows by the collapsed navbar height when it starts under the navbar
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(navItems)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(height + (isUnderNavbarEnabled(0) ? NavbarUtils.getCollapsedNavbarHeight(mParentSectionWidgetId) : 0))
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
        // Returning true means the banner's top margin depends only on the widget's header
        // setting.
        return true;
    }

    /**
     * Headers of this loader get no top border.
     */
    @Override
    protected boolean applyTopBorderToHeader()
    {
        return false;
    }

    //endregion
}
