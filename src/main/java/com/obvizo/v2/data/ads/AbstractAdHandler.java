package com.obvizo.v2.data.ads;

import android.app.Activity;

/**
 * Base of the handlers of each ad network; a handler answers through its AdsHandlerListener.
 */
public abstract class AbstractAdHandler {

    /**
     * AdsBannerManager.stopBanner calls this on the handler that is current.
     */
    public abstract void stop();

    /**
     * A home widget's ad; widgetSettingId is "homeBanner" or "homeRectangle".
     */
    public abstract void getWidgetAdContent(Activity activity, String widgetSettingId);

    /**
     * AdsBannerManager.refreshBanner calls this on the handler that gave the banner.
     */
    protected abstract void refreshAdViewBanner(Activity activity);
}
