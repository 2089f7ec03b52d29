package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.content.WidgetLoaderContentTemplate;

/**
 * Podcasts shown with the LIST_CLASSIC template; everything else is inherited from the template
 * loader.
 */
public class WidgetLoaderPodcastListClassic extends WidgetLoaderContentTemplate {

    public WidgetLoaderPodcastListClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener, Template.LIST_CLASSIC);
    }
}
