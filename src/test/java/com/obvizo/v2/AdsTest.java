package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.data.ads.AdsSplashManager;
import com.obvizo.v2.data.ads.AdsSplashManagerListener;
import com.obvizo.v2.data.ads.AdsStrategy;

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

    /** Runs the main looper until the listener has heard something (or 10 s pass). */
    private void waitForEvent() throws InterruptedException {
        for (int i = 0; i < 1000 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
        waitForEvent();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed]", events.toString());
        List<String> tried = logs("AdsSplashManager");
        tried.removeIf(message -> !message.startsWith("getting"));
        assertEquals("[getting admob splash, getting DFP splash, getting Smaato splash, getting MobFox splash, "
                + "getting MobPartner splash, getting swelen splash, getting Facebook splash, getting Internal splash]", tried.toString());
    }
}
