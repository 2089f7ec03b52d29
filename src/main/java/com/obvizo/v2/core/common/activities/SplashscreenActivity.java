package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvizo.v2.openpublic.routes.OpenPublicNavigationFactory;

/**
 * The launcher. It reads the deep link of its intent (the intent data, "" when none) and starts
 * the Open Public screen for it if there is one, else the root screen, which opens the link.
 */
public class SplashscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        start(intent);
    }

    private void start(Intent intent) {
        String link = intent.getDataString() == null ? "" : intent.getDataString();
        Intent next = OpenPublicNavigationFactory.getNavigationIntent(link);
        if (next == null) {
            next = new Intent(this, RootActivity.class).putExtra(RootActivity.EXTRA_LINK, link);
        }
        startActivity(next);
        finish();
    }
}
