package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.content.WidgetLoaderContentTemplate;

public class WidgetLoaderVideoHighlightGrid extends WidgetLoaderContentTemplate {

    public WidgetLoaderVideoHighlightGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener, Template.HIGHLIGHT_GRID);
    }
}
