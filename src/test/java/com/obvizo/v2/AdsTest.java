package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.ObjectMapper;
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
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String ADS_DATA = "stubs/com/obvizo/stubs/data/ads/";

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
    public void splashTriesEveryNetworkInOrderThenFails() throws Exception {
        new AdsSplashManager(activity, new AdsSplashManagerListener() {
            @Override
            public void onSplashFailed() {
                events.add("failed");
            }

            @Override
            public void onSplashExists(View splashView, boolean isTablet, boolean isSwelenWall, AbstractAdHandler handler) {
                events.add("exists");
            }

            @Override
            public void onClosedAd() {
                events.add("closed");
            }
        });
        waitFor("failed", "exists", "closed");
        assertEquals("[failed]", events.toString());
        assertEquals("[admob, dfp, smaato, mobfox, mobpartner, swelen, facebook, internal]", tried("AdsSplashManager"));
    }

    @Test
    public void bannerTriesEveryBannerNetworkInOrderThenFails() throws Exception {
        new AdsBannerManager(activity, new AdsManagerListener() {
            @Override
            public void onAdExists(View ads) {
                events.add("exists");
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
        waitFor("failed");
        // MobFox hands its banner over before loading it, then reports no fill
        assertEquals("[exists, failed]", events.toString());
        assertEquals("[admob, dfp, smaato, mobfox, mobpartner, swelen, facebook, internal]", tried("AdsBannerManager"));
    }

    @Test
    public void internalSplashShowsTheServedCampaignAndOpensItsLink() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/ads/".length());
            byte[] body = Files.readAllBytes(Paths.get(ADS_DATA + name));
            if (name.endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8)
                        .replace(":8765/", ":" + server.getAddress().getPort() + "/").getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        final View[] shown = new View[1];
        try {
            InternalAdItem item = new InternalAdItem(new ObjectMapper().readTree(
                    "{\"type\": \"internal\", \"url\": \"http://127.0.0.1:" + server.getAddress().getPort() + "/ads/internal.json\"}"));
            new InternalHandler(item, new AdsHandlerListener() {
                @Override
                public void didGetSplash(View splashView, boolean isTablet, boolean isSwelenWall, AbstractAdHandler handler) {
                    shown[0] = splashView;
                    events.add("exists");
                }

                @Override
                public void didClosed() {
                    events.add("closed");
                }

                @Override
                public void didFailGetSplash() {
                    events.add("failed");
                }

                @Override
                public void didGetBanner(View bannerView) {
                    events.add("banner");
                }

                @Override
                public void didFailGetBanner() {
                    events.add("failed banner");
                }

                @Override
                public void didGetNativeAd(GBNativeAd nativeAd) {
                    events.add("native");
                }
            }).getSplash(activity);
            waitFor("exists", "failed", "closed");
        } finally {
            server.stop(0);
        }
        assertEquals("[exists]", events.toString());
        assertEquals(360, ((ImageView) shown[0]).getDrawable().getIntrinsicWidth());
        shown[0].performClick();
        assertEquals("epawa://gotosection?section=agenda", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
