/*
 * Robolectric tests of the home's live, newsletter, ad and users widgets, run against AppServer.
 * Helpers open the home, locate a widget by the header TextView just before it in the list, and
 * turn the main looper in 20 ms steps while real time passes. They do this either until a
 * condition holds or for a fixed spell. Tests that edit the shared settings restore them in
 * finally. The users test drives its loader directly and records the listener's callbacks.
 */
package com.obvizo.v2.core.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.epawa.R;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.sounds.detail.SoundDetailActivity;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;
import com.obvizo.v2.core.widgets.content.users.loaders.WidgetLoaderUsersListClassic;
import com.obvizo.v2.core.widgets.home.WidgetsHomeFragment;
import com.obvizo.v2.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The live, users, newsletter and ad widgets (a tall screen, so that the whole home is laid out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h5000dp")
public class WidgetsLiveNewsletterAdsTest {

    /**
     * Polls for up to 250 turns of 20 ms, about 5 s. The sleep lets background work advance, and
     * idleFor runs what that work posts to the main looper. A timeout returns quietly, so callers
     * assert the condition afterwards.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static RootActivity openHome() throws Exception {
        AppServer.start();
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                RootActivity.createSectionIntent(RuntimeEnvironment.getApplication(), "home", null, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    private static ViewGroup list(RootActivity root) {
        return ((WidgetsHomeFragment) root.getSupportFragmentManager().findFragmentById(R.id.root_content)).getRecyclerView();
    }

    /** Idles the main looper for a while, for answers that may come. */
    private static void settle() throws InterruptedException {
        // A fixed 15 turns, about 300 ms, with no condition to stop early. It serves checks that
        // something did not appear, which cannot be polled for.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The home's cell laid out right after the cell showing the text. */
    private static ViewGroup cellAfter(ViewGroup list, String text) {
        // Only direct children of the list that are TextViews are tested. The bound stops one
        // short, so i + 1 is always a child. Example: children [header "En direct", live cell,
        // form] give the live cell. A header laid out last is not found.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            if (list.getChildAt(i) instanceof TextView && text.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                return (ViewGroup) list.getChildAt(i + 1);
            }
        }
        throw new AssertionError(text + " not found");
    }

    @Test
    public void liveWidgetShowsItsStreamAndOpensItOrShowsItsOffState() throws Exception {
        RootActivity root = openHome();
        ViewGroup live = cellAfter(list(root), "En direct");
        assertEquals("Radio", ((TextView) live.getChildAt(1)).getText().toString());
        waitUntil(() -> ((ImageView) live.getChildAt(0)).getDrawable() != null);
        assertNotNull(((ImageView) live.getChildAt(0)).getDrawable());
        live.performClick();
        // The shadow records the intent instead of launching SoundDetailActivity.
        Intent intent = shadowOf(root).getNextStartedActivity();
        assertEquals(SoundDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("radio", intent.getStringExtra(SoundDetailActivity.EXTRA_SECTION_ID));

        ObjectNode radio = (ObjectNode) Settings.getObject(Settings.getObject(Settings.getGbsettings(), "sections"), "radio");
        // remove returns the old node, which is kept to put back in finally. Without streamUrl the
        // widget shows its off message at child 2, and a click starts nothing.
        JsonNode stream = radio.remove("streamUrl");
        try {
            root = openHome();
            ViewGroup off = cellAfter(list(root), "En direct");
            assertEquals("Le direct reprend bientôt.", ((TextView) off.getChildAt(2)).getText().toString());
            off.performClick();
            assertNull(shadowOf(root).getNextStartedActivity());
        } finally {
            radio.set("streamUrl", stream);
        }
    }

    @Test
    public void newsletterRegistersTheEnteredAddressWithTheServer() throws Exception {
        // The form comes right after the live widget.
        ViewGroup list = list(openHome());
        // The form is the list child right after the live cell, found by index. Inside it the
        // field is child 0 and the button child 1.
        ViewGroup form = (ViewGroup) list.getChildAt(list.indexOfChild(cellAfter(list, "En direct")) + 1);
        EditText email = (EditText) form.getChildAt(0);
        assertEquals("Votre e-mail", email.getHint().toString());
        assertEquals("S'inscrire", ((TextView) form.getChildAt(1)).getText().toString());

        email.setText("ama@example.org");
        form.getChildAt(1).performClick();
        // An emptied field marks a successful registration. The post that AppServer recorded then
        // carries the path and the email form field.
        waitUntil(() -> email.getText().length() == 0);
        assertTrue(AppServer.getPosts().contains("/newsletter/register {email=ama@example.org}"));
        assertEquals("", email.getText().toString());

        // A refused address stays in the field, with the error shown.
        email.setText("ama.example.org");
        form.getChildAt(1).performClick();
        // The wait is for the toast, because the field does not change on this failure.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Erreur", ShadowToast.getTextOfLatestToast());
        assertEquals("ama.example.org", email.getText().toString());
    }

    @Test
    public void internalAdWidgetShowsTheInternalBannerAndANetworkWithoutFillNothing() throws Exception {
        ViewGroup list = list(openHome());
        // The internal ad is ready when the last list child is a FrameLayout holding an ImageView.
        // The child count at that point is kept to compare with the no-fill home.
        waitUntil(() -> list.getChildAt(list.getChildCount() - 1) instanceof FrameLayout
                && ((FrameLayout) list.getChildAt(list.getChildCount() - 1)).getChildAt(0) instanceof ImageView);
        View ad = ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
        assertNotNull(((ImageView) ad).getDrawable());
        int withAd = list.getChildCount();

        // The android campaign of the home_ad widget (under the key "campain") is switched to an
        // external AdMob one. The finally block sets the type back and removes the id.
        ObjectNode campaign = (ObjectNode) Settings.getObject(Settings.getObject(WidgetsSettings.getGbsettingsWidgets("home_ad"), "campain"), "android");
        campaign.put("type", "external").put("id", "admob");
        try {
            ViewGroup noFill = list(openHome());
            // settle is used rather than waitUntil: the stub AdView posts its no-fill callback on
            // the main looper, and success here is a missing cell.
            settle();
            // AdMob is asked for the home ad and has no fill: the widget shows nothing.
            assertEquals("failed to receive ad = ERROR_CODE_NO_FILL", ShadowLog.getLogsForTag("AdmobHandler").get(0).msg);
            // One child fewer means the ad cell is gone rather than left empty.
            assertEquals(withAd - 1, noFill.getChildCount());
        } finally {
            campaign.put("type", "internal").remove("id");
        }
    }

    @Test
    public void usersWidgetListsTheMembers() throws Exception {
        AppServer.start();
        List<String> shown = new ArrayList<>();
        // The listener turns each callback into one string, naming user items by display name and
        // other items by id. The expected value then shows both the items and how many callbacks
        // came.
        WidgetLoader.WidgetLoaderListener listener = new WidgetLoader.WidgetLoaderListener() {
            @Override
            public void onWidgetItemsBuilt(List<GBWidgetItem> widgetItems, String widgetId) {
                List<String> items = new ArrayList<>();
                for (GBWidgetItem item : widgetItems) {
                    items.add(item instanceof GBWidgetUser ? ((GBWidgetUser) item).getUser().getDisplayName() : item.getId());
                }
                shown.add(items.toString());
            }

            @Override
            public void onWidgetItemsNotRetrieved(String widgetId) {
                shown.add("not retrieved");
            }
        };
        new WidgetLoaderUsersListClassic(RuntimeEnvironment.getApplication(), "members_widget", listener).buildGBWidgetItems();
        waitUntil(() -> !shown.isEmpty());
        // This expects exactly one items callback and no failure: the header item's id, then the
        // two members in order.
        assertEquals("[[Header_members_widget, Ama Mensah, Kodjo Agbeko]]", shown.toString());
    }
}
