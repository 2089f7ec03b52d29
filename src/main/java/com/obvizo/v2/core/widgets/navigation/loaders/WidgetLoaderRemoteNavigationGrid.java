package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;

/**
 * The remote grid template: the configured navigation links in a two-column grid, laid out as the
 * grid list is; a lone link spans the full width.
 */
public class WidgetLoaderRemoteNavigationGrid extends WidgetLoaderListNavigationGrid
{
    //region Constructors

    public WidgetLoaderRemoteNavigationGrid()
    {
        super();
    }

    /**
     * Adds nothing to WidgetLoaderListNavigationGrid. Both constructors pass straight through to
     * it.
     */
    public WidgetLoaderRemoteNavigationGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
    {
        super(context, widgetId, listener);
    }

    //endregion
}
