package com.obvizo.v2.data.ads;

import android.view.View;

/**
 * What an ad handler reports to the manager that asked it.
 */
public interface AdsHandlerListener {

    /**
     * splashView is null when the network shows its own interstitial. handler is the one that gave
     * the splash.
     */
    void didGetSplash(View splashView, boolean isTablet, boolean isSwelenWall, AbstractAdHandler handler);

    void didClosed();

    void didFailGetSplash();

    void didGetBanner(View bannerView);

    void didFailGetBanner();

    void didGetNativeAd(GBNativeAd nativeAd);
}
