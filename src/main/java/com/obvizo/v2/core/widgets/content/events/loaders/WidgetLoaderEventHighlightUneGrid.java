/*
 * An event widget on HIGHLIGHT_UNE_GRID: a full-row UNE cell, then GRID cells two per row, with
 * event dates.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;

public class WidgetLoaderEventHighlightUneGrid extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventHighlightUneGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener, Template.HIGHLIGHT_UNE_GRID);
    }
}
