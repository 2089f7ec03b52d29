/*
 * Binds an ads widget to MobFox ad items through createHandler, which turns an ad item into a
 * MobFox handler tied to this loader.
 */
package com.obvizo.v2.core.widgets.ads.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.data.ads.mobfox.MobfoxAdItem;
import com.obvizo.v2.data.ads.mobfox.MobfoxHandler;

/**
 * A MobFox ad widget: the home ad of the ads strategy's MobFox entry.
 */
public class WidgetLoaderMobfox extends WidgetLoaderAds {

    public WidgetLoaderMobfox(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    protected AbstractAdHandler createHandler(AdItem item) {
        // Any item that is not a MobfoxAdItem gets null instead of a handler. The handler gets
        // this loader as its second argument.
        return item instanceof MobfoxAdItem ? new MobfoxHandler((MobfoxAdItem) item, this) : null;
    }
}
