// Stand-in for the Smaato SDK's com.smaato.soma.interstitial.InterstitialAdListener.
// Smaato's SDK is not served (see README, stubs).
package com.smaato.soma.interstitial;

public interface InterstitialAdListener {
    void onFailedToLoadAd();

    void onReadyToShow();

    void onWillClose();

    void onWillOpenLandingPage();

    void onWillShow();
}
