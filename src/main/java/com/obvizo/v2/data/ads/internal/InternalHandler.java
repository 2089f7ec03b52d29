/*
 * One background task per request fetches the item's campaign JSON, takes its "splash" or "banner"
 * object, downloads that object's image and decodes it. The result then moves to the UI thread,
 * where it is wrapped in a full-width view and passed to the listener. getSplash asks for the
 * splash object, while getBanner and getWidgetAdContent both ask for the banner one. When no
 * bitmap results, the listener gets the failure callback for that format. Refreshing and stopping
 * do nothing, and the handler keeps no state between requests beyond its item and listener.
 */
package com.obvizo.v2.data.ads.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;

/**
 * Loads the campaign of an InternalAdItem over HTTP and gives its image as a view that opens the
 * campaign's link when tapped. A campaign, image or network failure is reported as no ad.
 */
public class InternalHandler extends AbstractAdHandler {

    private static final String TAG = "InternalHandler";

    private InternalAdItem mItem;
    private AdsHandlerListener mListener;

    public InternalHandler(InternalAdItem item, AdsHandlerListener listener) {
        mItem = item;
        mListener = listener;
    }

    public void getSplash(Activity activity) {
        loadCampaign(activity, "splash", true);
    }

    public void getBanner(Activity activity) {
        loadCampaign(activity, "banner", false);
    }

    /**
     * The widget setting id is ignored, so every widget gets the same banner campaign.
     */
    @Override
    public void getWidgetAdContent(Activity activity, String widgetSettingId) {
        loadCampaign(activity, "banner", false);
    }

    @Override
    protected void refreshAdViewBanner(Activity activity) {
        // The campaign is a fixed image
    }

    @Override
    public void stop() {
    }

    /**
     * Both HTTP calls block, so they run on the shared pool; format is the top-level key read from
     * the campaign JSON, and isSplash only chooses which listener pair is called.
     */
    private void loadCampaign(final Activity activity, final String format, final boolean isSplash) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap image = null;
                String link = null;
                try {
                    HttpResult result = GBNetworkManager.instance().get(mItem.getUrl(), null);
                    if (result.is2XX()) {
                        // path() gives a missing node instead of null when the format key is
                        // absent, so the getString calls below fall back to their defaults rather
                        // than throwing.
                        JsonNode campaign = new ObjectMapper().readTree(result.getDownloadStream()).path(format);
                        link = Settings.getString(campaign, "link", null);
                        // The link is read before the image request, so a campaign with a link but
                        // no usable image still ends as a failure.
                        HttpResult imageResult = GBNetworkManager.instance().get(Settings.getString(campaign, "image", ""), null);
                        if (imageResult.is2XX()) {
                            // BitmapFactory returns null for bytes it cannot decode, which the
                            // check below treats like a failed download.
                            image = BitmapFactory.decodeStream(imageResult.getDownloadStream());
                        }
                    }
                } catch (Exception e) {
                    GBLog.e(TAG, "campaign impossible to get", e);
                }
                // Failures are reported on this pool thread, while successes reach the listener on
                // the UI thread through showCampaign, so listeners must handle both threads.
                if (image == null) {
                    if (isSplash) {
                        mListener.didFailGetSplash();
                    } else {
                        mListener.didFailGetBanner();
                    }
                } else {
                    showCampaign(activity, image, link, isSplash);
                }
            }
        });
    }

    /**
     * The ImageView must be built on the UI thread, hence the hop through runOnUiThread before the
     * listener sees the view.
     */
    private void showCampaign(final Activity activity, final Bitmap image, final String link, final boolean isSplash) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView view = new ImageView(activity);
                view.setImageBitmap(image);
                view.setAdjustViewBounds(true);
                // A MATCH_PARENT width with adjustViewBounds and a WRAP_CONTENT height lets the
                // height follow the image's aspect ratio.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // A missing or invalid link leaves the view without a click listener, so tapping
                // it opens nothing.
                if (Utils.isStringValid(link)) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                        }
                    });
                }
                if (isSplash) {
                    // The splash callback also receives this handler, unlike the banner callback.
                    mListener.didGetSplash(view, false, false, InternalHandler.this);
                } else {
                    mListener.didGetBanner(view);
                }
            }
        });
    }
}
