/*
 * Robolectric tests of the members section. One test opens the section from the root activity's
 * menu. The other builds pagers directly after editing the section's in-memory settings node.
 * waitForPages polls until the pager holds a given number of child pages, each showing a given
 * number of rows; names and findText read the view tree. The second test rewrites subsections,
 * categories and sorting targets in place and puts a deep copy back in finally, since the settings
 * object is static and outlives the test.
 */
package com.obvizo.v2.core.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.epawa.R;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.users.list.fragments.UsersListClassicFragment;
import com.obvizo.v2.core.users.list.fragments.UsersListGridFragment;
import com.obvizo.v2.core.users.list.fragments.UsersListPagerFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    /**
     * One-name expectations for pages that list a single user.
     */
    private static final List<String> AMA = Arrays.asList("Ama Mensah"), KODJO = Arrays.asList("Kodjo Agbeko");

    /**
     * Up to 500 polls of 10 ms each. It returns the child fragments whether or not they loaded, so
     * a timeout shows up in the caller's assertions.
     */
    private static List<Fragment> waitForPages(Fragment pager, int count, int usersPerPage) throws InterruptedException {
        for (int i = 0; i < 500 && !loaded(pager, count, usersPerPage); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return pager.getChildFragmentManager().getFragments();
    }

    /**
     * Every page must be a UsersListClassicFragment whose recycler shows exactly usersPerPage
     * children. With no pages yet, the loop passes and the size check returns false for any count
     * above 0.
     */
    private static boolean loaded(Fragment pager, int count, int usersPerPage) {
        List<Fragment> pages = pager.getChildFragmentManager().getFragments();
        for (Fragment page : pages) {
            RecyclerView list = ((UsersListClassicFragment) page).getRecyclerView();
            if (list == null || list.getChildCount() != usersPerPage) {
                return false;
            }
        }
        return pages.size() == count;
    }

    /** The first text of each cell shown: the users' names. */
    private static List<String> names(Fragment page) {
        RecyclerView list = ((UsersListClassicFragment) page).getRecyclerView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A cell's first child is cast to TextView and taken as the user's name.
            names.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one exactly, or null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void usersSectionFromTheMenuShowsASortTabPerTargetInAGrid() throws Exception {
        AppServer.start();
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu entry is found by its label and clicked like a user tap.
        findText(root.findViewById(R.id.root_menu_list), "Membres").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment section = root.getSupportFragmentManager().findFragmentById(R.id.root_content);
        // Two sort tabs, each showing both users.
        List<Fragment> pages = waitForPages(section, 2, 2);

        // Sorting targets alpha and date: one tab each, over the whole section.
        assertTrue(section instanceof UsersListPagerFragment);
        assertTrue(findText(section.getView(), "A-Z") != null && findText(section.getView(), "Récents") != null);
        assertTrue(pages.get(0) instanceof UsersListGridFragment);
        // The grid template lays users out two per row.
        assertEquals(2, ((GridLayoutManager) ((UsersListClassicFragment) pages.get(0)).getRecyclerView().getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Ama Mensah", "Kodjo Agbeko"), names(pages.get(0)));
        // The date tab lists the same users in the reverse of the A-Z order.
        assertEquals(Arrays.asList("Kodjo Agbeko", "Ama Mensah"), names(pages.get(1)));
    }

    @Test
    public void usersPagesFollowTheSubsectionsInTheClassicTemplate() throws Exception {
        AppServer.start();
        ObjectNode members = (ObjectNode) Settings.getGbsettingsSections("members");
        // A deep copy, because the node itself is edited in place below.
        JsonNode saved = members.deepCopy();
        try {
            // Two subsections select category_index 1 and 2; with one sorting target, each becomes
            // a page.
            members.set("subsections", new ObjectMapper().readTree("{\"enabled\": true, \"list\": ["
                    + "{\"title\": \"Rédaction\", \"contentSource\": {\"params\": {\"category_index\": \"1\"}}},"
                    + "{\"title\": \"Photo\", \"contentSource\": {\"params\": {\"category_index\": \"2\"}}}]}"));
            members.set("categories", new ObjectMapper().readTree("{\"template\": \"circleband\"}"));
            ((ObjectNode) members.get("sorting")).putArray("targetsEnabled").add("date");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment section = new UsersListPagerFragment("members", 0, SettingsConstants.TemplateType.UNKNOWN);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, section).commitNow();
            // One sorting target: a page per subsection, classic rows (name, then description and location).
            List<Fragment> pages = waitForPages(section, 2, 1);
            assertEquals(AMA, names(pages.get(0)));
            assertEquals(KODJO, names(pages.get(1)));
            assertTrue(findText(pages.get(0).getView(), "Journaliste \u00B7 Lomé") != null);
            // Compared by exact class, so the classic template must not use a GridLayoutManager.
            assertTrue(((UsersListClassicFragment) pages.get(0)).getRecyclerView().getLayoutManager().getClass() != GridLayoutManager.class);
            // A tap on a subsection of the category band moves the pager to its page, and the title follows.
            findText(section.getView(), "Photo").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Page index 1 belongs to the second subsection, "Photo".
            assertEquals(1, ((UsersListPagerFragment) section).getPager().getCurrentItem());
            assertTrue(findText(section.getView(), "Membres \u00B7 Photo") != null);
            // The first pager is removed so only one pager lives in the activity while the second
            // setup runs.
            activity.getSupportFragmentManager().beginTransaction().remove(section).commitNow();

            // Several sorting targets: sort tabs on the chosen subsection, reloaded when the category changes.
            ((ObjectNode) members.get("sorting")).putArray("targetsEnabled").add("alpha").add("date");
            Fragment tabs = new UsersListPagerFragment("members", 0, SettingsConstants.TemplateType.UNKNOWN);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
            pages = waitForPages(tabs, 2, 1);
            assertEquals(AMA, names(pages.get(0)));
            assertEquals(AMA, names(pages.get(1)));
            findText(tabs.getView(), "Photo").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The category tap reloads both tabs, so the test waits for them again before reading
            // names.
            pages = waitForPages(tabs, 2, 1);
            assertEquals(KODJO, names(pages.get(0)));
            assertEquals(KODJO, names(pages.get(1)));
            assertTrue(findText(tabs.getView(), "Membres \u00B7 Photo") != null);
        } finally {
            ((ObjectNode) Settings.getGbsettings().get("sections")).set("members", saved);
        }
    }
}
