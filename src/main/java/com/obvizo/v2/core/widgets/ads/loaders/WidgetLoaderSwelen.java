/*
 * Binds an ads widget to Swelen ad items through createHandler, which turns an ad item into a
 * Swelen handler tied to this loader.
 */
package com.obvizo.v2.core.widgets.ads.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.data.ads.swelen.SwelenItem;
import com.obvizo.v2.data.ads.swelen.SwelenHandler;

/**
 * A Swelen ad widget: the home ad of the ads strategy's Swelen entry.
 */
public class WidgetLoaderSwelen extends WidgetLoaderAds {

    public WidgetLoaderSwelen(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    protected AbstractAdHandler createHandler(AdItem item) {
        // Any item that is not a SwelenItem gets null instead of a handler. The handler gets this
        // loader as its second argument.
        return item instanceof SwelenItem ? new SwelenHandler((SwelenItem) item, this) : null;
    }
}
