/*
 * Checks how links become GBLinkScheme routes. The custom-scheme translator handles the app's own
 * links and browser wrappers, and the URL translator handles web addresses and relative paths;
 * both use one section context built from nulls. One test also sends browser links through
 * GBLinkNavigationController. It then follows the started intent either into
 * InternBrowserActivity's web view or out as an outside VIEW intent.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.activities.InternBrowserActivity;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.links.GBSchemeFromCustomTranslator;
import com.obvizo.v2.core.data.links.GBSchemeFromUrlTranslator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /**
     * All translations share one section context built with null arguments.
     */
    private final GBLinkContextBundle context = GBLinkContextBundle.createSectionContext(null, null, null);

    private GBLinkScheme custom(String link) {
        return new GBSchemeFromCustomTranslator().translateIntoScheme(link, context);
    }

    private GBLinkScheme web(String link) {
        return new GBSchemeFromUrlTranslator().translateIntoScheme(link, context);
    }

    @Test
    public void customSchemeLinkBecomesItemOrSectionRoute() {
        GBLinkScheme item = custom("epawa://gotoitem?section=news&item=42");
        assertEquals(GBLinkScheme.GBLinkType.ITEM_BY_ID, item.getType());
        assertEquals("news", item.getSectionId());
        assertEquals("42", item.getItemId());

        // The constant is joined directly to the query, so it must end where the parameters begin;
        // cat=3 becomes the category index string "3".
        GBLinkScheme section = custom(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=agenda&cat=3");
        assertEquals(GBLinkScheme.GBLinkType.SECTION, section.getType());
        assertEquals("agenda", section.getSectionId());
        assertEquals("3", section.getCategoryIndexString());

        // A link of another scheme gives an UNKNOWN scheme rather than null.
        assertEquals(GBLinkScheme.GBLinkType.UNKNOWN, custom("mailto:someone@example.org").getType());
    }

    @Test
    public void customSchemeUrlGoesToBrowserOrToTheSectionItServes() {
        // external=1 selects the outside browser; without it the same link is INTERN_BROWSER, with
        // its url percent-decoded.
        assertEquals(GBLinkScheme.GBLinkType.EXTERN_BROWSER, custom("epawa://browser?url=https%3A%2F%2Fexample.org%2Fa&external=1").getType());
        GBLinkScheme intern = custom("epawa://browser?url=https%3A%2F%2Fexample.org%2Fa");
        assertEquals(GBLinkScheme.GBLinkType.INTERN_BROWSER, intern.getType());
        assertEquals("https://example.org/a", intern.getUrl());
        // Opened: an in-app browser link in the app's web view screen, an outside one in an outside browser.
        Application app = RuntimeEnvironment.getApplication();
        GBLinkNavigationController.openLinkNavigation(app, "epawa://browser?url=https%3A%2F%2Fexample.org%2Fa", false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InternBrowserActivity.class.getName(), started.getComponent().getClassName());
        // The decoded address must be the one loaded in the web view, which is the first child of
        // the activity's content.
        ViewGroup content = Robolectric.buildActivity(InternBrowserActivity.class, started).setup().get().findViewById(android.R.id.content);
        assertEquals("https://example.org/a", shadowOf((ObservableWebView) content.getChildAt(0)).getLastLoadedUrl());
        GBLinkNavigationController.openLinkNavigation(app, "epawa://browser?url=https%3A%2F%2Fexample.org%2Fa&external=1", false);
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/a", started.getDataString());
        // A wrapped url whose path names a section route resolves to that section instead of a
        // browser.
        GBLinkScheme native_ = custom("epawa://browser?url=https%3A%2F%2Fwww.epawa.example%2Fagenda");
        assertEquals(GBLinkScheme.GBLinkType.SECTION, native_.getType());
        assertEquals("agenda", native_.getSectionId());
        // A parameter that merely ends in "section" names no section; a stray "%" opens nothing.
        assertEquals(GBLinkScheme.GBLinkType.INTERN_BROWSER, custom("epawa://browser?url=https%3A%2F%2Fexample.org%2Fa&subsection=2").getType());
        assertEquals(GBLinkScheme.GBLinkType.UNKNOWN, custom("epawa://browser?url=https%3A%2F%2Fexample.org%2F100%").getType());
    }

    @Test
    public void webUrlBecomesRouteBySlugItemCategoryAndMainSlug() {
        // The slug "actualites" maps to section id "news", and the "/i/" segment marks the item id
        // 123.
        GBLinkScheme item = web("https://www.epawa.example/actualites/i/123");
        assertEquals(GBLinkScheme.GBLinkType.ITEM_BY_ID, item.getType());
        assertEquals("news", item.getSectionId());
        assertEquals("123", item.getItemId());

        // A path without a host is accepted; "/c/" marks a category, kept as the slug text
        // "concerts" rather than a number.
        GBLinkScheme category = web("/agenda/c/concerts");
        assertEquals(GBLinkScheme.GBLinkType.SECTION, category.getType());
        assertEquals("concerts", category.getCategoryIndexString());

        // A single path segment matching a section's main slug opens that section.
        GBLinkScheme mainSlug = web("/news");
        assertEquals(GBLinkScheme.GBLinkType.SECTION, mainSlug.getType());
        assertEquals("news", mainSlug.getSectionId());

        // The path "/root" leads to the home screen.
        assertEquals(GBLinkScheme.GBLinkType.HOME, web("https://www.epawa.example/root").getType());
    }

    @Test
    public void outsideUrlIsAnItemOnlyOfTheSectionThatServesIt() {
        // An address on an outside host becomes ITEM_BY_URL with its serving section id "news".
        GBLinkScheme item = web("https://partner.example/articles/9");
        assertEquals(GBLinkScheme.GBLinkType.ITEM_BY_URL, item.getType());
        assertEquals("news", item.getSectionId());
        // A host that no section serves gives UNKNOWN.
        assertEquals(GBLinkScheme.GBLinkType.UNKNOWN, web("https://elsewhere.example/x").getType());
    }
}
