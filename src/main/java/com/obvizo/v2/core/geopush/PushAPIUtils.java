package com.obvizo.v2.core.geopush;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;

import java.util.Collections;
import java.util.Map;

/**
 * Calls of the push server (its base URL is the settings' "api"/"pushUrl"). They block: call them off
 * the main thread.
 */
public class PushAPIUtils {

    private static final String TAG = PushAPIUtils.class.getSimpleName();

    /** The app's areas, or null when the server can't be read. */
    public static JSONArray getGeofencesList() {
        return getJsonArray("/geofences");
    }

    static JSONArray getJsonArray(String path) {
        try {
            // Any failure reading or parsing (network error, body that isn't a JSON array) is
            // logged and gives null. A non-2XX answer gives null without a log.
            HttpResult result = GBNetworkManager.instance().get(Settings.getGbsettingsApiPushurl() + path, getAppParams());
            if (result.is2XX()) {
                return new JSONArray(Utils.getTextFromStream(result.getDownloadStream()));
            }
        } catch (Exception e) {
            GBLog.e(TAG, "push server impossible to read: " + path, e);
        }
        return null;
    }

    static Map<String, String> getAppParams() {
        // The map can't be changed: callers must copy it before adding parameters.
        return Collections.singletonMap("app", Settings.getWebzineid());
    }
}
