package com.obvizo.v2.core.data.stats;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * The app's usage statistics: each tracked event is written to the log.
 */
public class StatsManager {

    private static final String TAG = "StatsManager";

    private static StatsManager instance;

    /**
     * Synchronized so that two threads on first use cannot create two instances.
     */
    public static synchronized StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    private StatsManager() {
    }

    public void trackEvent(String category, String action, String label) {
        // Null arguments are written as "null" by the concatenation.
        GBLog.i(TAG, category + " / " + action + " / " + label);
    }
}
