package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;

/**
 * Fetches the items of the content widgets through the DataManager.
 */
public class WidgetsRequestManager {

    private static final String TAG = "WidgetsRequestManager";

    private static WidgetsRequestManager instance;

    /**
     * Synchronized, so two first calls on different threads still create a single instance.
     */
    public static synchronized WidgetsRequestManager getInstance() {
        if (instance == null) {
            instance = new WidgetsRequestManager();
        }
        return instance;
    }

    private WidgetsRequestManager() {
    }

    /**
     * Fetches the widget's items and gives them to the listener on the main thread; a refresh
     * (not the first load) asks past any cache.
     */
    public void retrieveContentDataFromUrl(String url, IDataManager.ItemsListener listener, String widgetId, boolean firstLoad, boolean useGeoloc) {
        GBLog.d(TAG, "Widget " + widgetId + (firstLoad ? " loads " : " refreshes ") + url);
        // The cache flag is the inverse of firstLoad: only a refresh passes true.
        DataManager.instance().retrieveItems(url, useGeoloc, !firstLoad, listener);
    }
}
