/*
 * Robolectric tests of home-screen widgets, reusing helpers from WidgetsHomeTest. Most tests add a
 * widget definition to the in-memory widgets settings with widget(), run a loader against the
 * AppServer through build(), and inspect what the Capture listener received. removeWidgets drops
 * every test widget id after each test so definitions do not carry over. The other tests open the
 * home or the places section in a RootActivity and check the visible texts, the map's markers and
 * camera, or the intent a tap starts. The polling loops advance the main looper in 20 ms steps, so
 * delayed posts also run.
 */
package com.obvizo.v2.core.widgets;

import static com.obvizo.v2.core.widgets.WidgetsHomeTest.content;
import static com.obvizo.v2.core.widgets.WidgetsHomeTest.find;
import static com.obvizo.v2.core.widgets.WidgetsHomeTest.openHome;
import static com.obvizo.v2.core.widgets.WidgetsHomeTest.textViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.sounds.detail.SoundDetailActivity;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListClassic;
import com.obvizo.v2.core.widgets.content.data.GBWidgetContentItem;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListCard;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapView;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListCard;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerPolaroid;
import com.obvizo.v2.core.widgets.home.WidgetsHomeFragment;
import com.obvizo.v2.data.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The very tall h1600dp qualifier lets many home rows lay out without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WidgetsContentTest {

    /** What the loader told its listener: its items, or null after a failure. */
    static class Capture implements WidgetLoader.WidgetLoaderListener {
        /**
         * Null until a build succeeds; the callback's list is copied into a new list.
         */
        List<GBWidgetItem> items;
        /**
         * Set by both callbacks. Because items stays null after a failure, this flag is what tells
         * "not answered yet" from "failed".
         */
        boolean told;

        @Override
        public void onWidgetItemsBuilt(List<GBWidgetItem> widgetItems, String widgetId) {
            items = new ArrayList<>(widgetItems);
            told = true;
        }

        @Override
        public void onWidgetItemsNotRetrieved(String widgetId) {
            told = true;
        }
    }

    /**
     * Every id any test here may add; ids a test did not add are simply absent when removed.
     */
    private static final List<String> WIDGETS = Arrays.asList("t_videos", "t_photos", "t_places", "t_sounds", "t_empty", "t_failed");

    @After
    public void removeWidgets() {
        ((ObjectNode) Settings.getObject(Settings.getGbsettings(), "widgets")).remove(WIDGETS);
    }

    /**
     * putObject replaces any widget already under that id. The type and template get their
     * prefixes, e.g. ("t_videos", "Video", "BannerPolaroid", "news") gives type GBWidgetTypeVideo.
     * The new node is returned so callers can chain more fields.
     */
    private static ObjectNode widget(String id, String type, String template, String sectionId) {
        return ((ObjectNode) Settings.getObject(Settings.getGbsettings(), "widgets")).putObject(id)
                .put("type", "GBWidgetType" + type).put("template", "GBWidgetContentTemplateType" + template).put("sectionId", sectionId);
    }

    /**
     * Starts the loader, then up to 250 times sleeps 20 ms and advances the looper clock by 20 ms,
     * so delayed posts run too. It returns the capture whether or not the listener was called.
     */
    private static Capture build(WidgetLoader loader, Capture capture) throws InterruptedException {
        loader.buildGBWidgetItems();
        for (int i = 0; i < 250 && !capture.told; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return capture;
    }

    private static List<String> titles(List<? extends GBWidgetItem> items) {
        List<String> titles = new ArrayList<>();
        for (GBWidgetItem item : items) {
            // Content items are named by their title, any other item by its class name, e.g. a
            // header gives "GBWidgetHeader".
            titles.add(item instanceof GBWidgetContentItem ? ((GBWidgetContentItem) item).getTitle() : item.getClass().getSimpleName());
        }
        return titles;
    }

    /**
     * Keeps only visible TextViews among the home recycler's views, in the order textViews returns
     * them.
     */
    private static List<String> shownTexts(WidgetsHomeFragment home) {
        List<String> shown = new ArrayList<>();
        for (TextView text : textViews(home.getRecyclerView())) {
            if (text.getVisibility() == View.VISIBLE) {
                shown.add(text.getText().toString());
            }
        }
        return shown;
    }

    @Test
    public void homeShowsTheArticleAndEventWidgetsAndAnArticleOpensInItsSection() throws Exception {
        AppServer.start();
        RootActivity root = openHome();
        WidgetsHomeFragment home = (WidgetsHomeFragment) content(root);
        // Waits until the home adapter holds at least 12 items, or about 250 rounds.
        for (int i = 0; i < 250 && home.getRecyclerView().getAdapter().getItemCount() < 12; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The une article list (newest first) with their summaries, the sport banner's first page.
        assertEquals(Arrays.asList("À la une", "Élections locales : le calendrier", "11 Dec 2026", "Le scrutin aura lieu au printemps.",
                "Marathon de Lomé : record battu", "10 Dec 2026", "Un nouveau record du parcours.", "Réforme de la décentralisation", "9 Dec 2026",
                "Le projet de loi arrive au Sénat.", "Marathon de Lomé : record battu"), shownTexts(home).subList(4, 15));
        // Further down, the two next events with their dates.
        home.getRecyclerView().scrollToPosition(home.getRecyclerView().getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> bottom = shownTexts(home);
        // A slice of seven texts starting at the events header: the header, then title, date line
        // and summary for two events.
        assertEquals(Arrays.asList("Prochains événements", "Concert de l'Orchestre national", "Friday 15 January 2027 from 20:00 to 23:00",
                "Un programme de musiques d'Afrique de l'Ouest.", "Bœuf des musiciens", "Friday 15 January 2027 at 23:30",
                "Les musiciens du concert jouent ensemble."), bottom.subList(bottom.indexOf("Prochains événements"), bottom.indexOf("Prochains événements") + 7));
        // Scrolling back lays the article cell out again so find can reach it.
        home.getRecyclerView().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();

        ((View) find(home.getRecyclerView(), "Élections locales : le calendrier").getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap replaces the content with the news section, opened at item 105.
        assertEquals("news", content(root).getArguments().getString("sectionId"));
        assertEquals("105", content(root).getArguments().getString(NavigationAndDetailsFactory.ARG_ITEM));
    }

    @Test
    public void videoAndPhotoWidgetsLayTheirItemsOutByTemplate() throws Exception {
        AppServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // A banner of the section's items (its per-page 3) under the header.
        widget("t_videos", "Video", "BannerPolaroid", "news").putObject("header").put("enabled", true).put("title", "Vidéos");
        Capture videos = new Capture();
        build(new WidgetLoaderVideoBannerPolaroid(context, "t_videos", videos), videos);
        // A header followed by one banner item that holds the banner's own list.
        assertEquals(Arrays.asList("GBWidgetHeader", "GBWidgetBannerItem"), titles(videos.items));
        // The banner's inner list holds three items, its per-page count.
        assertEquals(Arrays.asList("Élections locales : le calendrier", "Marathon de Lomé : record battu", "Réforme de la décentralisation"),
                titles(((GBWidgetBannerItem) videos.items.get(1)).getWidgetItemsList()));

        // The une grid: the first item over the row, the next ones in two columns.
        widget("t_photos", "Photo", "HighlightUneGrid", "agenda").put("nbItems", 3).put("showInfos", false);
        Capture photos = new Capture();
        build(new WidgetLoaderPhotosHighlightUneGrid(context, "t_photos", photos), photos);
        assertEquals(Arrays.asList("Concert de l'Orchestre national", "Bœuf des musiciens", "Exposition Photo Lomé"), titles(photos.items));
        GBWidgetContentItem une = (GBWidgetContentItem) photos.items.get(0);
        GBWidgetContentItem cell = (GBWidgetContentItem) photos.items.get(2);
        assertEquals(GBWidgetContentItem.Layout.UNE, une.getLayout());
        assertEquals(1f, une.getSpanWidth(), 0f);
        assertEquals(GBWidgetContentItem.Layout.GRID, cell.getLayout());
        assertEquals(0.5f, cell.getSpanWidth(), 0f);
        assertNull(cell.getInfos());
    }

    @Test
    public void aMapWidgetGivesEachPlaceItsDistanceOrElseItsAddress() throws Exception {
        AppServer.start();
        Application context = RuntimeEnvironment.getApplication();
        // The permission and a last known passive location give the loader a position to measure
        // distances from.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.PASSIVE_PROVIDER);
        here.setLatitude(6.1319);
        here.setLongitude(1.2228);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, here);

        // The node is kept so distanceDisabled can be switched on later for a second build.
        ObjectNode settings = widget("t_places", "Map", "MapView", "agenda").put("nbItems", 2);
        Capture places = new Capture();
        build(new WidgetLoaderMapView(context, "t_places", places), places);
        assertEquals(Arrays.asList("GBWidgetMap", "Concert de l'Orchestre national", "Bœuf des musiciens"), titles(places.items));
        // The distance is shown with one decimal and " km". The first place is close enough to the
        // set location to round to 0.0.
        assertEquals("0.0 km", ((GBWidgetContentItem) places.items.get(1)).getInfos());
        assertEquals("3.6 km", ((GBWidgetContentItem) places.items.get(2)).getInfos());
        assertNull(((GBWidgetContentItem) places.items.get(2)).getThumbnailUrl());

        // With distances disabled, the infos fall back to the place's address.
        settings.put("distanceDisabled", true);
        places = new Capture();
        build(new WidgetLoaderMapView(context, "t_places", places), places);
        assertEquals("Hôtel Sarakawa, Lomé", ((GBWidgetContentItem) places.items.get(2)).getInfos());
    }

    @Test
    public void aMapViewWidgetShowsItsPlacesOnAMapAtItsDefaultArea() throws Exception {
        AppServer.start();
        // The shipped places section: one map view widget of the agenda's places.
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                RootActivity.createSectionIntent(RuntimeEnvironment.getApplication(), "places", null, null)).setup().get();
        SupportMapFragment fragment = null;
        // Polls until a SupportMapFragment with a shown view exists. A later fragment that does
        // not match keeps the earlier find.
        for (int i = 0; i < 250 && fragment == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Fragment shown : root.getSupportFragmentManager().getFragments()) {
                fragment = shown instanceof SupportMapFragment && shown.getView().isShown() ? (SupportMapFragment) shown : fragment;
            }
        }
        // A one-element array, so the anonymous callback can hand the map back to the test.
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // Idling delivers the onMapReady callback before the map is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, map[0].getMarkers().size());
        assertEquals("Bœuf des musiciens", map[0].getMarkers().get(1).getTitle());
        // The camera target latitude and zoom are checked against the widget's default area.
        assertEquals(6.14, map[0].getCameraPosition().target.latitude, 1e-5);
        assertEquals(12, map[0].getCameraPosition().zoom, 0);
    }

    @Test
    public void aPodcastWidgetsSoundOpensTheSoundScreenWithTheWidgetsSounds() throws Exception {
        AppServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No nbItems is set here, and the build yields three sounds.
        widget("t_sounds", "Sound", "ListCard", "podcasts");
        Capture sounds = new Capture();
        build(new WidgetLoaderPodcastListCard(activity, "t_sounds", sounds), sounds);
        assertEquals(Arrays.asList("Sport : le bilan", "Débat : la décentralisation", "Le journal de la semaine"), titles(sounds.items));
        assertEquals("Trois élus débattent.", ((GBWidgetContentItem) sounds.items.get(1)).getSummary());

        // The item's click needs no view here; it starts the detail screen from the activity given
        // to the loader.
        sounds.items.get(1).onClick(null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundDetailActivity.class.getName(), started.getComponent().getClassName());
        // The tapped item's index is passed as the position, together with all three of the
        // widget's sounds.
        assertEquals(1, started.getIntExtra(SoundDetailActivity.EXTRA_POSITION, -1));
        assertEquals(3, started.getParcelableArrayListExtra(SoundDetailActivity.EXTRA_SOUNDS).size());
    }

    @Test
    public void anEmptyContentSourceGivesNoLoneHeaderAndAFailedOneNoItems() throws Exception {
        AppServer.start();
        Context context = RuntimeEnvironment.getApplication();
        widget("t_empty", "Event", "ListCard", "agenda").putObject("header").put("enabled", true).put("title", "Agenda");
        ((ObjectNode) WidgetsSettings.getGbsettingsWidgets("t_empty")).putObject("contentSource").putObject("params").put("category_index", "9");
        Capture empty = new Capture();
        build(new WidgetLoaderEventListCard(context, "t_empty", empty), empty);
        assertEquals(0, empty.items.size());

        // A request that the server answers with a failure leaves items null while told becomes
        // true.
        widget("t_failed", "Article", "ListClassic", "agenda").putObject("contentSource").put("request", "http://127.0.0.1:8765/api/sections/nothing/items");
        Capture failed = new Capture();
        build(new WidgetLoaderArticleListClassic(context, "t_failed", failed), failed);
        assertTrue(failed.told);
        assertNull(failed.items);
    }
}
