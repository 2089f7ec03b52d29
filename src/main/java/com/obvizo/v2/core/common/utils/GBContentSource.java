package com.obvizo.v2.core.common.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where a section's or a widget's items come from: a "contentSource" settings object
 * {"request": url, "sort": word, "perPage": n, "geoloc": bool, "params": {key: value}}. A key it
 * lacks is taken from the parent source (the section's for a widget, the app's for a section);
 * its params are added to the parent's.
 */
public class GBContentSource {

    /** Where the request URL takes the sort word. */
    public static final String SORT_PLACEHOLDER = "{sort}";

    private final String mRequest;
    private final String mSort;
    private int mPerpage;
    private final boolean mGeoloc;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public GBContentSource(JsonNode contentSource, GBContentSource parent) {
        // Each key falls back to the parent's value. With no parent: null request and sort,
        // perPage 0 (none), geoloc false.
        mRequest = Settings.getString(contentSource, "request", parent == null ? null : parent.mRequest);
        mSort = Settings.getString(contentSource, "sort", parent == null ? null : parent.mSort);
        mPerpage = Settings.getInt(contentSource, "perPage", parent == null ? 0 : parent.mPerpage);
        mGeoloc = Settings.getBool(contentSource, "geoloc", parent != null && parent.mGeoloc);
        // Parent params go in first; a source's own param with the same key replaces the value but
        // keeps the parent's place in the query order.
        if (parent != null) {
            mParams.putAll(parent.mParams);
        }
        JsonNode params = Settings.getObject(contentSource, "params");
        for (Iterator<String> keys = params == null ? null : params.fieldNames(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            mParams.put(key, Settings.getString(params, key, ""));
        }
    }

    /** The request URL with the params and the per-page value in its query; null without a request. */
    public String getRequestString() {
        if (mRequest == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(mRequest);
        // A copy, so per_page never sticks in mParams; a param named per_page is replaced by
        // mPerpage in its place.
        Map<String, String> query = new LinkedHashMap<>(mParams);
        if (hasPerpageValue()) {
            query.put("per_page", String.valueOf(mPerpage));
        }
        for (Map.Entry<String, String> entry : query.entrySet()) {
            // The first pair opens with '?' unless the request already has one: "/items?type=a"
            // with {lang: fr} and perPage 20 gives "/items?type=a&lang=fr&per_page=20". Only
            // values are encoded, keys go as they are.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /** The request string with the sort word in place of {sort} ("" when there is none). */
    public String getRequestStringWithSortReplacement() {
        String request = getRequestString();
        // The sort word is encoded before it goes in, e.g. "date desc" becomes "date+desc".
        return request == null ? null : request.replace(SORT_PLACEHOLDER, encode(mSort == null ? "" : mSort));
    }

    public boolean hasPerpageValue() {
        // Zero or negative puts no per_page in the query.
        return mPerpage > 0;
    }

    public void setPerpageValue(int perpage) {
        mPerpage = perpage;
    }

    public boolean useGeoloc() {
        return mGeoloc;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this branch does not run in practice.
            return value;
        }
    }
}
