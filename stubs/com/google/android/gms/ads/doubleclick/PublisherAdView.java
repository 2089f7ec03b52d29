// Stand-in for Google Ad Manager's com.google.android.gms.ads.doubleclick.PublisherAdView: Play
// services ads cannot be served beside this app's other libraries (see README, stubs). With no ad
// server, each load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), posted on the main thread.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PublisherAdView extends AdView {

    public PublisherAdView(Context context) {
        super(context);
    }

    /**
     * Sizes ignored; the real view keeps them.
     */
    public void setAdSizes(AdSize... adSizes) {
    }

    public void loadAd(PublisherAdRequest request) {
        loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }
}
