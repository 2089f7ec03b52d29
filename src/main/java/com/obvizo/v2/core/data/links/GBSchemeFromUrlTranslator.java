/*
 * Maps a web address or site-relative path onto an in-app route. A path that is a single main slug
 * is first swapped for the link url configured for it in Settings. When a base url is known (the
 * app base for paths starting with "/", otherwise one looked up by GBLinksManager), processCMSLink
 * reads the section, item and cat parameters, then the "/i/" and "/c/" path forms, module-specific
 * screens and login, logout or root. Without a base url, GBLinksManager is asked for a matching
 * section, which gives an ITEM_BY_URL route or UNKNOWN.
 */
package com.obvizo.v2.core.data.links;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class GBSchemeFromUrlTranslator extends GBSchemeBaseTranslator {

    @Override
    public GBLinkScheme translateIntoScheme(String link, GBLinkContextBundle context) {
        return this.processLinkCreation(link, context);
    }

    private GBLinkScheme processLinkCreation(String link, GBLinkContextBundle contextBundle) {

        GBLinkScheme scheme = new GBLinkScheme();

        String resolvedLink = link;

        // getMainSlugUrl returns null unless the path after the base is one segment with a
        // configured link; in that case the configured url replaces the link for the rest of the
        // method.
        String mainslug = getMainSlugUrl(resolvedLink);
        if (Utils.isStringValid(mainslug))
            resolvedLink = mainslug;

        String baseUrlCorresponding;

        if (resolvedLink.startsWith("/")) {

            baseUrlCorresponding = GBLinksManager.getAppBaseURL();
        } else {

            baseUrlCorresponding = GBLinksManager.getBaseUrlCorrespondingToUrl(resolvedLink);

        }

        if (Utils.isStringValid(baseUrlCorresponding)) {

            scheme = this.processCMSLink(resolvedLink, baseUrlCorresponding);

        } else {

            // The context bundle is dereferenced only on this path, so callers must pass a
            // non-null one when the link has no known base url.
            String sectionCorresponding = GBLinksManager.instance().getSectionIdCorresponding(resolvedLink, contextBundle.getSectionId());

            if (Utils.isStringValid(sectionCorresponding)) {

                scheme.generateItemUrlScheme(sectionCorresponding, resolvedLink);

            } else {
                scheme.setType(GBLinkScheme.GBLinkType.UNKNOWN);
            }

        }

        return scheme;
    }

    private GBLinkScheme processCMSLink(String link, String baseUrlCorresponding) {

        GBLinkScheme scheme = new GBLinkScheme();

        String relativeUrl = link.replace(baseUrlCorresponding, "");

        // "section=" follows "?", "&" or "#!", so a parameter that merely ends in "section" does
        // not match.
        String sectionId = Utils.findParamInUrl(link, ".*[?&!]section=([^&]+)", null);

        String itemId = Utils.findParamInUrl(link, ".*[?&]item=([^&]+)", null);
        if (!Utils.isStringValid(itemId))
            itemId = Utils.findParamInUrl(link, ".*[?&]user=([^&]+)", null);

        String categoryIndexString = Utils.findParamInUrl(link, ".*[?&]cat=([^&]+)", null);

        // Takes the first path segment, so "/shop/i/42" gives "shop"; an empty relative url gives
        // an empty string, because "".split("/") returns one empty element.
        String sectionIdToGet = getFirstPathOfRelativeUrl(relativeUrl);

        String sectionIdUniqueValidated = getV4SectionIdFromSectionPath(sectionIdToGet);

        // Explicit query parameters win over any path form; the path forms below also need the
        // first segment to resolve to a section.
        if (Utils.isStringValid(sectionId)) {

            if (Utils.isStringValid(itemId)) {
                scheme.generateItemScheme(sectionId, itemId);

            } else {

                scheme.generateCategoryScheme(sectionId, categoryIndexString);

            }

        } else if (relativeUrl.contains("/i/") && Utils.isStringValid(sectionIdUniqueValidated)) {

            // Captures the segment after the last "/i/" in the full link, up to the next slash;
            // for example, ".../shop/i/42" gives "42".
            String itemPathCorresponding = Utils.findParamInUrl(link, ".*\\/i\\/([^\\/]+)", null);

            if (Utils.isStringValid(itemPathCorresponding)) {

                scheme.generateItemScheme(sectionIdUniqueValidated, itemPathCorresponding);

            } else {
                scheme.setType(GBLinkScheme.GBLinkType.UNKNOWN);
            }

        } else if (relativeUrl.contains("/c/") && Utils.isStringValid(sectionIdUniqueValidated)) {

            String categoryPathCorresponding = Utils.findParamInUrl(link, ".*\\/c\\/([^\\/]+)", null);

            if (Utils.isStringValid(categoryPathCorresponding)) {

                scheme.generateCategoryScheme(sectionIdUniqueValidated, categoryPathCorresponding);

            } else {

                // A "/c/" with nothing after it falls back to the section itself.
                scheme.generateSectionScheme(sectionIdUniqueValidated);

            }

        } else if (Utils.isStringValid(sectionIdUniqueValidated)) {

            // The section's module type selects special screens: a LOYALTY section with
            // "#clubcard" opens the club card, and a PROFILE section with "/push" opens push
            // settings when "(panel:settings)" is present and push history otherwise.
            SettingsConstants.ModuleType type = Settings.getGbsettingsSectionsType(sectionIdUniqueValidated);

            if (type == SettingsConstants.ModuleType.LOYALTY && link.contains("#clubcard")) {

                scheme.generateClubCardScreenScheme(sectionIdUniqueValidated);

            } else if (type == SettingsConstants.ModuleType.PROFILE && link.contains("/push")) {

                if (link.contains("(panel:settings)")) {

                    scheme.generatePushSettingsScreenScheme(sectionIdUniqueValidated);

                } else {
                    scheme.generatePushHistoryScreenScheme(sectionIdUniqueValidated);
                }

            } else {
                scheme.generateSectionScheme(sectionIdUniqueValidated);
            }

        } else if (Utils.isStringValid(sectionIdToGet)) {

            if (sectionIdToGet.contentEquals("login")) {

                scheme.generateLoginScheme();

            } else if (sectionIdToGet.contentEquals("logout")) {

                scheme.generateLogoutScheme();
            } else if (sectionIdToGet.contentEquals("root")) {

                scheme.generateHomeScheme();

            }

        }
        return scheme;
    }

    private static String getFirstPathOfRelativeUrl(String relativeUrl) {
        String sectionIdToGet = null;

        String relativeUrlCpy = relativeUrl;
        if (relativeUrlCpy.startsWith("/")) {
            // Only one leading slash is removed, so "//a" yields an empty first segment.
            relativeUrlCpy = relativeUrlCpy.replaceFirst("/", "");
        }

        String[] splittedPath = relativeUrlCpy.split("/");
        if (splittedPath.length > 0) {

            sectionIdToGet = splittedPath[0];
        }
        return sectionIdToGet;
    }

    private static String getV4SectionIdFromSectionPath(final String sectionPath) {
        String sectionIdUniqueValidated = null;

        if (Utils.isStringValid(sectionPath)) {

            sectionIdUniqueValidated = GBLinksManager.instance().getSectionIdCorrespondingToRewritedUrl(sectionName(sectionPath));

        }
        return sectionIdUniqueValidated;
    }

    /**
     * @param relativeUrl like 'anApi1/c/aCat1'
     * @return the matching section id, or null
     */
    public static String retrieveV4SectionIdFromRelativeUrl(final String relativeUrl) {
        String sectionPath = getFirstPathOfRelativeUrl(relativeUrl);
        return getV4SectionIdFromSectionPath(sectionPath);
    }

    // strips any '#' fragment from the section path
    private static String sectionName(final String sectionName) {

        String copyStr = sectionName;
        int index = copyStr.indexOf("#");
        if (index != -1)
            copyStr = copyStr.substring(0, index);
        return copyStr;
    }

    public static String getMainSlugUrl(String mainSlugUrl) {

        String sectionPath = mainSlugUrl;

        if (!sectionPath.startsWith("/")) {
            String baseUrlCorresponding = GBLinksManager.getBaseUrlCorrespondingToUrl(sectionPath);

            if (Utils.isStringValid(baseUrlCorresponding)) {

                sectionPath = sectionPath.replace(baseUrlCorresponding, "");

            } else {

                sectionPath = null;

            }

        }

        if (Utils.isStringValid(sectionPath)) {

            if (sectionPath.startsWith("/"))
                sectionPath = sectionPath.replaceFirst("/", "");

            String[] splittedPath = sectionPath.split("/");

            if (splittedPath.length == 1) {

                String mainslug = splittedPath[0];

                return Settings.getGbsettingsMainslugsLinkUrl(mainslug);
            }

        }
        return null;
    }

    private static final String[] PRIVATE_ACTIONS = {"login", "logout"};
    /**
     * Only an exact single-segment match counts: "/login" and "login/" are protected, while
     * "/a/login" and "/login?x=1" are not.
     */
    public static boolean isProtectedActionWithRelativePath(String relativePath) {

        String actionPath = relativePath;
        if (actionPath.startsWith("/"))
            actionPath = actionPath.replaceFirst("/", "");

        String[] splittedPath = actionPath.split("/");
        if (splittedPath.length == 1) {
            for (String action : PRIVATE_ACTIONS) {
                if (splittedPath[0].contentEquals(action))
                    return true;
            }
        }
        return false;
    }

}
