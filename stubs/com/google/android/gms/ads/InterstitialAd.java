// Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd: Play services ads
// cannot be served beside this app's other libraries (see README, stubs). With no ad server, each
// load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), posted on the main thread; nothing is loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdRequest.AdListenerHolder {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.postNoFill(this);
    }

    /**
     * Always false; a real loaded ad gives true.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
