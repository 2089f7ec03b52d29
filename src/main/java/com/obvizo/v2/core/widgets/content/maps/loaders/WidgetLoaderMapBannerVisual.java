/*
 * Loads a map widget through the shared content-template loader with the BANNER_VISUAL template,
 * which is the only thing this class sets.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.content.WidgetLoaderContentTemplate;

public class WidgetLoaderMapBannerVisual extends WidgetLoaderContentTemplate {

    public WidgetLoaderMapBannerVisual(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener, Template.BANNER_VISUAL);
    }
}
