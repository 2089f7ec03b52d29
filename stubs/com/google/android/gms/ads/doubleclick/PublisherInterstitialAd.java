// Stand-in for Google Ad Manager's com.google.android.gms.ads.doubleclick.PublisherInterstitialAd:
// Play services ads cannot be served beside this app's other libraries (see README, stubs). With
// no ad server, each load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), posted on the main thread.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class PublisherInterstitialAd extends InterstitialAd {

    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest request) {
        loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
