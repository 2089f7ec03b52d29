/*
 * Checks the news section's article lists, their ads cell, the article detail screen and item
 * links, against content served by the stub app server. openNews puts the section fragment in an
 * activity and runs the main looper until its first subsection page has items; cells turns that
 * page's adapter into short labels of indicator kind and article id for the tests to compare. The
 * template test edits the shared news settings in place and restores them in a finally block,
 * since every test reads the same settings tree.
 */
package com.obvizo.v2.core.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.epawa.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.articles.list.fragments.ArticleListPagerFragment;
import com.obvizo.v2.core.articles.list.indicators.*;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

    /**
     * At most 500 rounds of a 10 ms sleep plus a looper idle; on timeout it returns silently, so
     * the caller's next assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The news section as the menu opens it, and its first page (Politique) once loaded. */
    private static AbsBaseListFragment openNews(FragmentActivity activity) throws InterruptedException {
        // The null arguments open the section as the menu would, with no item.
        Fragment section = NavigationAndDetailsFactory.createSectionFragment("news", null, null);
        assertTrue(section instanceof ArticleListPagerFragment);
        // commitNow attaches the section at once, so its child fragment manager exists before the
        // polling starts.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, section).commitNow();
        // A one-element array lets the lambda hand the found page out.
        AbsBaseListFragment[] page = new AbsBaseListFragment[1];
        waitFor(() -> {
            for (Fragment child : section.getChildFragmentManager().getFragments()) {
                // The child pages appear asynchronously, so each poll searches them again for the
                // one at subsection index 0.
                if (child.getArguments().getInt("subsectionIndex") == 0) {
                    page[0] = (AbsBaseListFragment) child;
                }
            }
            // Waiting for items as well as the page ensures its data has loaded.
            return page[0] != null && page[0].getRecyclerAdapter().getItemCount() > 0;
        });
        // One more idle lets the recycler view bind and lay out the cells that just arrived.
        shadowOf(Looper.getMainLooper()).idle();
        return page[0];
    }

    private static List<String> cells(AbsBaseListFragment page) {
        List<String> cells = new ArrayList<>();
        GBBaseRecyclerAdapter adapter = page.getRecyclerAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object cell = adapter.getIndicator(i);
            // The label is the indicator's class name without "ArticleList" and "Indicator", plus
            // the article id for article indicators; for example, ArticleListClassicIndicator
            // holding article 105 gives "Classic 105", while an ads cell gives "ClassicAds" with
            // no id.
            cells.add(cell.getClass().getSimpleName().replace("ArticleList", "").replace("Indicator", "")
                    + (cell instanceof ArticleListBaseIndicator ? " " + ((ArticleListBaseIndicator) cell).getArticle().getId() : ""));
        }
        return cells;
    }

    private static String text(View cell, int id) {
        TextView view = cell.findViewById(id);
        // null marks a hidden view, so the tests can tell hidden text from empty text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void eachTemplateShowsTheSectionsArticlesAsItsDesignSays() throws Exception {
        AppServer.start();
        ObjectNode news = (ObjectNode) Settings.getGbsettingsSections("news");
        // The design node is kept so the summary and date switches can be changed and then
        // restored.
        ObjectNode design = (ObjectNode) news.get("design");
        // Politique, newest first: 105, 103, 101.
        Object[][] templates = {
                {"article_list_classic", Arrays.asList("Classic 105", "Classic 103", "Classic 101")},
                {"article_list_classic_une", Arrays.asList("ClassicUneHeadline 105", "ClassicUne 103", "ClassicUne 101"), "ClassicUne 105"},
                {"article_list_grid_classic", Arrays.asList("Grid 105", "Grid 103", "Grid 101")},
                {"article_list_unegrid", Arrays.asList("UneGrid1 105", "UneGrid2 103", "UneGrid2 101"), "UneGrid2 105"},
                {"article_list_visuels", Arrays.asList("Visuels 105", "Visuels 103", "Visuels 101")},
                {"article_list_checkerboard", Arrays.asList("CheckerboardRightImage 105", "CheckerboardLeftImage 103", "CheckerboardRightImage 101")},
                {"article_list_slideshow", Arrays.asList("SlideshowCell1"), "SlideshowCell2 105"}};
        try {
            for (Object[] template : templates) {
                String name = (String) template[0];
                // The template is written before the fragment is built, so the new page reads it.
                news.put("template", name);
                FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                AbsBaseListFragment page = openNews(activity);
                assertEquals(name, template[1], cells(page));
                View first = page.getRecyclerView().getChildAt(0);
                if (first instanceof CommonListSlideshowCell) {
                    // The slideshow holds the three articles; a tap on a slide opens its article.
                    ViewGroup slides = (ViewGroup) ((ViewGroup) first).getChildAt(0);
                    assertEquals(3, ((android.support.v7.widget.RecyclerView) slides).getAdapter().getItemCount());
                    assertEquals("Élections locales : le calendrier", text(slides.getChildAt(0), R.id.article_cell_title));
                    slides.getChildAt(0).performClick();
                } else {
                    assertEquals(name, "Élections locales : le calendrier", text(first, R.id.article_cell_title));
                    // The une grid's first article takes both columns, the grid's a half.
                    float share = (float) first.getWidth() / page.getRecyclerView().getWidth();
                    assertEquals(name, name.contains("unegrid") ? 1 : name.contains("grid") ? 0.5 : 1, share, 0.01);
                    first.performClick();
                }
                // In every template, the first cell or slide opens the detail of article 105, the
                // newest article.
                Intent detail = shadowOf(activity).getNextStartedActivity();
                assertEquals(name, ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
                com.obvizo.v2.core.data.models.content.GBArticle article = detail.getParcelableExtra(ArticleDetailActivity.EXTRA_ARTICLE);
                assertEquals(name, "105", article.getId());
                if (template.length > 2) {
                    // A further page appended (reset false) goes on in the later cells' layout.
                    page.getRecyclerAdapter().addListData(Arrays.asList(article), false);
                    List<String> cells = cells(page);
                    // The last label shows the layout later cells take; for example, classic_une
                    // gives "ClassicUne 105" rather than a second headline, and slideshow gives a
                    // plain slide cell.
                    assertEquals(name, template[2], cells.get(cells.size() - 1));
                }
            }

            // The section's design: summaries shown, then turned off.
            news.put("template", "article_list_classic");
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The design's defaults show the summary and date.
            View first = openNews(activity).getRecyclerView().getChildAt(0);
            assertEquals("Le scrutin aura lieu au printemps.", text(first, R.id.article_cell_summary));
            assertEquals("11/12/2026 07:00", text(first, R.id.article_cell_date));
            design.put("showSummary", false);
            design.put("showDate", false);
            // A new activity and fragment are needed, since cells already bound keep the design
            // they were bound with.
            first = openNews(Robolectric.buildActivity(FragmentActivity.class).setup().get()).getRecyclerView().getChildAt(0);
            assertEquals(null, text(first, R.id.article_cell_summary));
            assertEquals(null, text(first, R.id.article_cell_date));
            assertEquals("Élections locales : le calendrier", text(first, R.id.article_cell_title));
        } finally {
            // These restore the defaults the other tests expect, even after a failed assertion.
            news.put("template", "article_list_classic");
            design.put("showSummary", true);
            design.put("showDate", true);
        }
    }

    @Test
    public void nativeAdJoinsTheListAtItsIndexAsAnAdsCell() throws Exception {
        AppServer.start();
        AbsBaseListFragment page = openNews(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // The page asks Facebook for a native ad (the settings give no placement id, so none comes);
        // an ad that comes is handed to the page, its listener.
        waitFor(() -> ShadowLog.getLogsForTag("FacebookNativeAdsManager").stream().anyMatch(log -> log.msg.equals("getting Facebook banner")));
        // The wait ends silently on timeout, so this checks that the ad request really happened.
        assertTrue(ShadowLog.getLogsForTag("FacebookNativeAdsManager").stream().anyMatch(log -> log.msg.equals("getting Facebook banner")));
        GBNativeAd ad = new GBNativeAd();
        ad.setTitle("Tissus de Lomé");
        ad.setCallToAction("Découvrir");
        // Index 1 places the ad after the first article.
        ad.setIndex(1);
        ((AdsManagerListener) page).onAdExists(ad);
        // Idling lets the adapter insert and bind the ad cell.
        shadowOf(Looper.getMainLooper()).idle();
        // The ad takes position 1, and the later articles shift down by one.
        assertEquals(Arrays.asList("Classic 105", "ClassicAds", "Classic 103", "Classic 101"), cells(page));
        View cell = page.getRecyclerView().getChildAt(1);
        assertEquals("Tissus de Lomé", text(cell, R.id.article_cell_title));
        assertEquals("Découvrir", text(cell, R.id.article_cell_action));
    }

    @Test
    public void articleDetailShowsTheArticleAndActsOnItsToolbar() throws Exception {
        AppServer.start();
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Child 1 is the second cell, article 103.
        openNews(list).getRecyclerView().getChildAt(1).performClick();
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Réforme de la décentralisation", text(detail.getWindow().getDecorView(), R.id.article_cell_title));
        TextView content = detail.findViewById(R.id.article_cell_summary);
        // trim drops any whitespace the rendered content adds around the body text.
        assertEquals("Les communes gagneront de nouvelles compétences.", content.getText().toString().trim());

        // news: share, favorite (a bookmark section exists), comment (disabled), font size.
        ViewGroup items = detail.findViewById(R.id.toolbar_items);
        List<CommonToolbarItem.ItemType> types = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            types.add(((CommonToolbarItem) items.getChildAt(i)).getType());
        }
        assertEquals(Arrays.asList(CommonToolbarItem.ItemType.SHARE, CommonToolbarItem.ItemType.FAVORITE,
                CommonToolbarItem.ItemType.FONT_MINUS, CommonToolbarItem.ItemType.FONT_PLUS), types);

        float size = content.getTextSize();
        // Toolbar children follow the types above: 0 share, 1 favorite, 2 smaller font, 3 larger
        // font.
        items.getChildAt(3).performClick();
        assertTrue(content.getTextSize() > size);
        items.getChildAt(2).performClick();
        // The first smaller-font click undoes the larger-font click, and the second goes below the
        // starting size.
        items.getChildAt(2).performClick();
        assertTrue(content.getTextSize() < size);

        items.getChildAt(1).performClick();
        assertTrue(items.getChildAt(1).isSelected());
        // Favorites are kept as a set of ids under the section's key, here only article 103.
        assertEquals(Arrays.asList("103"), new ArrayList<>(detail.getSharedPreferences(AbstractToolbar.FAVORITES_PREFERENCES, 0).getStringSet("news", null)));

        items.getChildAt(0).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps a send intent whose text is the article title.
        assertEquals("Réforme de la décentralisation", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void itemLinkOpensTheArticleDetail() throws Exception {
        AppServer.start();
        // The root is built without an intent, so only the link calls below decide what opens.
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        GBLinkNavigationController.openLinkNavigation(root, "epawa://gotoitem?section=news&item=104", false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(root).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), started.getComponent().getClassName());
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, started).setup().get();
        // The detail loads article 104 by its id asynchronously, so the test waits for it.
        waitFor(() -> detail.getArticle() != null);
        assertEquals("Marathon de Lomé : record battu", text(detail.getWindow().getDecorView(), R.id.article_cell_title));

        // Id 999 does not exist, so the detail that opens shows the error title in place of the
        // article's.
        GBLinkNavigationController.openLinkNavigation(root, "epawa://gotoitem?section=news&item=999", false);
        shadowOf(Looper.getMainLooper()).idle();
        ArticleDetailActivity missing = Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(root).getNextStartedActivity()).setup().get();
        TextView title = missing.findViewById(R.id.article_cell_title);
        // The title is filled only once loading fails, so the test waits until it has text.
        waitFor(() -> title.getText().length() > 0);
        assertEquals(com.obvizo.v2.core.data.languages.Languages.getErrorTitle(), title.getText().toString());
    }
}
