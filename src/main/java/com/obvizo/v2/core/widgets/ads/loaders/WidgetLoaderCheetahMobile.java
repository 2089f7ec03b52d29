/*
 * Supplies the handler type for CheetahAdItem entries. WidgetLoaderAds tries each strategy entry
 * in order and keeps the first handler returned.
 */
package com.obvizo.v2.core.widgets.ads.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.data.ads.cheetah.CheetahAdItem;
import com.obvizo.v2.data.ads.cheetah.CheetahAdHandler;

/**
 * A Cheetah (mobpartner) ad widget: the home ad of the ads strategy's mobpartner entry.
 */
public class WidgetLoaderCheetahMobile extends WidgetLoaderAds {

    public WidgetLoaderCheetahMobile(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    protected AbstractAdHandler createHandler(AdItem item) {
        // Returns null for any other item type, so the base loop keeps searching. This loader is
        // passed as the handler's listener for banner callbacks.
        return item instanceof CheetahAdItem ? new CheetahAdHandler((CheetahAdItem) item, this) : null;
    }
}
