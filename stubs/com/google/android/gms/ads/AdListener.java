// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener: Play services ads cannot
// be served beside this app's other libraries (see README, stubs). Callbacks of an ad's load.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
