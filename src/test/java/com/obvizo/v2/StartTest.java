/*
 * Drives the app from its splash screen into the root activity under Robolectric and checks what
 * the root shows: the menu each browsing mode lays out, where deep links and menu or widget links
 * land, and which activity a live section starts. Helpers start the splash with a launcher or view
 * intent, run the main looper until the splash starts the root, build the root from that intent,
 * and read its visible texts or content fragment. One test edits the shared root settings in place
 * and sets the type back to swipe in a finally block, so later tests start from it.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.music.MediaSessionFake;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.events.list.fragments.EventListPagerFragment;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.sounds.detail.SoundDetailActivity;
import com.obvizo.v2.core.sounds.list.fragments.SoundListPagerFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.openpublic.routes.OpenPublicConfigs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The sound sections' lists connect to MusicService. */
    @Before
    public void setUp() {
        MediaSessionFake.bindMusicService();
    }

    /**
     * The section links that each menu-style mode lists in this order.
     */
    private static final List<String> LINKS = Arrays.asList("Actualités", "Agenda", "Podcasts", "Membres", "Radio");

    /** Lets the main thread run (its clock too) until the activity starts another one (10 s at most). */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        // The condition stores the started intent, so the loop ends as soon as one exists; after
        // 500 rounds without one, null is returned.
        for (int i = 0; i < 500 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            // The real sleep lets background threads progress, while idleFor moves the looper's
            // clock ahead so delayed posts, such as a splash timer, run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return next;
    }

    private static RootActivity start(String link) throws InterruptedException {
        // A null link gives a launcher start; otherwise the link travels as the data of a VIEW
        // intent.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class, intent).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        // The root is built from the intent the splash produced, so it receives the same section
        // and item extras.
        RootActivity root = Robolectric.buildActivity(RootActivity.class, next).setup().get();
        // Idling runs the fragment transactions the root posted while starting.
        idle();
        return root;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only visible text views count, and a hidden group stops the descent, so nothing under it
        // is collected.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are walked depth-first in child order, which is the order the expected lists
        // are written in.
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static List<String> concat(List<String>... lists) {
        List<String> all = new ArrayList<>();
        for (List<String> list : lists) {
            all.addAll(list);
        }
        return all;
    }

    private static Fragment content(RootActivity root) {
        // The content fragment is whatever currently fills root_content, which is what every
        // navigation assertion inspects.
        return root.getSupportFragmentManager().findFragmentById(R.id.root_content);
    }

    /**
     * Only direct children of the parent are searched, matched by exact text; the looper is idled
     * after the click, and a missing text fails the test.
     */
    private static void click(RootActivity root, int parentId, String text) {
        ViewGroup parent = root.findViewById(parentId);
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof TextView && text.equals(((TextView) parent.getChildAt(i)).getText().toString())) {
                parent.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not found");
    }

    @Test
    public void appStartsToTheMenuOfEachBrowsingMode() throws Exception {
        // This is the live settings node the app reads at start, so changing its type changes the
        // next root's layout.
        ObjectNode rootSettings = (ObjectNode) Settings.getObject(Settings.getGbsettings(), "root");
        List<String> tail = Arrays.asList("Agenda", "Radio", "Se connecter", "© Epawa 2026");
        // Each row holds a mode type, the visible texts of the menu list in order, and whether the
        // menu and its button are shown.
        Object[][] modes = {
                {"swipe", concat(Arrays.asList("Epawa", "Rubriques"), LINKS, Arrays.asList("Émissions"), tail), true},
                {"slate", concat(Arrays.asList("Epawa", "Rubriques"), LINKS, tail), true},
                {"oldgrid", concat(Arrays.asList("Epawa"), LINKS, tail), true},
                {"little_swipe", concat(Arrays.asList("Epawa"), LINKS, Arrays.asList("Se connecter", "© Epawa 2026")), true},
                {"tabbar", Arrays.asList("Radio", "Lieux"), false},
                {"ghost", Arrays.asList(), false}};
        try {
            for (Object[] mode : modes) {
                // The type is set before start so the new root reads it.
                rootSettings.put("type", (String) mode[0]);
                RootActivity root = start(null);
                String name = (String) mode[0];
                assertEquals(name, mode[1], texts(root.findViewById(R.id.root_menu_list)));
                boolean menuMode = (Boolean) mode[2];
                assertEquals(name, menuMode, root.findViewById(R.id.root_menu).getVisibility() == View.VISIBLE);
                assertEquals(name, menuMode, root.findViewById(R.id.root_menu_button).getVisibility() == View.VISIBLE);
                // Every mode opens on the news section, titled with the first link.
                assertEquals(name, "news", ((SimpleNavbarFragment) content(root)).getSectionId());
                assertEquals(name, "Actualités", root.getTitle().toString());
            }
            // The tab bar holds the first four links and "Plus", which opens the fullscreen menu of the others.
            rootSettings.put("type", "tabbar");
            RootActivity root = start(null);
            assertEquals(Arrays.asList("Actualités", "Agenda", "Podcasts", "Membres", "Plus"), texts(root.findViewById(R.id.root_tabbar)));
            click(root, R.id.root_tabbar, "Plus");
            assertEquals(View.VISIBLE, root.findViewById(R.id.root_menu).getVisibility());
            // "Lieux" appears in the menu list in tabbar mode only; choosing it opens places and
            // closes the menu, and the tab bar keeps its own links.
            click(root, R.id.root_menu_list, "Lieux");
            assertEquals("places", ((SimpleNavbarFragment) content(root)).getSectionId());
            assertEquals(View.GONE, root.findViewById(R.id.root_menu).getVisibility());
            assertEquals(Arrays.asList("Actualités", "Agenda", "Podcasts", "Membres", "Plus"), texts(root.findViewById(R.id.root_tabbar)));
        } finally {
            // This restores the type even when an assertion fails, so the other tests see swipe.
            rootSettings.put("type", "swipe");
        }
    }

    @Test
    public void deepLinkOpensItsSectionOrItem() throws Exception {
        // The section comes from the query parameter of the custom-scheme link.
        RootActivity root = start("epawa://gotosection?section=agenda");
        assertEquals("agenda", ((EventListPagerFragment) content(root)).getSectionId());
        assertEquals("Agenda", root.getTitle().toString());
        assertEquals(View.GONE, root.findViewById(R.id.root_menu).getVisibility());
        // No template is overridden, so the section keeps its own module.
        assertFalse(OpenPublicConfigs.isSectionOverridden("agenda"));

        // The music notification's link form, reaching the splash screen again (onNewIntent).
        ActivityController<SplashscreenActivity> controller = Robolectric.buildActivity(SplashscreenActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        SplashscreenActivity splash = controller.get();
        // The start caused by the launcher intent is consumed first, so the next started activity
        // read below is the one from the new intent.
        nextStarted(splash);
        // The section and item sit in a fragment after "#!" rather than in a query.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "#!section=podcasts&item=7")));
        // The started intent is read at once, without waiting, so the splash starts the root
        // directly from onNewIntent.
        root = Robolectric.buildActivity(RootActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertEquals("podcasts", ((SoundListPagerFragment) content(root)).getSectionId());
        // The item id reaches the section fragment as a string argument under ARG_ITEM.
        assertEquals("7", content(root).getArguments().getString(NavigationAndDetailsFactory.ARG_ITEM));

        // An unknown section gives the not-found fragment, which still keeps the requested id.
        root = start("epawa://gotosection?section=nowhere");
        assertTrue(content(root) instanceof NotFoundFragment);
        assertEquals("nowhere", ((NotFoundFragment) content(root)).getSectionId());
    }

    @Test
    public void menuAndWidgetLinksReachTheirSection() throws Exception {
        // With the default swipe type, the menu is shown at start.
        RootActivity root = start(null);
        // A web link of the menu, through the web translator.
        click(root, R.id.root_menu_list, "Agenda");
        assertEquals("agenda", ((EventListPagerFragment) content(root)).getSectionId());
        assertEquals(View.GONE, root.findViewById(R.id.root_menu).getVisibility());
        // Choosing a link closed the menu, and its button reopens it.
        root.findViewById(R.id.root_menu_button).performClick();
        idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.root_menu).getVisibility());

        // A live section's link starts its player over the shown section.
        click(root, R.id.root_menu_list, "Radio");
        // The live section opens as a separate activity, so the content fragment stays on agenda.
        Intent live = shadowOf(root).getNextStartedActivity();
        assertEquals(SoundDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("radio", live.getStringExtra(SoundDetailActivity.EXTRA_SECTION_ID));
        // 0 is returned when the extra is absent, so a missing service fails this check.
        assertEquals(SettingsConstants.Service.LIVEPLUS, live.getIntExtra(SoundDetailActivity.EXTRA_SERVICE, 0));
        assertEquals("agenda", ((EventListPagerFragment) content(root)).getSectionId());

        // Widget links: a relative web link in the root, an item link from outside it.
        GBLinkNavigationController.openLinkNavigation(root, "/podcasts", false);
        idle();
        assertEquals("podcasts", ((SoundListPagerFragment) content(root)).getSectionId());
        GBLinkNavigationController.openLinkNavigation(RuntimeEnvironment.getApplication(), "epawa://gotoitem?section=news&item=42", false);
        // Opened from the application context, the item link starts an activity rather than
        // swapping a fragment, so it is read from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("news", started.getStringExtra(RootActivity.EXTRA_SECTION_ID));
        assertEquals("42", started.getStringExtra(RootActivity.EXTRA_ITEM));
    }
}
