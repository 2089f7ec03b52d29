package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.content.WidgetLoaderContentTemplate;

public class WidgetLoaderVideoBannerVisual extends WidgetLoaderContentTemplate {

    public WidgetLoaderVideoBannerVisual(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener, Template.BANNER_VISUAL);
    }
}
