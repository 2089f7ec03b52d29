package com.obvizo.v2.core.data.links;

import com.fasterxml.jackson.databind.JsonNode;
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

    public static synchronized GBLinksManager instance() {
        if (instance == null) {
            instance = new GBLinksManager();
        }
        return instance;
    }

    private GBLinksManager() {
    }

    private static String[] getBaseUrls() {
        return Settings.getStringArray(Settings.getObject(Settings.getGbsettings(), "links"), "baseUrls");
    }

    public static String getAppBaseURL() {
        String[] baseUrls = getBaseUrls();
        return baseUrls.length > 0 ? baseUrls[0] : null;
    }

    /** The known base URL that the url starts with, or null. */
    public static String getBaseUrlCorrespondingToUrl(String url) {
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
        Iterator<String> names = sections == null ? null : sections.fieldNames();
        while (names != null && names.hasNext()) {
            ids.add(names.next());
        }
        return ids;
    }

    /** The id of the section whose slug (or id) is this path, or null. */
    public String getSectionIdCorrespondingToRewritedUrl(String sectionPath) {
        for (String sectionId : getSectionIds()) {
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
        if (contextSectionId != null && sectionIds.remove(contextSectionId)) {
            sectionIds.add(0, contextSectionId);
        }
        for (String sectionId : sectionIds) {
            String prefix = Settings.getString(Settings.getGbsettingsSections(sectionId), "itemUrlPrefix", null);
            if (Utils.isStringValid(prefix) && link.startsWith(prefix)) {
                return sectionId;
            }
        }
        return null;
    }
}
