/*
 * Lets WidgetLoaderAds use InternalAdItem entries of the ads strategy. The base class keeps the
 * first entry for which this method returns a handler.
 */
package com.obvizo.v2.core.widgets.ads.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.data.ads.internal.InternalAdItem;
import com.obvizo.v2.data.ads.internal.InternalHandler;

/**
 * An internal ad widget: the home ad of the internal campaign of the ads strategy.
 */
public class WidgetLoaderInternalAds extends WidgetLoaderAds {

    public WidgetLoaderInternalAds(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    protected AbstractAdHandler createHandler(AdItem item) {
        // Returns null for any item that is not an InternalAdItem, so the search goes on. The new
        // handler reports its banner or its failure to this loader.
        return item instanceof InternalAdItem ? new InternalHandler((InternalAdItem) item, this) : null;
    }
}
