// Stand-in for the MobFox SDK's com.mobfox.sdk.bannerads.Banner: the SDK is not served (see
// README, stubs). With no ad server, each load ends in onNoFill, posted on the main thread.
package com.mobfox.sdk.bannerads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    private BannerListener listener;

    public Banner(Context context) {
        super(context);
    }

    public void setInventoryHash(String inventoryHash) {
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setSmart(boolean smart) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoFill(Banner.this);
                }
            }
        });
    }
}
