/*
 * An event widget on LIST_UNE_CLASSIC: a full-row UNE cell first, then CLASSIC rows, each with
 * event dates.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;

public class WidgetLoaderEventListUneClassic extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventListUneClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener, Template.LIST_UNE_CLASSIC);
    }
}
