/*
 * An event widget on LIST_CLASSIC: one CLASSIC row per event, with its dates as the info line when
 * shown.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;

public class WidgetLoaderEventListClassic extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventListClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener, Template.LIST_CLASSIC);
    }
}
