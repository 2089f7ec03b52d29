/*
 * Turns a custom-scheme deep link back into a GBLinkScheme. The link must start with a hard-coded
 * scheme prefix or with DEEP_LINKING_CUSTOM_SCHEME; otherwise the result is UNKNOWN. Recognition
 * tries, in order, a section parameter, a url parameter and the word "root". A url not flagged as
 * external goes to GBSchemeFromUrlTranslator and opens in the internal browser only when that
 * translator returns UNKNOWN. A link that matches none of these stays UNKNOWN.
 */
package com.obvizo.v2.core.data.links;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GBSchemeFromCustomTranslator extends GBSchemeBaseTranslator {

    private  static final String TAG = "GBSchemeFromCustomTranslator";

    @Override
    public GBLinkScheme translateIntoScheme(String link, GBLinkContextBundle context) {
        return this.processLinkCreation(link, context);
    }

    private GBLinkScheme processLinkCreation(String link, GBLinkContextBundle context) {

        GBLinkScheme scheme = new GBLinkScheme();

        String prefix = "";
        // The literal prefix includes "://", while the constant alternative is matched without it.
        if (link.startsWith("obvizo://")) {
            prefix = "obvizo://";
        } else if (link.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME))
            prefix = CommonConstants.DEEP_LINKING_CUSTOM_SCHEME;

        if (Utils.isStringValid(prefix)) {
            scheme = this.processLinkRecognition(link, prefix, context);
        } else {
            scheme.setType(GBLinkScheme.GBLinkType.UNKNOWN);
        }

        return scheme;
    }

    private GBLinkScheme processLinkRecognition(String link, String prefix, GBLinkContextBundle contextBundle) {
        GBLinkScheme scheme = new GBLinkScheme();

        // The parameter searches below run on the full link, prefix included.

        // "section=" follows the prefix itself, "?", "&", "#!" or "/", so a parameter that merely
        // ends in "section" does not match.
        String sectionId = Utils.findParamInUrl(link, ".*(?:^" + prefix + "|[?&!/])section=([^&]+)", null);

        // With no item parameter, a user parameter fills the same role; for example,
        // "...?section=5&user=9" becomes an item link with item 9.
        String itemId = Utils.findParamInUrl(link, ".*[?&]item=([^&]+)", null);
        if (!Utils.isStringValid(itemId))
            itemId = Utils.findParamInUrl(link, ".*[?&]user=([^&]+)", null);

        String categoryIndexString = Utils.findParamInUrl(link, ".*[?&]cat=([^&]+)", null);

        String url = this.getUrlByRegex(link);

        // A section parameter takes precedence, so a link that carries both section and url is
        // never routed to a browser.
        if (Utils.isStringValid(sectionId)) {

            if (Utils.isStringValid(itemId)) {
                scheme.generateItemScheme(sectionId, itemId);

            } else {

                scheme.generateCategoryScheme(sectionId, categoryIndexString);

            }

        } else if (Utils.isStringValid(url)) {

            if (this.isOpenExternal(link)) {

                scheme.generateExternBrowserScheme(url);

            } else {

                // The decoded url is tried as a web link first, with the same context bundle
                // passed along.
                GBSchemeFromUrlTranslator translator = new GBSchemeFromUrlTranslator();
                GBLinkScheme newScheme = translator.translateIntoScheme(url, contextBundle);

                if (newScheme.getType() != GBLinkScheme.GBLinkType.UNKNOWN) {
                    scheme = newScheme;
                } else {
                    scheme.generateInternBrowserScheme(url);
                }

            }

        } else if (link.contains("root")) {

            // "root" is matched anywhere in the link, not only as the action.
            scheme = scheme.generateHomeScheme();

        }

        return scheme;
    }

    private boolean isOpenExternal(String url) {

        // Only the digit 1 counts; external=0 falls through to the openExternal check, which
        // matches that word anywhere in the link.
        String numberFound = Utils.findParamInUrl(url, ".*[?&]external=(\\d)", null);
        if (Utils.isStringValid(numberFound) && numberFound.contentEquals("1"))
            return true;

        return url.contains("openExternal");
    }

    private String getUrlByRegex(String link) {
        String url = "";

        // The greedy ".*" picks the last "url=" in the link, and any parameter name ending in
        // "url", such as itemUrl, matches as well.
        String urlToGo = Utils.findParamInUrl(link, ".*url=([^&]+)", null);

        if (urlToGo == null || urlToGo.length() == 0)
            return null;

        // Besides "%" escapes, URLDecoder turns "+" into a space; for example, "a%2Fb+c" becomes
        // "a/b c".
        try {
            // On a decode failure (a malformed "%" escape too) url stays empty and null is returned.
            url = URLDecoder.decode(urlToGo, "utf8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            GBLog.e(TAG, "problem while decoding urlToGo", e);
        }

        if (url != null && url.length() > 0)
            return url;

        return null;
    }

}
