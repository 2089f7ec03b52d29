/*
 * Robolectric tests drive the search section end to end. A query typed into the section's text
 * field and submitted with the search IME action fills one result list per tab from the AppServer.
 * Scrolling pulls a further page, and a tap on an event starts its detail screen. The helpers poll
 * the main looper until a condition holds, reach tab fragments through the section's child
 * fragment manager, and read titles from the recycler's laid-out cells. A second test drives
 * RecentSearchManager directly, the singleton that keeps past queries per section id.
 */
package com.obvizo.v2.core.searchv4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.events.detail.activities.EventDetailActivity;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.searchv4.fragments.SearchResultFragment;
import com.obvizo.v2.core.searchv4.fragments.SearchSectionFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Polls at most 500 times, each round sleeping 10 ms and then running queued main-looper
     * tasks. A timeout after about five seconds is silent, so callers must assert afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Child fragments are taken in the child manager's order as the tab order. The cast fails if a
     * fragment of another type sits at that index.
     */
    private static SearchResultFragment tab(SearchSectionFragment section, int position) {
        return (SearchResultFragment) section.getChildFragmentManager().getFragments().get(position);
    }

    /**
     * Returns -1 while the tab's fragment or its adapter does not exist yet. For example, with a
     * single child fragment, count(section, 1) is -1, so a wait such as count >= 2 stays false
     * until results arrive.
     */
    private static int count(SearchSectionFragment section, int position) {
        return section.getChildFragmentManager().getFragments().size() <= position || tab(section, position).getRecyclerAdapter() == null
                ? -1 : tab(section, position).getRecyclerAdapter().getItemCount();
    }

    /**
     * Reads only the cells currently laid out, not the adapter's whole data. Each title is the
     * first child of the cell, cast to TextView.
     */
    private static List<String> titles(SearchResultFragment tab) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tab.getRecyclerView().getChildCount(); i++) {
            View cell = tab.getRecyclerView().getChildAt(i);
            titles.add(((android.widget.TextView) ((android.view.ViewGroup) cell).getChildAt(0)).getText().toString());
        }
        return titles;
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree
     * holds none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test sits in the loop condition, so a leaf view that is not an EditText
        // skips the loop and yields null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void searchShowsEachTabsMatchesAndLoadsTheNextPage() throws Exception {
        AppServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchSectionFragment section = (SearchSectionFragment) NavigationAndDetailsFactory.createSectionFragment("search", null, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, section).commitNow();

        // Tab "Articles" searches news, "Événements" agenda, 2 results a page; any of the words matches.
        EditText field = field(section.getView());
        // The padding and edge spaces are expected to be gone in the recent search checked at the
        // end of the test.
        field.setText("  budget marathon calendrier concert ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The next page loads when the list's end shows (at once here, or by scrolling).
        waitFor(() -> count(section, 0) >= 2);
        // The second tab has not loaded before it is shown; "<= 0" accepts both -1 (no adapter
        // yet) and an empty list.
        assertTrue(count(section, 1) <= 0);
        // Scrolling far past the end brings the list's end into view, which requests page two.
        // With 2 results per page and 3 matches, the count goes from 2 to exactly 3.
        tab(section, 0).getRecyclerView().scrollBy(0, 10000);
        waitFor(() -> count(section, 0) == 3);
        // One more idle lets the recycler lay out the appended cell before titles() reads the
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Le budget 2027 adopté", "Marathon de Lomé : record battu", "Élections locales : le calendrier"),
                titles(tab(section, 0)));

        // Showing the second tab is what starts its load.
        section.getPager().setCurrentItem(1);
        waitFor(() -> count(section, 1) > 0);
        assertEquals(Arrays.asList("Concert de l'Orchestre national", "Bœuf des musiciens"), titles(tab(section, 1)));
        // A tap on an event opens its detail screen in the section searched for events.
        tab(section, 1).getRecyclerView().getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("agenda", started.getStringExtra(EventDetailActivity.EXTRA_SECTION_ID));
        assertEquals("201", ((GBEvent) started.getParcelableExtra(EventDetailActivity.EXTRA_EVENT)).getId());
        // The query is stored once, trimmed, under the section id "search" rather than under the
        // tab's section.
        assertEquals(Arrays.asList("budget marathon calendrier concert"), RecentSearchManager.getInstance().getListRecentSearchs("search"));
    }

    @Test
    public void recentSearchesAreKeptPerSectionNewestFirst() throws Exception {
        // Starts from an empty "news" list, so it relies on no earlier step in the same process
        // having stored news searches.
        RecentSearchManager recent = RecentSearchManager.getInstance();
        assertTrue(recent.getListRecentSearchs("news").isEmpty());
        recent.putSearch("news", "budget");
        recent.putSearch("news", "sport");
        recent.putSearch("agenda", "concert");
        // Repeating "budget" moves it to the front instead of adding it again: budget, then sport,
        // then budget gives [budget, sport], newest first.
        recent.putSearch("news", "budget");
        assertEquals(Arrays.asList("budget", "sport"), recent.getListRecentSearchs("news"));
        assertEquals(Arrays.asList("concert"), recent.getListRecentSearchs("agenda"));
        // cleanCache empties every section at once, as both checks below show.
        recent.cleanCache();
        assertTrue(recent.getListRecentSearchs("agenda").isEmpty());
        assertTrue(recent.getListRecentSearchs("news").isEmpty());
    }
}
