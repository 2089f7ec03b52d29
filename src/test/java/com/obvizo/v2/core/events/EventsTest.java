/*
 * Tests the agenda section's event screens using the local server: how the card list groups events
 * and shows date headers, the map template's markers, item links that open an event's detail, the
 * detail toolbar's buttons and favorites, and a link to an event on a page not yet loaded. Each
 * test that edits the shared settings tree does so inside try/finally and restores the value
 * afterwards, because other tests read the same tree. Asynchronous loading is awaited with
 * waitFor, which polls the main looper for up to about five seconds.
 */
package com.obvizo.v2.core.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.obvizo.epawa.R;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.detail.activities.EventDetailActivity;
import com.obvizo.v2.core.events.detail.fragments.EventDetailMapFragment;
import com.obvizo.v2.core.events.list.fragments.EventListCard;
import com.obvizo.v2.core.events.list.fragments.EventListMapPagerFragment;
import com.obvizo.v2.core.events.list.fragments.EventListPagerFragment;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;
import com.obvizo.v2.data.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper each round. On timeout it returns
     * without failing, so the next assertion is the one that reports the problem.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The agenda section's screen as the menu opens it (with the item of a link, or none). */
    private static Fragment openAgenda(FragmentActivity activity, String itemId) throws Exception {
        AppServer.start();
        // A non-null item id makes the section open that item once it is found, which
        // itemLinkOpensTheEventDetailWithItsMarker waits for as a started activity.
        Fragment screen = NavigationAndDetailsFactory.createSectionFragment("agenda", null, itemId);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        return screen;
    }

    private static EventListCard page(Fragment screen) throws Exception {
        // Ready only when an EventListCard child exists and its adapter has at least one item, so
        // callers get a page that has already loaded.
        waitFor(() -> page0(screen) != null && page0(screen).getRecyclerAdapter().getItemCount() > 0);
        return page0(screen);
    }

    private static EventListCard page0(Fragment screen) {
        // Returns the first child that is an EventListCard and skips any other child, such as a
        // map; returns null before the page is attached.
        for (Fragment child : screen.getChildFragmentManager().getFragments()) {
            if (child instanceof EventListCard) {
                return (EventListCard) child;
            }
        }
        return null;
    }

    /** Each card: event id, group, "+" when it shows a date header. */
    private static List<String> cards(EventListCard page) {
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < page.getRecyclerAdapter().getItemCount(); i++) {
            EventListCardIndicator card = (EventListCardIndicator) page.getRecyclerAdapter().getIndicator(i);
            // For example, "205:0" is event 205 in group 0 without a date header, and "202:1+" is
            // event 202 opening group 1 with its header.
            cards.add(card.getEvent().getId() + ":" + card.getGroupInfo().groupIndex + (card.hasDateHeader() ? "+" : ""));
        }
        return cards;
    }

    private static GoogleMap map(SupportMapFragment fragment) {
        // A one-element array lets the lambda store the map. getMapAsync delivers on the main
        // looper, so the idle call must run before the read, or null is returned.
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void eventCardsAreGroupedAsTheBulletSettingSays() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment screen = openAgenda(activity, null);
        assertTrue(screen instanceof EventListPagerFragment);
        EventListCard page = page(screen);
        // start_date: the two events of January 15 share a group, its first card shows the date.
        assertEquals(Arrays.asList("201:0+", "205:0", "202:1+", "203:2+", "204:3+"), cards(page));
        View firstCard = page.getRecyclerView().getChildAt(0), secondCard = page.getRecyclerView().getChildAt(1);
        // The date header is each card's first child: it is visible on the group's first card and
        // gone on the second card of the same group.
        assertEquals(View.VISIBLE, ((ViewGroup) firstCard).getChildAt(0).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) secondCard).getChildAt(0).getVisibility());

        // A card opens the event's detail.
        page.getRecyclerView().getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Bœuf des musiciens", detail.<com.obvizo.v2.core.data.models.content.GBEvent>getParcelableExtra(EventDetailActivity.EXTRA_EVENT).getTitle());

        // hour: every event is its own group, and no date is shown.
        ObjectNode agenda = (ObjectNode) Settings.getGbsettingsSections("agenda");
        agenda.put("bulletDisplay", "hour");
        try {
            // Feeding the adapter a copy of its current items makes it rebuild the groups under
            // the changed setting, without fetching again.
            page.getRecyclerAdapter().addListData(new ArrayList<>(page.getmItemsList()), true);
            assertEquals(Arrays.asList("201:0", "205:1", "202:2", "203:3", "204:4"), cards(page));
        } finally {
            agenda.put("bulletDisplay", "start_date");
        }
    }

    @Test
    public void mapTemplateShowsThePageEventsOnTheMap() throws Exception {
        ObjectNode agenda = (ObjectNode) Settings.getGbsettingsSections("agenda");
        // The template is changed before the screen is created, so the factory returns the map
        // pager that the cast below expects.
        agenda.put("template", "agenda_list_map_expandable");
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            EventListMapPagerFragment screen = (EventListMapPagerFragment) openAgenda(activity, null);
            assertEquals(5, page(screen).getRecyclerAdapter().getItemCount());
            // Markers appear after the list loads, so the test polls until all five are present,
            // fetching the map again on each poll.
            waitFor(() -> map(screen.getMapFragment()).getMarkers().size() == 5);
            List<String> titles = new ArrayList<>();
            for (Marker marker : map(screen.getMapFragment()).getMarkers()) {
                titles.add(marker.getTitle());
            }
            // Marker titles come in the same order as the cards: 201, 205, 202, 203, 204.
            assertEquals(Arrays.asList("Concert de l'Orchestre national", "Bœuf des musiciens", "Exposition Photo Lomé",
                    "Festival Jazz au bord de mer", "Salon du livre"), titles);
        } finally {
            agenda.put("template", "agenda_list_expandable");
        }
    }

    @Test
    public void itemLinkOpensTheEventDetailWithItsMarker() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        openAgenda(activity, "203");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The intent the section started for item 203 is used to build the detail activity itself.
        ActivityController<EventDetailActivity> controller = Robolectric.buildActivity(EventDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        EventDetailMapFragment mapFragment = (EventDetailMapFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.event_detail_map);
        GoogleMap map = map(mapFragment);
        Marker marker = map.getMarkers().get(0);
        assertEquals(Arrays.asList("Festival Jazz au bord de mer", "Plage de Lomé"), Arrays.asList(marker.getTitle(), marker.getSnippet()));
        assertEquals(6.1190, marker.getPosition().latitude, 1e-4);
        assertEquals(1.2300, marker.getPosition().longitude, 1e-4);
        assertTrue(marker.isInfoWindowShown());
        // Zero tolerance: the camera must sit at exactly zoom 14.
        assertEquals(14, map.getCameraPosition().zoom, 0);
        assertEquals(false, map.isMyLocationEnabled());

        // Back on the screen with the location allowed: still one marker, and the user's place shown.
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and resuming runs the map setup again, and the count staying at 1 shows that
        // resume does not add a second marker.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map.getMarkers().size());
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void detailToolbarShowsTheEventButtonsOfTheSection() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EventListCard page = page(openAgenda(activity, null));
        Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(activity, "agenda",
                ((EventListCardIndicator) page.getRecyclerAdapter().getIndicator(0)).getEvent());
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();

        // agenda: share, font size (not an event button), add, favorite (a bookmark section exists), comment (disabled).
        ViewGroup items = detail.findViewById(R.id.toolbar_items);
        List<CommonToolbarItem.ItemType> types = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            types.add(((CommonToolbarItem) items.getChildAt(i)).getType());
        }
        // Font size is not an event button and comment is disabled, so only three children remain,
        // and index 1 is ADD.
        assertEquals(Arrays.asList(CommonToolbarItem.ItemType.SHARE, CommonToolbarItem.ItemType.ADD, CommonToolbarItem.ItemType.FAVORITE), types);
        items.getChildAt(1).performClick();
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("Concert de l'Orchestre national", add.getStringExtra(CalendarContract.Events.TITLE));

        // Favorite: kept in the section's favorites and shown, the selected button on its own colour.
        View favorite = items.getChildAt(2);
        // An unselected favorite has no current background drawable; selecting it gives one.
        assertNull(favorite.getBackground().getCurrent());
        favorite.performClick();
        assertTrue(favorite.isSelected());
        assertNotNull(favorite.getBackground().getCurrent());
        // Favorites are stored in shared preferences as a string set under the section id.
        assertEquals(Arrays.asList("201"), new ArrayList<>(detail.getSharedPreferences(AbstractToolbar.FAVORITES_PREFERENCES, 0).getStringSet("agenda", null)));

        // Opened again, with the comment button enabled: the favorite shows, comment opens the event's comments.
        ObjectNode comment = (ObjectNode) Settings.getGbsettingsSections("agenda").path("detailToolbar").path("buttons").get(4);
        comment.put("enabled", true);
        try {
            EventDetailActivity again = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
            ViewGroup againItems = again.findViewById(R.id.toolbar_items);
            // A fresh activity reads the favorite state back from preferences.
            assertTrue(againItems.getChildAt(2).isSelected());
            // With comment enabled there are four children, and comment is index 3.
            againItems.getChildAt(3).performClick();
            assertEquals(Uri.parse("http://127.0.0.1:8765/comments/201"), shadowOf(again).getNextStartedActivity().getData());
            // A second click toggles the favorite off again.
            againItems.getChildAt(2).performClick();
            assertFalse(againItems.getChildAt(2).isSelected());
        } finally {
            comment.put("enabled", false);
        }
    }

    @Test
    public void itemLinkFetchesAnEventThatNoLoadedPageHolds() throws Exception {
        // Two events a page: the link's event is on the third page, which the list has not loaded.
        ObjectNode source = (ObjectNode) Settings.getGbsettingsSections("agenda").path("contentSource");
        // With 2 per page and the list order 201, 205, 202, 203, 204, event 204 is alone on page
        // 3.
        source.put("perPage", 2);
        try {
            AppServer.start();
            final RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
            // A single condition object serves both waits; it becomes true once any activity has
            // been started.
            BooleanSupplier started = new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return shadowOf(root).peekNextStartedActivity() != null;
                }
            };
            GBLinkNavigationController.openLinkNavigation(root, "epawa://gotoitem?section=agenda&item=204", false);
            waitFor(started);
            assertEquals("Salon du livre", shadowOf(root).getNextStartedActivity().<GBEvent>getParcelableExtra(EventDetailActivity.EXTRA_EVENT).getTitle());

            // An unknown id opens nothing.
            GBLinkNavigationController.openLinkNavigation(root, "epawa://gotoitem?section=agenda&item=999", false);
            // When nothing is started, waitFor runs its full course (about 5 s) before the null
            // check.
            waitFor(started);
            assertNull(shadowOf(root).getNextStartedActivity());
        } finally {
            // The key is removed afterwards, leaving the content source without a perPage entry.
            source.remove("perPage");
        }
    }
}
