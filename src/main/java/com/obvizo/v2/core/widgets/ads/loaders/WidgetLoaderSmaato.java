/*
 * Binds an ads widget to Smaato ad items through createHandler, which turns an ad item into a
 * Smaato handler tied to this loader.
 */
package com.obvizo.v2.core.widgets.ads.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.data.ads.smaato.SmaatoItem;
import com.obvizo.v2.data.ads.smaato.SmaatoHandler;

/**
 * A Smaato ad widget: the home ad of the ads strategy's Smaato entry.
 */
public class WidgetLoaderSmaato extends WidgetLoaderAds {

    public WidgetLoaderSmaato(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    protected AbstractAdHandler createHandler(AdItem item) {
        // Any item that is not a SmaatoItem gets null instead of a handler. The handler gets this
        // loader as its second argument.
        return item instanceof SmaatoItem ? new SmaatoHandler((SmaatoItem) item, this) : null;
    }
}
