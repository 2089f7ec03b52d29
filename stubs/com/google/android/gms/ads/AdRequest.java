// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest: Play services ads cannot be
// served beside this app's other libraries (see README, stubs). A request and its error codes.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    /** No ad server answers here: the listener (read when the post runs) hears of no fill. */
    static void postNoFill(final AdListenerHolder holder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (holder.getAdListener() != null) {
                    holder.getAdListener().onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** The ad objects that keep an AdListener. */
    interface AdListenerHolder {
        AdListener getAdListener();
    }

    public static class Builder {
        /**
         * The id is ignored; the real builder marks that device for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
