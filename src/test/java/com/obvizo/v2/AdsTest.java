package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.AdsSplashManager;
import com.obvizo.v2.data.ads.AdsSplashManagerListener;
import com.obvizo.v2.data.ads.AdsStrategy;
import com.obvizo.v2.data.ads.GBNativeAd;
import com.obvizo.v2.data.ads.internal.InternalAdItem;
import com.obvizo.v2.data.ads.internal.InternalHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Runs the main looper until the listener has heard an event in "ends" (or 10 s pass). */
    private void waitFor(String... ends) throws InterruptedException {
        for (int i = 0; i < 1000 && (events.isEmpty() || !String.join(",", ends).contains(events.get(events.size() - 1))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The networks a manager asked, in order, from its "getting ..." log lines. */
    private static String tried(String tag) {
        List<String> networks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith("getting ")) {
                networks.add(item.msg.split(" ")[1].toLowerCase());
            }
        }
        return networks.toString();
    }

    @Test
    public void strategyBuildsOneTypedItemPerEntryInOrder() throws Exception {
        List<String> types = new ArrayList<>();
        for (AdItem item : AdsStrategy.getInstance().getStrategyAdItems()) {
            types.add(item.getClass().getSimpleName());
        }
        assertEquals("[AdmobAdItem, DfpAdItem, SmaatoItem, MobfoxAdItem, CheetahAdItem, SwelenItem, FacebookItem, InternalAdItem]",
                types.toString());
        assertNull(new AdItem().getAdItemsWithJson(new ObjectMapper().readTree("{\"type\": \"adtech\"}")));
        assertNull(new AdItem().getAdItemsWithJson(null));
    }

    @Test
    public void splashReachesTheRootScreenAfterEveryNetworkFailsOrAfterTheInternalAd() throws Exception {
        ArrayList<AdItem> strategy = AdsStrategy.getInstance().getStrategyAdItems();
        AdItem internal = strategy.remove(strategy.size() - 1);
        try {
            SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
            assertEquals(RootActivity.class.getName(), StartTest.nextStarted(splash).getComponent().getClassName());
            assertEquals("[admob, dfp, smaato, mobfox, mobpartner, swelen, facebook]", tried("AdsSplashManager"));
        } finally {
            strategy.add(internal);
        }

        AppServer.start();
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        for (int i = 0; i < 500 && !(content.getChildCount() > 0 && content.getChildAt(0) instanceof ImageView); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ImageView ad = (ImageView) content.getChildAt(0);
        assertEquals(360, ad.getDrawable().getIntrinsicWidth());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(RootActivity.class.getName(), StartTest.nextStarted(splash).getComponent().getClassName());
        ad.performClick();
        assertEquals("epawa://gotosection?section=agenda", shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerTriesEveryNetworkInOrderAndShowsTheInternalBanner() throws Exception {
        AppServer.start();
        final View[] shown = new View[1];
        new AdsBannerManager(activity, new AdsManagerListener() {
            @Override
            public void onAdExists(View ads) {
                shown[0] = ads;
                events.add(ads instanceof ImageView ? "internal" : "exists");
            }

            @Override
            public void onAdExists(GBNativeAd ad) {
                events.add("native");
            }

            @Override
            public void onAdFailed() {
                events.add("failed");
            }
        }, false, "news");
        waitFor("failed", "internal");
        // MobFox hands its banner over before loading it, then reports no fill
        assertEquals("[exists, internal]", events.toString());
        assertEquals("[admob, dfp, smaato, mobfox, mobpartner, swelen, facebook, internal]", tried("AdsBannerManager"));
        assertEquals(320, ((ImageView) shown[0]).getDrawable().getIntrinsicWidth());
    }
}
