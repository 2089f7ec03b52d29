package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderNavigation;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.List;

/**
 * Lists navigation links one per full-width row with the link's icon; the under-navbar choice is
 * evaluated per row index, as the visual list does.
 */
public class WidgetLoaderListNavigationVisualIcon extends WidgetLoaderNavigation
{
    //region Constructors

    public WidgetLoaderListNavigationVisualIcon()
    {
        super();
    }

    public WidgetLoaderListNavigationVisualIcon(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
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
        for(int ii = 0; ii < linkNavigationElements.size(); ++ii)
        {
            final GBLinkNavigationElement element = linkNavigationElements.get(ii);
            // No row gets a top margin and only the last gets a bottom margin, so rows sit flush
            // with each other.
            mWidgetItems.add(new GBWidgetListNavigation.Builder(mWidgetId, 67)
                    .setGBLinkNavigation(element)
                    .setSpanWidth(1f)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginBottom(ii == linkNavigationElements.size() - 1)
                    .setShoulApplyMarginTop(false)
                    .setId(String.valueOf(ii))
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(ii))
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

        // Sent whether or not any rows were built.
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
