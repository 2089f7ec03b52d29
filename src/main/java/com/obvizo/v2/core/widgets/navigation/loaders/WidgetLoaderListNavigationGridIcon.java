/*
 * Lays out configured link elements as icon tiles added directly to mWidgetItems. Like the plain
 * grid loader, it sizes tiles by element count and gives the top edge a margin, but it marks the
 * bottom edge with a border instead of a margin. notifyDataRefreshed follows each rebuild.
 */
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

public class WidgetLoaderListNavigationGridIcon extends WidgetLoaderNavigation
{
    //region Constructors

    public WidgetLoaderListNavigationGridIcon()
    {
        super();
    }

    public WidgetLoaderListNavigationGridIcon(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
    {
        super(context, widgetId, listener);
    }

    //endregion

    //region Builders

    @Override
    public void buildGBWidgetItems()
    {
        List<GBLinkNavigationElement> linkNavigationElements = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);

        // Cleared first so a rebuild never keeps tiles from an earlier element list.
        mWidgetItems.clear();

        for(int ii = 0; ii < linkNavigationElements.size(); ++ii)
        {
            final GBLinkNavigationElement element = linkNavigationElements.get(ii);
            // With one element the tile is unique and spans 1f, and with more each tile spans
            // 0.5f. Items for which isItemPositionInLastRaw(ii, size, 2) holds get a bottom
            // border, and those where Utils.calculateRawPositionOfItem(ii, 2) is 0 get a top
            // margin. No bottom margin is set.
            mWidgetItems.add(new GBWidgetListNavigation.Builder(mWidgetId, 68)
                    .setGBLinkNavigation(element)
                    .setIsUnique(linkNavigationElements.size() == 1)
                    .setSpanWidth(linkNavigationElements.size() == 1 ? 1f : 0.5f)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginTop(Utils.calculateRawPositionOfItem(ii, 2) == 0)
                    .setShowBorderBottom(isItemPositionInLastRaw(ii, linkNavigationElements.size(), 2))
                    .setId(String.valueOf(ii))
                    .setClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Opens the link of the element captured for this tile.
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
