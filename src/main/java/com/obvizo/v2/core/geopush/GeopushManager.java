/*
 * Holds one process-wide instance that loads the geopush list from the push server's /geopushes
 * once, then filters it by area id. Triggering a geopush posts its id with the app parameters to
 * /geopushes/trigger, and a non-2xx answer is only logged. Both the loading and the reporting call
 * the network synchronously.
 */
package com.obvizo.v2.core.geopush;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's geopushes, read from the push server on first need; a triggered geopush is reported to
 * the server, which sends its push.
 */
public class GeopushManager {

    private static final String TAG = GeopushManager.class.getSimpleName();

    private static GeopushManager sInstance;

    private List<Geopush> mGeopushes;

    public static synchronized GeopushManager getInstance() {
        if (sInstance == null) {
            sInstance = new GeopushManager();
        }
        return sInstance;
    }

    private GeopushManager() {
    }

    /**
     * Synchronized so that concurrent first calls fetch only once. A failed read returns a fresh
     * empty list without caching it, so the next call asks the server again.
     */
    private synchronized List<Geopush> getGeopushes() {
        if (mGeopushes == null) {
            JSONArray list = PushAPIUtils.getJsonArray("/geopushes");
            if (list == null) {
                return new ArrayList<>();
            }
            mGeopushes = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                mGeopushes.add(new Geopush(list.optJSONObject(i)));
            }
        }
        return mGeopushes;
    }

    public List<Geopush> getGeopushesByAreaId(String areaId) {
        List<Geopush> result = new ArrayList<>();
        for (Geopush geopush : getGeopushes()) {
            // Matching is exact string equality. A geopush without areaId has an empty id from
            // optString and matches only an empty areaId.
            if (geopush.getAreaId().equals(areaId)) {
                result.add(geopush);
            }
        }
        return result;
    }

    public void notifyGeofenceTrigerredForGeopushId(String geopushId) {
        // The app parameters are copied into a HashMap because Collections.singletonMap is
        // immutable and can't take the extra key.
        Map<String, String> data = new HashMap<>(PushAPIUtils.getAppParams());
        data.put("geopushId", geopushId);
        if (!GBNetworkManager.instance().post(Settings.getGbsettingsApiPushurl() + "/geopushes/trigger", data).is2XX()) {
            GBLog.w(TAG, "geopush trigger not reported: " + geopushId);
        }
    }
}
