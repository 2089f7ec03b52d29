package com.obvizo.v2.core.data.links;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.activities.InternBrowserActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Knows the app's web addresses ("links" in the settings: its base URLs, the first being the app's
 * own) and which section a web path or an outside item URL belongs to (a section's "slug" and
 * "itemUrlPrefix").
 */
public class GBLinksManager {

    private static GBLinksManager instance;

    /**
     * Created on first call; synchronized so two threads calling first still share one instance.
     */
    public static synchronized GBLinksManager instance() {
        if (instance == null) {
            instance = new GBLinksManager();
        }
        return instance;
    }

    private GBLinksManager() {
    }

    /**
     * Reads the settings on every call rather than keeping a copy, so each caller sees the current
     * "links" entry.
     */
    private static String[] getBaseUrls() {
        return Settings.getStringArray(Settings.getObject(Settings.getGbsettings(), "links"), "baseUrls");
    }

    public static String getAppBaseURL() {
        String[] baseUrls = getBaseUrls();
        // Null when the settings list no base URL.
        return baseUrls.length > 0 ? baseUrls[0] : null;
    }

    /** The known base URL that the url starts with, or null. */
    public static String getBaseUrlCorrespondingToUrl(String url) {
        // The first listed base URL that prefixes the url wins: with "base" listed before
        // "base/shop", a url under base/shop returns "base". Invalid entries and a null url never
        // match.
        for (String baseUrl : getBaseUrls()) {
            if (Utils.isStringValid(baseUrl) && url != null && url.startsWith(baseUrl)) {
                return baseUrl;
            }
        }
        return null;
    }

    private static List<String> getSectionIds() {
        List<String> ids = new ArrayList<>();
        JsonNode sections = Settings.getObject(Settings.getGbsettings(), "sections");
        // Missing "sections" gives an empty list rather than null.
        Iterator<String> names = sections == null ? null : sections.fieldNames();
        while (names != null && names.hasNext()) {
            ids.add(names.next());
        }
        return ids;
    }

    /** The id of the section whose slug (or id) is this path, or null. */
    public String getSectionIdCorrespondingToRewritedUrl(String sectionPath) {
        for (String sectionId : getSectionIds()) {
            // A path matches a section by its id as well as by its slug. sectionPath must not be
            // null, since its equals is called whenever the id does not match.
            if (sectionId.equals(sectionPath) || sectionPath.equals(Settings.getString(Settings.getGbsettingsSections(sectionId), "slug", null))) {
                return sectionId;
            }
        }
        return null;
    }

    /**
     * The id of the section whose items live under the link (its "itemUrlPrefix"), the context
     * section first; null when none.
     */
    public String getSectionIdCorresponding(String link, String contextSectionId) {
        List<String> sectionIds = getSectionIds();
        // Moves the context section to the front so its prefix wins when several match; remove
        // returns false for an unknown id, which is then not added.
        if (contextSectionId != null && sectionIds.remove(contextSectionId)) {
            sectionIds.add(0, contextSectionId);
        }
        for (String sectionId : sectionIds) {
            String prefix = Settings.getString(Settings.getGbsettingsSections(sectionId), "itemUrlPrefix", null);
            // link must not be null; sections without a valid prefix are skipped.
            if (Utils.isStringValid(prefix) && link.startsWith(prefix)) {
                return sectionId;
            }
        }
        return null;
    }

    /** The route of a link: custom-scheme links through their translator, web links through theirs. */
    public GBLinkScheme translate(GBLinkContextBundle contextBundle) {
        String link = contextBundle.getLink();
        // A null link gives an empty scheme without calling either translator.
        if (link == null) {
            return new GBLinkScheme();
        }
        if (link.startsWith("obvizo://") || link.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME)) {
            return new GBSchemeFromCustomTranslator().translateIntoScheme(link, contextBundle);
        }
        return new GBSchemeFromUrlTranslator().translateIntoScheme(link, contextBundle);
    }

    /** Opens the link of the bundle where its route leads: a section, an item, home, the in-app
     * browser (InternBrowserActivity) or an outside one. */
    public void openLink(GBLinkContextBundle contextBundle) {
        GBLinkScheme scheme = translate(contextBundle);
        switch (scheme.getType()) {
            case SECTION:
                navigateToSection(contextBundle, scheme.getSectionId(), scheme.getCategoryIndexString());
                break;
            case ITEM_BY_ID:
                openRoot(contextBundle.getContext(), scheme.getSectionId(), null, scheme.getItemId());
                break;
            case ITEM_BY_URL:
                // The item URL goes where ITEM_BY_ID passes the item id.
                openRoot(contextBundle.getContext(), scheme.getSectionId(), null, scheme.getUrl());
                break;
            case HOME:
                openRoot(contextBundle.getContext(), null, null, null);
                break;
            case INTERN_BROWSER:
                startActivity(contextBundle.getContext(), new Intent(contextBundle.getContext(), InternBrowserActivity.class)
                        .setData(Uri.parse(scheme.getUrl())));
                break;
            case EXTERN_BROWSER:
                startActivity(contextBundle.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(scheme.getUrl())));
                break;
            // Other types only log a warning; nothing is opened.
            default:
                GBLog.w("GBLinksManager", "No navigation for " + scheme.getType() + ": " + contextBundle.getLink());
        }
    }

    /** Opens the section (and its category, when valid) in the root screen. */
    public void navigateToSection(GBLinkContextBundle contextBundle, String sectionId, String categoryIndex) {
        openRoot(contextBundle.getContext(), sectionId, categoryIndex, null);
    }

    /**
     * In the root screen when the context is one, else by starting the root screen. A null
     * section opens the first one.
     */
    private static void openRoot(Context context, String sectionId, String categoryIndex, String itemId) {
        // A root activity switches section in place instead of starting another root screen.
        if (context instanceof RootActivity) {
            RootActivity root = (RootActivity) context;
            if (sectionId == null) {
                root.openFirstSection(true);
            } else {
                root.openSection(sectionId, categoryIndex, itemId);
            }
        } else {
            startActivity(context, RootActivity.createSectionIntent(context, sectionId, categoryIndex, itemId));
        }
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK; Android throws otherwise.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
