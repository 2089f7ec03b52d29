package com.obvizo.v2.data.ads;

import android.view.View;

/**
 * The splash screen's side of AdsSplashManager.
 */
public interface AdsSplashManagerListener {

    /** Every strategy entry failed (or there is none): nothing is shown. */
    void onSplashFailed();

    /**
     * A network shows its splash: an interstitial it displays itself (splashView null), or a view
     * to display (internal campaigns).
     */
    void onSplashExists(View splashView, boolean isTablet, boolean isSwelenWall, AbstractAdHandler handler);

    /** The shown interstitial was closed. */
    void onClosedAd();
}
