/*
 * Carries one native ad's display fields (title, call-to-action text, image, index) and, for
 * Facebook, the SDK's NativeAd object, so the host view can be registered for clicks. The type
 * string matters only to registerViewForClick.
 */
package com.obvizo.v2.data.ads;

import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

public class GBNativeAd {
    /**
     * Provider type; only the exact string "facebook" enables click registration.
     */
    private String mType;
    private String mCallToAction;
    private String mTitle;
    private NativeAdBase.Image mImage;
    private NativeAd mFacebookNativeAd;
    private int mIndex;

    public void setType(String type) {
        mType = type;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public void setCallToAction(String callToAction) {
        mCallToAction = callToAction;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Takes the SDK's image object of the ad.
     */
    public void setImage(NativeAdBase.Image image) {
        mImage = image;
    }
    /*
        we register the original click event to the native object so we can show the media view
    */
    public void registerViewForClick(View view, ImageView imageView) {
        // contentEquals is case-sensitive, and a missing SDK ad or another type silently registers
        // nothing.
        if(mType != null && mType.contentEquals("facebook") && mFacebookNativeAd != null) {
            // A new MediaView is built from the view's context on every call.
            mFacebookNativeAd.registerViewForInteraction(view, new MediaView(view.getContext()), imageView);
        }
    }

    public void setFacebookNativeAd(NativeAd facebookNativeAd) {
        mFacebookNativeAd = facebookNativeAd;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }
}
