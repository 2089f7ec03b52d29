/*
 * Checks that a section's list shows its first page and appends the next page when scrolled to its
 * end, using the local server started by AppServer. The news section's subsections are switched
 * off in the shared settings tree so the section holds one list, and the setting is put back in
 * finally because later tests read the same tree. Loading happens off the test thread, so results
 * are awaited by polling the main looper.
 */
package com.obvizo.v2.core.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListBaseTest {

    /** The section's list once it holds at least count items. */
    private static AbsBaseListFragment list(Fragment section, int count) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so
        // posted load results are delivered. The section's first child fragment is taken as the
        // list. On timeout it returns null or a short list instead of failing, so the caller's
        // assertion reports the problem.
        AbsBaseListFragment page = null;
        for (int i = 0; i < 500 && (page == null || page.getmItemsList().size() < count); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> pages = section.getChildFragmentManager().getFragments();
            page = pages.isEmpty() ? null : (AbsBaseListFragment) pages.get(0);
        }
        return page;
    }

    private static List<String> ids(AbsBaseListFragment page) {
        List<String> ids = new ArrayList<>();
        for (Object item : page.getmItemsList()) {
            // Each item is cast to GBItem, so a list holding any other type fails here with
            // ClassCastException.
            ids.add(((GBItem) item).getId());
        }
        return ids;
    }

    @Test
    public void listAppendsTheNextPageWhenScrolledToTheEnd() throws Exception {
        AppServer.start();
        // The news section without its subsections: one list of the whole section, 3 articles a page, newest first.
        ObjectNode subsections = (ObjectNode) Settings.getGbsettingsSections("news").get("subsections");
        subsections.put("enabled", false);
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment section = NavigationAndDetailsFactory.createSectionFragment("news", null, null);
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, section).commitNow();
            AbsBaseListFragment page = list(section, 3);
            assertEquals(List.of("105", "104", "103"), ids(page));

            // The same fragment is kept: the next page is appended to its list, which grows from 3
            // to 5 items.
            page.getRecyclerView().scrollBy(0, 10000);
            list(section, 5);
            assertEquals(List.of("105", "104", "103", "102", "101"), ids(page));
            // Counting the adapter as well shows the appended items reached the view, not only the
            // backing list.
            assertEquals(5, page.getRecyclerAdapter().getItemCount());
        } finally {
            subsections.put("enabled", true);
        }
    }
}
