package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsSplashManager;
import com.obvizo.v2.data.ads.AdsSplashManagerListener;
import com.obvizo.v2.openpublic.routes.OpenPublicNavigationFactory;

/**
 * The launcher. It runs the splash ad flow, then reads the deep link of its intent (the intent
 * data, "" when none) and starts the Open Public screen for it if there is one, else the root
 * screen, which opens the link.
 */
public class SplashscreenActivity extends Activity implements AdsSplashManagerListener {

    /** How long a splash view (an internal campaign) stays before the root screen. */
    static final long SPLASH_VIEW_DURATION_MS = 3000;

    private boolean mStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AdsSplashManager(this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later start(getIntent()) calls from the ad callbacks then read this link, not the one
        // the activity was launched with.
        setIntent(intent);
        // Cleared so the new link can start its screen even after an earlier start.
        mStarted = false;
        start(intent);
    }

    @Override
    public void onSplashFailed() {
        start(getIntent());
    }

    @Override
    public void onSplashExists(View splashView, boolean isTablet, boolean isSwelenWall, AbstractAdHandler handler) {
        // A network showing its own interstitial calls onClosedAd when it is closed.
        if (splashView != null) {
            setContentView(splashView);
            // Runs on the main thread. If onClosedAd or a new intent has already started a screen,
            // mStarted turns this late call into a no-op.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    start(getIntent());
                }
            }, SPLASH_VIEW_DURATION_MS);
        }
    }

    @Override
    public void onClosedAd() {
        start(getIntent());
    }

    private void start(Intent intent) {
        // Once only: a network may report its interstitial closed twice.
        if (mStarted) {
            return;
        }
        mStarted = true;
        // A missing link becomes "", so neither the factory nor RootActivity.EXTRA_LINK ever gets
        // null.
        String link = intent.getDataString() == null ? "" : intent.getDataString();
        Intent next = OpenPublicNavigationFactory.getNavigationIntent(link);
        // Null means the link has no Open Public screen; RootActivity gets the link, possibly "",
        // and opens it.
        if (next == null) {
            next = new Intent(this, RootActivity.class).putExtra(RootActivity.EXTRA_LINK, link);
        }
        startActivity(next);
        // Finished so that Back from the next screen does not return to the splash.
        finish();
    }
}
