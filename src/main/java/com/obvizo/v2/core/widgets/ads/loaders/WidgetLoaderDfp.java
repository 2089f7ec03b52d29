/*
 * Maps DfpAdItem strategy entries to a handler, so WidgetLoaderAds can request a home ad through
 * it.
 */
package com.obvizo.v2.core.widgets.ads.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.data.ads.dfp.DfpAdItem;
import com.obvizo.v2.data.ads.dfp.DfpHandler;

/**
 * A DFP ad widget: the home ad of the ads strategy's DFP entry.
 */
public class WidgetLoaderDfp extends WidgetLoaderAds {

    public WidgetLoaderDfp(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    protected AbstractAdHandler createHandler(AdItem item) {
        // Returns null unless the item is a DfpAdItem, which makes the base loop try the next
        // entry; the handler calls back into this loader.
        return item instanceof DfpAdItem ? new DfpHandler((DfpAdItem) item, this) : null;
    }
}
