package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;

/**
 * The icon variant of the visual list: navigation links one per full-width row with the link's
 * icon, laid out as the visual list is.
 */
public class WidgetLoaderListNavigationVisualIcon extends WidgetLoaderListNavigationVisual
{
    //region Constructors

    public WidgetLoaderListNavigationVisualIcon()
    {
        super();
    }

    /**
     * Adds nothing to WidgetLoaderListNavigationVisual. Both constructors pass straight through to
     * it.
     */
    public WidgetLoaderListNavigationVisualIcon(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
    {
        super(context, widgetId, listener);
    }

    //endregion
}
