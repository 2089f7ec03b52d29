package com.obvizo.v2.data.ads;

import android.view.View;

/**
 * The screen's side of the banner and native ad managers.
 */
public interface AdsManagerListener {

    /**
     * A view for banners, or a GBNativeAd for native ads; both fail through onAdFailed.
     */
    void onAdExists(View ads);

    void onAdExists(GBNativeAd ad);

    void onAdFailed();
}
