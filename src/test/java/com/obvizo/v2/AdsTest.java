/*
 * Runs the ad code under Robolectric against the app's settings and AppServer. It checks the
 * strategy's item order, the splash and pager-banner managers falling through each network until
 * the internal campaign shows, and single-handler cases of AdmobHandler, MobfoxHandler and the
 * Cheetah views. tried() rebuilds a manager's attempt order from its log tag. heard() records
 * listener calls through a dynamic proxy. One test changes the shared strategy list and restores
 * it in a finally block.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.google.android.gms.ads.AdView;
import com.obvizo.epawa.R;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdItem;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.obvizo.v2.data.ads.AdsStrategy;
import com.obvizo.v2.data.ads.admob.AdmobAdItem;
import com.obvizo.v2.data.ads.admob.AdmobHandler;
import com.obvizo.v2.data.ads.cheetah.CheetahAdBannerView;
import com.obvizo.v2.data.ads.cheetah.CheetahAdInterstitialDialog;
import com.obvizo.v2.data.ads.cheetah.CheetahAdItem;
import com.obvizo.v2.data.ads.mobfox.MobfoxAdItem;
import com.obvizo.v2.data.ads.mobfox.MobfoxHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The networks a manager asked, in order, from its "getting ..." log lines. */
    private static String tried(String tag) {
        List<String> networks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only messages starting with "getting " count, and their second word names the
            // network: a message "getting Admob" adds "admob".
            if (item.msg.startsWith("getting ")) {
                networks.add(item.msg.split(" ")[1].toLowerCase());
            }
        }
        // The list's toString form, such as "[admob, dfp]", lets tests compare the whole order
        // with one string.
        return networks.toString();
    }

    /** A listener of the kind that notes each call it gets: its first argument, else its name. */
    private static <T> T heard(Class<T> kind, List<Object> calls) {
        // Every method call on the proxy appends args[0], or the method name when there are no
        // arguments. The handler returns List.add's true, which suits interfaces whose methods
        // return void or boolean.
        return kind.cast(Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[]{kind},
                (proxy, method, args) -> calls.add(args == null ? method.getName() : args[0])));
    }

    @Test
    public void strategyBuildsOneTypedItemPerEntryInOrder() throws Exception {
        List<String> types = new ArrayList<>();
        // The item list comes from the AdsStrategy singleton, so its order is the order of entries
        // in the loaded settings.
        for (AdItem item : AdsStrategy.getInstance().getStrategyAdItems()) {
            types.add(item.getClass().getSimpleName());
        }
        assertEquals("[AdmobAdItem, DfpAdItem, SmaatoItem, MobfoxAdItem, CheetahAdItem, SwelenItem, FacebookItem, InternalAdItem]",
                types.toString());
    }

    @Test
    public void splashReachesTheRootScreenAfterEveryNetworkFailsOrAfterTheInternalAd() throws Exception {
        ArrayList<AdItem> strategy = AdsStrategy.getInstance().getStrategyAdItems();
        // The internal item is last, so removing it leaves the splash with no network that can
        // fill; the finally block puts it back for the second half and for later tests.
        AdItem internal = strategy.remove(strategy.size() - 1);
        try {
            SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
            assertEquals(RootActivity.class.getName(), StartTest.nextStarted(splash).getComponent().getClassName());
            // The fifth network logs as "mobpartner", although the first test lists its item as
            // CheetahAdItem.
            assertEquals("[admob, dfp, smaato, mobfox, mobpartner, swelen, facebook]", tried("AdsSplashManager"));
        } finally {
            strategy.add(internal);
        }

        // With AppServer running, the restored internal item's campaign and image can be
        // downloaded.
        AppServer.start();
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The campaign loads on a pool thread and posts its view to the main looper, so this loop
        // idles that looper for up to 500 rounds of 10 ms, about 5 s.
        for (int i = 0; i < 500 && !(content.getChildCount() > 0 && content.getChildAt(0) instanceof ImageView); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ImageView ad = (ImageView) content.getChildAt(0);
        // The splash image is told apart by its width of 360, against the 320-wide banner in the
        // next test.
        assertEquals(360, ad.getDrawable().getIntrinsicWidth());
        // Showing the ad starts no activity by itself; RootActivity is reached only through
        // StartTest.nextStarted on the next line.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(RootActivity.class.getName(), StartTest.nextStarted(splash).getComponent().getClassName());
        // Tapping the image starts an ACTION_VIEW intent whose data is the campaign's link.
        ad.performClick();
        assertEquals("epawa://gotosection?section=agenda", shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void pagerSectionBannerTriesEveryNetworkInOrderAndShowsTheInternalBanner() throws Exception {
        AppServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment section = NavigationAndDetailsFactory.createSectionFragment("news", null, null);
        // commitNow attaches the fragment at once, so its view can be read on the next line.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, section).commitNow();
        // SimpleNavbarFragment puts the banner's container (mAdView) last in its layout.
        ViewGroup root = (ViewGroup) section.getView();
        ViewGroup adView = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        // The banner manager walks eight networks before the internal one, so this wait allows up
        // to 1000 rounds of 10 ms, about 10 s.
        for (int i = 0; i < 1000 && !(adView.getChildAt(0) instanceof ImageView); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[admob, dfp, smaato, mobfox, mobpartner, swelen, facebook, internal]", tried("AdsBannerManager"));
        assertEquals(View.VISIBLE, adView.getVisibility());
        // Exactly one child shows that the failed networks left nothing behind in the container.
        assertEquals(1, adView.getChildCount());
        assertEquals(320, ((ImageView) adView.getChildAt(0)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void admobHandsOnEachBannerItsOwnView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> calls = new ArrayList<>();
        // Index 0 is the AdmobAdItem, as the first test's order shows.
        AdmobHandler admob = new AdmobHandler((AdmobAdItem) AdsStrategy.getInstance().getStrategyAdItems().get(0), heard(AdsHandlerListener.class, calls));
        // mAdView is private, so reflection reads the view made by the first request before the
        // second request replaces the field.
        Field adView = AdmobHandler.class.getDeclaredField("mAdView");
        adView.setAccessible(true);
        admob.getWidgetAdContent(activity, "homeBanner");
        AdView first = (AdView) adView.get(admob);
        admob.getWidgetAdContent(activity, "homeRectangle");
        // Firing the first view's loaded callback after a second request must report that first
        // view, not the one now held in mAdView.
        first.getAdListener().onAdLoaded();
        assertSame(first, calls.get(0));
    }

    @Test
    @Config(instrumentedPackages = "com.obvizo.v2.data.ads.mobfox")
    public void mobfoxWithoutABannerRefreshesNothing() throws Exception {
        // Refreshes 16 s apart (the handler reads the shadow clock) with no banner made (no publisher id).
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // refreshAdViewBanner is protected in AbstractAdHandler, so it is called through
        // reflection.
        Method refresh = AbstractAdHandler.class.getDeclaredMethod("refreshAdViewBanner", Activity.class);
        refresh.setAccessible(true);
        // The listener is null and no publisher id is set; the test passes as long as neither
        // refresh throws.
        MobfoxHandler mobfox = new MobfoxHandler(new MobfoxAdItem(), null);
        refresh.invoke(mobfox, activity);
        // idleFor moves the shadow clock forward 16 s between the two refreshes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        refresh.invoke(mobfox, activity);
    }

    @Test
    public void cheetahAdPagesLoadOverHttpsAndStayOnASubResourceErrorOrALinkNoAppOpens() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities on, startActivity fails for an intent no activity resolves, as the
        // market link below does.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Every method answers false, so isForMainFrame reports a sub-resource for the error
        // callbacks.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        List<Object> calls = new ArrayList<>();
        CheetahAdBannerView banner = new CheetahAdBannerView(activity);
        banner.setPoolId("p");
        banner.setCheetahAdBannerLitener(heard(CheetahAdBannerView.CheetahAdBannerLitener.class, calls));
        banner.show();
        WebView page = (WebView) banner.getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://banner.mobpartner.mobi?pool=p&"));
        WebViewClient client = shadowOf(page).getWebViewClient();
        // An error on a sub-resource between page start and finish must leave the banner visible.
        client.onPageStarted(page, url, null);
        client.onReceivedError(page, image, null);
        client.onPageFinished(page, url);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(page, "market://details?id=x"));
        // The listener first got onAdDisplayed, which has no arguments, and then the link it was
        // handed to open.
        assertEquals("[onAdDisplayed, market://details?id=x]", calls.toString());

        // The interstitial's item is built from an inline node holding only poolId "p".
        CheetahAdInterstitialDialog.showInterstitial(activity, new CheetahAdItem(JsonNodeFactory.instance.objectNode().put("poolId", "p")), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        page = dialog.findViewById(R.id.wvAdsCheetahInterstitialWebview);
        url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://interstitial.mobpartner.mobi?disp_interstitial=1&pool=p&"));
        client = shadowOf(page).getWebViewClient();
        client.onReceivedError(page, image, null);
        assertTrue(dialog.isShowing());
        assertTrue(client.shouldOverrideUrlLoading(page, "market://details?id=x"));
    }
}
