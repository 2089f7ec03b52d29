/*
 * Builds an in-app deep-link string together with a route type and the raw values it was built
 * from. Each generate method sets the type, restarts the string through setAction, which drops any
 * earlier string, then adds parameters through appendParam and keeps the raw section id, item id,
 * url or category for the getters. The translators in this package create an instance, call one
 * generator and read back the type and fields. A later generator call on the same instance
 * replaces scheme and type but does not clear fields kept by an earlier call.
 */
package com.obvizo.v2.core.data.links;

import android.net.Uri;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;

/**
 * Link scheme that is the link representation of UX routing.
 */
public class GBLinkScheme {

    /**
     * Set only by generateCategoryScheme, and only when the given category passes
     * Utils.isStringValid; otherwise it stays null or keeps an earlier value.
     */
    private String categoryIndexString;

    public String getCategoryIndexString() {
        return categoryIndexString;
    }

    /**
     * Route kinds; UNKNOWN is the default and marks a link that was not recognised.
     */
    public enum GBLinkType {
        SECTION, 						//item de menu
        ITEM_BY_ID, 						//item d'une section
        ITEM_BY_URL, 					//item d'une section
        HOME,
        ACTION_LOGIN,
        ACTION_LOGOUT,
        ACTION_SMS,
        ACTION_SMSTO,
        ACTION_MAILTO,
        ACTION_CALL,
        ACTION_SHARE,
        SCREEN_CHAT_MESSAGE,
        SCREEN_CHAT_NEW_MESSAGE,
        SCREEN_PUSH_HISTORY,
        SCREEN_PUSH_SETTINGS,
        SCREEN_SAVED_COUPONS,
        SCREEN_COUPON_HISTORY,
        SCREEN_MYGIFTS,
        SCREEN_CLUBCARD,
        STORE,
        INTERN_BROWSER,
        EXTERN_BROWSER,
        UNKNOWN
    }

    /**
     * Empty until a generator runs; for example, generateItemScheme("12", "34") gives
     * DEEP_LINKING_CUSTOM_SCHEME + "://gotoitem?section=12&item=34".
     */
    private String scheme = "";
    private GBLinkType type = GBLinkType.UNKNOWN;

    // used by item type and item_url
    private String sectionId;
    private String itemId;
    private String url;

    public void generateItemScheme(String sectionId, String itemId) {
        this.setType(GBLinkType.ITEM_BY_ID);

        this.setAction("gotoitem");
        // Ids are appended as given, while the url generators pass their url through Uri.encode.
        this.appendParam("section", sectionId);
        this.appendParam("item", itemId);

        // keep
        this.sectionId = sectionId;
        this.itemId = itemId;
    }

    public void generateItemUrlScheme(String sectionId, String url) {
        this.setType(GBLinkType.ITEM_BY_URL);

        this.setAction("gotoitem");
        this.appendParam("section", sectionId);
        // Encoding keeps the url's own "?" and "&" from being read as parameters of this link; the
        // url field keeps the raw, unencoded form.
        this.appendParam("itemUrl", Uri.encode(url));

        // keep
        this.sectionId = sectionId;
        this.url = url;
    }

    public GBLinkScheme generateCategoryScheme(String sectionId, String categoryIndexString) {
        this.setType(GBLinkType.SECTION);

        this.setAction("gotosection");
        this.appendParam("section", sectionId);
        if (Utils.isStringValid(categoryIndexString))
            this.appendParam("cat", categoryIndexString);

        // keep
        this.sectionId = sectionId;
        if (Utils.isStringValid(categoryIndexString))
            this.categoryIndexString = categoryIndexString;

        return this;
    }

    public GBLinkScheme generateLoginScheme() {
        this.setType(GBLinkType.ACTION_LOGIN);

        this.setAction("login");

        return this;
    }

    public GBLinkScheme generateLogoutScheme() {
        this.setType(GBLinkType.ACTION_LOGOUT);

        this.setAction("logout");

        return this;
    }

    public GBLinkScheme generateSectionScheme(String sectionId) {
        // Delegates to generateCategoryScheme with an empty category string, so the result is a
        // SECTION link built by that method.
        return generateCategoryScheme(sectionId, "");
    }

    /**
     * Internal and external browser schemes share the "browser" action; only the trailing
     * "external=1" separates them. The url is encoded, so its own parameters stay inside it.
     */
    public GBLinkScheme generateInternBrowserScheme(String url) {
        this.setType(GBLinkType.INTERN_BROWSER);

        this.setAction("browser");
        this.appendParam("url", Uri.encode(url));

        // keep
        this.url = url;

        return this;
    }

    public GBLinkScheme generateExternBrowserScheme(String url) {
        this.setType(GBLinkType.EXTERN_BROWSER);

        this.setAction("browser");
        this.appendParam("url", Uri.encode(url));
        // GBSchemeFromCustomTranslator.isOpenExternal looks for this flag when such a link is read
        // back.
        this.appendParam("external", "1");

        // keep
        this.url = url;

        return this;
    }

    public GBLinkScheme generateClubCardScreenScheme(String sectionId) {
        this.setType(GBLinkType.SCREEN_CLUBCARD);

        this.setAction("gotosection");
        this.appendParam("section", sectionId);
        // Still a gotosection link; only the clubcard=1 flag sets this screen apart from a plain
        // section link.
        this.appendParam("clubcard", "1");

        // keep
        this.sectionId = sectionId;

        return this;
    }

    public GBLinkScheme generatePushHistoryScreenScheme(String sectionId) {
        this.setType(GBLinkType.SCREEN_PUSH_HISTORY);

        this.setAction("gotosection");
        this.appendParam("section", sectionId);
        this.appendParam("push", "1");

        // keep
        this.sectionId = sectionId;

        return this;
    }

    public GBLinkScheme generatePushSettingsScreenScheme(String sectionId) {
        this.setType(GBLinkType.SCREEN_PUSH_SETTINGS);

        this.setAction("gotosection");
        this.appendParam("section", sectionId);
        this.appendParam("push", "1");
        // Shares push=1 with the push history link; the added settings=1 selects the settings
        // screen.
        this.appendParam("settings", "1");

        // keep
        this.sectionId = sectionId;

        return this;
    }

    public GBLinkScheme generateHomeScheme() {
        this.setType(GBLinkType.HOME);

        // GBSchemeFromCustomTranslator maps any link containing "root" back to this type.
        this.setAction("root");

        return this;
    }

    private void setAction(String action) {
        // Replaces the whole string, so parameters from a previous generator call are lost.
        this.scheme = CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "://" + action;
    }

    public GBLinkType getType() {
        return this.type;
    }

    /**
     * Translators in this package also call this directly to mark a result UNKNOWN without
     * building a string.
     */
    protected void setType(GBLinkType type) {
        this.type = type;
    }

    private void appendParam(String name, String value) {
        if (this.scheme.contains("?"))
            this.scheme = this.scheme + "&";
        else
            this.scheme = this.scheme + "?";

        this.scheme = this.scheme + name + "=" + value;
    }

    public String getScheme() {
        return this.scheme;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getUrl() {
        return url;
    }
}
