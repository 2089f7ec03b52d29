package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderNavigation;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.List;

/**
 * The remote grid template: the configured navigation links in a two-column grid, laid out as the
 * grid list is; a lone link spans the full width.
 */
public class WidgetLoaderRemoteNavigationGrid extends WidgetLoaderNavigation
{
    //region Constructors

    public WidgetLoaderRemoteNavigationGrid()
    {
        super();
    }

    public WidgetLoaderRemoteNavigationGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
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

        // Items go straight into the widget list, with no banner wrapper; an empty configuration
        // yields an empty list that is still announced.
        for(int ii = 0; ii < linkNavigationElements.size(); ++ii)
        {
            final GBLinkNavigationElement element = linkNavigationElements.get(ii);
            // With two columns, row index 0 holds items 0 and 1, so only those get the top margin;
            // e.g. five items give rows 0, 0, 1, 1, 2 and only item 4 gets the bottom margin.
            mWidgetItems.add(new GBWidgetListNavigation.Builder(mWidgetId, 73)
                    .setGBLinkNavigation(element)
                    .setIsUnique(linkNavigationElements.size() == 1)
                    .setSpanWidth(linkNavigationElements.size() == 1 ? 1f : 0.5f)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginTop(Utils.calculateRawPositionOfItem(ii, 2) == 0)
                    .setShoulApplyMarginBottom(isItemPositionInLastRaw(ii, linkNavigationElements.size(), 2))
                    .setId(String.valueOf(ii))
                    .setClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            GBLinkNavigationController.openLinkNavigation(mContext, element.getLink(), false);
                        }
                    })
                    .build());
        }

        notifyDataRefreshed();
    }

    //endregion


    //region Restrictions

    @Override
    protected boolean allowHeader()
    {
        return true;
    }

    @Override
    protected boolean applyTopBorderToHeader()
    {
        return false;
    }

    //endregion
}
