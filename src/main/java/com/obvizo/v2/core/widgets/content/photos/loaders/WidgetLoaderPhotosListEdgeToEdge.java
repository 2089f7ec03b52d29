package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.content.WidgetLoaderContentTemplate;

/**
 * Photos shown with the LIST_EDGE_TO_EDGE template; everything else is inherited from the template
 * loader.
 */
public class WidgetLoaderPhotosListEdgeToEdge extends WidgetLoaderContentTemplate {

    public WidgetLoaderPhotosListEdgeToEdge(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener, Template.LIST_EDGE_TO_EDGE);
    }
}
