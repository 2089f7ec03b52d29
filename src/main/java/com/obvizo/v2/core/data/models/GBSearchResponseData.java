package com.obvizo.v2.core.data.models;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of search results, read from the search API's answer {"items": [...], "nextPage": url,
 * "noCacheUrl": url, "total": n}: the items of known types, the next page's request (null on the
 * last page) and the URL of fresher results (null when the answer is already fresh).
 */
public class GBSearchResponseData {

    private static final String TAG = GBSearchResponseData.class.getSimpleName();

    private final List<GBItem> mItems = new ArrayList<>();
    private String mNextPage;
    private String mNoCacheUrl;
    private boolean mOk;
    /**
     * Not read from the answer; set by the caller afterwards.
     */
    private String mSearchKeywords;

    public GBSearchResponseData(HttpResult result) {
        // A non-2xx answer or an absent body leaves no items, null page URLs and isOk false.
        if (!result.is2XX() || result.getDownloadStream() == null) {
            GBLog.w(TAG, "Search not answered (" + result.getHTTPCode() + ")");
            return;
        }
        try {
            JSONObject json = new JSONObject(Utils.getTextFromStream(result.getDownloadStream()));
            JSONArray items = json.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                GBItem item = DataManager.createItem(items.getJSONObject(i));
                // Null results from createItem are skipped, so the list can be shorter than the
                // answer's array.
                if (item != null) {
                    mItems.add(item);
                }
            }
            // optString with a null fallback gives null when the key is absent.
            mNextPage = json.optString("nextPage", null);
            mNoCacheUrl = json.optString("noCacheUrl", null);
            // Set only after every step succeeds; a failure midway keeps the items already added
            // but leaves isOk false.
            mOk = true;
        } catch (Exception e) {
            GBLog.e(TAG, "Search answer impossible to read", e);
        }
    }

    /** True when the answer came and could be read. */
    public boolean isOk() {
        return mOk;
    }

    public List<GBItem> getItems() {
        return mItems;
    }

    public String getNextPage() {
        return mNextPage;
    }

    public String getNoCacheUrl() {
        return mNoCacheUrl;
    }

    public String getSearchKeywords() {
        return mSearchKeywords;
    }

    public void setSearchKeywords(String searchKeywords) {
        mSearchKeywords = searchKeywords;
    }
}
