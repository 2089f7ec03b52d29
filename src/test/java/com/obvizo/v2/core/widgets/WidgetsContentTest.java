package com.obvizo.v2.core.widgets;

import static com.obvizo.v2.core.widgets.WidgetsHomeTest.content;
import static com.obvizo.v2.core.widgets.WidgetsHomeTest.find;
import static com.obvizo.v2.core.widgets.WidgetsHomeTest.openHome;
import static com.obvizo.v2.core.widgets.WidgetsHomeTest.textViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.widgets.content.data.GBWidgetContentItem;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerPolaroid;
import com.obvizo.v2.core.widgets.home.WidgetsHomeFragment;
import com.obvizo.v2.data.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WidgetsContentTest {

    /** What the loader told its listener: its items, or null after a failure. */
    static class Capture implements WidgetLoader.WidgetLoaderListener {
        List<GBWidgetItem> items;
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

    private static final List<String> WIDGETS = Arrays.asList("t_videos", "t_photos", "t_places", "t_sounds", "t_empty", "t_failed");

    @After
    public void removeWidgets() {
        ((ObjectNode) Settings.getObject(Settings.getGbsettings(), "widgets")).remove(WIDGETS);
    }

    private static ObjectNode widget(String id, String type, String template, String sectionId) {
        return ((ObjectNode) Settings.getObject(Settings.getGbsettings(), "widgets")).putObject(id)
                .put("type", "GBWidgetType" + type).put("template", "GBWidgetContentTemplateType" + template).put("sectionId", sectionId);
    }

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
            titles.add(item instanceof GBWidgetContentItem ? ((GBWidgetContentItem) item).getTitle() : item.getClass().getSimpleName());
        }
        return titles;
    }

    @Test
    public void homeShowsTheArticleAndEventWidgetsAndAnArticleOpensInItsSection() throws Exception {
        AppServer.start();
        RootActivity root = openHome();
        WidgetsHomeFragment home = (WidgetsHomeFragment) content(root);
        for (int i = 0; i < 250 && home.getRecyclerView().getAdapter().getItemCount() < 12; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        List<String> shown = new ArrayList<>();
        for (TextView text : textViews(home.getRecyclerView())) {
            if (text.getVisibility() == View.VISIBLE) {
                shown.add(text.getText().toString());
            }
        }
        // The une article list (newest first), the sport banner's first page, the two next events with their dates.
        assertEquals(Arrays.asList("À la une", "Élections locales : le calendrier", "11 Dec 2026", "Marathon de Lomé : record battu", "10 Dec 2026",
                "Réforme de la décentralisation", "9 Dec 2026", "Marathon de Lomé : record battu", "10 Dec 2026",
                "Prochains événements", "Concert de l'Orchestre national", "Friday 15 January 2027 from 20:00 to 23:00", "Un programme de musiques d'Afrique de l'Ouest.",
                "Exposition Photo Lomé", "From Wednesday 20 January 2027 to Saturday 20 February 2027", "Cinquante photographes exposent."), shown.subList(4, shown.size()));

        ((View) find(home.getRecyclerView(), "Élections locales : le calendrier").getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        assertEquals(Arrays.asList("GBWidgetHeader", "GBWidgetBannerItem"), titles(videos.items));
        assertEquals(Arrays.asList("Élections locales : le calendrier", "Marathon de Lomé : record battu", "Réforme de la décentralisation"),
                titles(((GBWidgetBannerItem) videos.items.get(1)).getWidgetItemsList()));

        // The une grid: the first item over the row, the next ones in two columns.
        widget("t_photos", "Photo", "HighlightUneGrid", "agenda").put("nbItems", 3).put("showInfos", false);
        Capture photos = new Capture();
        build(new WidgetLoaderPhotosHighlightUneGrid(context, "t_photos", photos), photos);
        assertEquals(Arrays.asList("Concert de l'Orchestre national", "Exposition Photo Lomé", "Festival Jazz au bord de mer"), titles(photos.items));
        GBWidgetContentItem une = (GBWidgetContentItem) photos.items.get(0);
        GBWidgetContentItem cell = (GBWidgetContentItem) photos.items.get(2);
        assertEquals(GBWidgetContentItem.Layout.UNE, une.getLayout());
        assertEquals(1f, une.getSpanWidth(), 0f);
        assertEquals(GBWidgetContentItem.Layout.GRID, cell.getLayout());
        assertEquals(0.5f, cell.getSpanWidth(), 0f);
        assertNull(cell.getInfos());
    }
}
