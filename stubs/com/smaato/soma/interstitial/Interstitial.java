// Stand-in for the Smaato SDK's com.smaato.soma.interstitial.Interstitial: the SDK is not served (see README).
// With no ad server, each load ends in onFailedToLoadAd, posted on the main thread.
package com.smaato.soma.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.AdSettings;

public class Interstitial {
    private final AdSettings adSettings = new AdSettings();
    private InterstitialAdListener listener;

    public Interstitial(Context context) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void asyncLoadNewBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailedToLoadAd();
                }
            }
        });
    }

    /**
     * Empty in this stub; the Smaato SDK shows the loaded ad.
     */
    public void show() {
    }
}
