// Stand-in for the Smaato SDK's com.smaato.soma.BannerView: the SDK is not served (see README, stubs).
// With no ad server, each load ends in onReceiveAd with an ERROR status (no ad), posted on the
// main thread to every added listener.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends BaseView {
    private final AdSettings adSettings = new AdSettings();
    private final List<AdListenerInterface> listeners = new ArrayList<>();

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    /**
     * Ignored in this stub, unlike the Smaato SDK, which reloads the banner at this interval.
     */
    public void setAutoReloadFrequency(int seconds) {
    }

    public void addAdListener(AdListenerInterface listener) {
        listeners.add(listener);
    }

    public void setBannerStateListener(BannerStateListener listener) {
    }

    public void asyncLoadNewBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReceivedBannerInterface noAd = new ReceivedBannerInterface() {
                    @Override
                    public BannerStatus getStatus() {
                        return BannerStatus.ERROR;
                    }

                    @Override
                    public String getErrorCode() {
                        return "NO_AD_AVAILABLE";
                    }

                    @Override
                    public String getErrorMessage() {
                        return "no ad";
                    }
                };
                for (AdListenerInterface listener : listeners) {
                    listener.onReceiveAd(null, noAd);
                }
            }
        });
    }
}
