/*
 * Loads a map widget through the shared content-template loader with the LIST_CARD template, which
 * is the only thing this class sets.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.content.WidgetLoaderContentTemplate;

public class WidgetLoaderMapListCard extends WidgetLoaderContentTemplate {

    public WidgetLoaderMapListCard(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener, Template.LIST_CARD);
    }
}
