package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;

import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.content.WidgetLoaderContentTemplate;

/**
 * The event widgets: their cells give the event's dates (start, or start and end) under the title.
 */
public abstract class BaseWidgetLoaderEvent extends WidgetLoaderContentTemplate {

    protected BaseWidgetLoaderEvent(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener, Template template) {
        super(context, widgetId, listener, template);
    }

    @Override
    protected String getInfos(GBItem item) {
        // Events show their dates here, so the parent's place line (distance or address) never
        // reaches them; other items keep the date.
        return item instanceof GBEvent ? ((GBEvent) item).getDates() : super.getInfos(item);
    }
}
