// Stand-in for the MobFox SDK's com.mobfox.sdk.interstitialads.InterstitialAd: the SDK is not
// served (see README, stubs). With no ad server, each load ends in onInterstitialFailed (no fill),
// posted on the main thread.
package com.mobfox.sdk.interstitialads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setInventoryHash(String inventoryHash) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialFailed(InterstitialAd.this, new Exception("no fill"));
                }
            }
        });
    }

    public void show() {
    }
}
