/*
 * Robolectric tests of the home screen built from widget settings. Each test opens RootActivity on
 * the "home" section, takes the fragment in R.id.root_content and walks its view tree depth first
 * for TextViews, either to read the texts in layout order or to find a cell to click. Settings
 * that a test edits are put back in a finally block.
 */
package com.obvizo.v2.core.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.epawa.R;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots;
import com.obvizo.v2.core.sounds.detail.SoundDetailActivity;
import com.obvizo.v2.core.widgets.home.WidgetsHomeFragment;
import com.obvizo.v2.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsHomeTest {

    static RootActivity openHome() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                RootActivity.createSectionIntent(RuntimeEnvironment.getApplication(), "home", null, null)).setup().get();
        // Runs the work that setup() posted to the main looper, so the home fragment and its list
        // exist before the caller reads them. Each call gives a new activity.
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /**
     * Returns the fragment shown now. After a navigation this is the new fragment, whose arguments
     * the navigation test reads.
     */
    static Fragment content(RootActivity root) {
        return root.getSupportFragmentManager().findFragmentById(R.id.root_content);
    }

    /**
     * Goes depth first, a view before its children and children by index, so the texts come in
     * layout order. EditText and other subclasses count too. Example: a group holding "A" and then
     * a group holding "B" gives [A, B].
     */
    static List<TextView> textViews(View view) {
        List<TextView> views = new ArrayList<>();
        if (view instanceof TextView) {
            views.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(textViews(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView text : textViews(view)) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    static View find(View parent, String text) {
        for (TextView view : textViews(parent)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        // Failing here names the missing text, instead of a NullPointerException at the caller.
        throw new AssertionError(text + " not found");
    }

    @Test
    public void homeShowsEachWidgetsItemsInTheSettingsOrderHeaderFirst() throws Exception {
        AppServer.start();
        WidgetsHomeFragment home = (WidgetsHomeFragment) content(openHome());
        // The list widget's header and rows, then the slideshow banner (its first page in view).
        assertEquals(Arrays.asList("Rubriques", "Agenda", "Radio", "Membres"), texts(home.getRecyclerView()).subList(0, 4));
        // Child 3 is the banner cell, whose first page gives the fourth text above, "Membres". Its
        // child 0 is the pages' RecyclerView and its child 1 the dots.
        ViewGroup banner = (ViewGroup) home.getRecyclerView().getChildAt(3);
        assertEquals(2, ((android.support.v7.widget.RecyclerView) banner.getChildAt(0)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
        // Its dots set again on the same pages show them as before, one dot a page.
        ((RecyclerPagerIndicatorDots) banner.getChildAt(1)).setRecyclerView((android.support.v7.widget.RecyclerView) banner.getChildAt(0),
                PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE, 0xFF000000, 0x80000000);
        // Two pages give two dots: setting the same RecyclerView again replaces the first
        // setting's dots rather than adding two more.
        assertEquals(2, ((ViewGroup) banner.findViewById(R.id.linearPagerIndicatorDotsContainer)).getChildCount());

        // The agenda row's image comes from the server.
        ImageView image = (ImageView) ((ViewGroup) find(home.getRecyclerView(), "Agenda").getParent()).getChildAt(0);
        // Polls for at most 250 turns of 20 ms, about 5 s in all. The sleep gives the download
        // real time, and idleFor runs its posted result on the main looper.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void navigationItemsOpenTheirLinkAndTheHeaderItsSectionAndCategory() {
        RootActivity root = openHome();
        ((View) find(content(root).getView(), "Radio").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("radio", shadowOf(root).getNextStartedActivity().getStringExtra(SoundDetailActivity.EXTRA_SECTION_ID));

        // A new home is opened each time, because each click changes what root shows.
        root = openHome();
        ((View) find(content(root).getView(), "Membres").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Membres replaces the content fragment in place, so its section is read from the new
        // fragment's arguments.
        assertEquals("members", content(root).getArguments().getString("sectionId"));

        root = openHome();
        // Here the header TextView itself takes the click.
        find(content(root).getView(), "Rubriques").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("news", content(root).getArguments().getString("sectionId"));
        assertEquals("2", content(root).getArguments().getString(NavigationAndDetailsFactory.ARG_CATEGORY_INDEX));
    }

    @Test
    public void anInvalidWidgetIsLeftOutAndAnEmptyOneShowsNoLoneHeader() {
        ObjectNode links = (ObjectNode) WidgetsSettings.getGbsettingsWidgets("home_links");
        ObjectNode banner = (ObjectNode) WidgetsSettings.getGbsettingsWidgets("home_banner");
        ObjectNode elements = (ObjectNode) Settings.getObject(links, "elements");
        try {
            // A notValid banner is left out whole: Membres, its page, is gone, and the other texts
            // keep their order.
            banner.put("notValid", true);
            List<String> texts = texts(((WidgetsHomeFragment) content(openHome())).getRecyclerView());
            assertEquals(Arrays.asList("Rubriques", "Agenda", "Radio"), texts.subList(0, 3));
            assertFalse(texts.contains("Membres"));
            // A links widget with no elements shows no rows and no header of its own.
            links.remove("elements");
            assertFalse(texts(((WidgetsHomeFragment) content(openHome())).getRecyclerView()).contains("Rubriques"));
        } finally {
            banner.remove("notValid");
            links.set("elements", elements);
        }
    }
}
