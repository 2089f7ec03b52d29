// Stand-in for the MobFox SDK's com.mobfox.sdk.interstitialads.InterstitialAdListener: the SDK is
// not served (see README, stubs).
package com.mobfox.sdk.interstitialads;

public interface InterstitialAdListener {
    void onInterstitialLoaded(InterstitialAd interstitial);

    void onInterstitialFailed(InterstitialAd interstitial, Exception e);

    void onInterstitialClosed(InterstitialAd interstitial);

    void onInterstitialFinished();

    void onInterstitialClicked(InterstitialAd interstitial);

    void onInterstitialShown(InterstitialAd interstitial);
}
