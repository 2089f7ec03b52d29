/*
 * Plugs one ad network's item type into WidgetLoaderAds. The base class walks the strategy's ad
 * items and uses the first one this loader can turn into a handler.
 */
package com.obvizo.v2.core.widgets.ads.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.data.ads.admob.AdmobAdItem;
import com.obvizo.v2.data.ads.admob.AdmobHandler;

/**
 * An AdMob ad widget: the home ad of the ads strategy's AdMob entry.
 */
public class WidgetLoaderAdmob extends WidgetLoaderAds {

    public WidgetLoaderAdmob(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    protected AbstractAdHandler createHandler(AdItem item) {
        // Returns null for any item that is not an AdmobAdItem, so the base loop moves on to the
        // next entry; the handler reports back to this loader.
        return item instanceof AdmobAdItem ? new AdmobHandler((AdmobAdItem) item, this) : null;
    }
}
