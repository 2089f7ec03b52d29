package com.obvizo.v2.core.loyalty.data;

import android.content.Context;
import android.location.Location;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.models.loyalty.GBReward;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The loyalty server's calls (its base URL is the settings' "api"/"loyaltyUrl"). They block: call them
 * off the main thread.
 */
public class LoyaltyManager {

    private static final String TAG = LoyaltyManager.class.getSimpleName();

    private static LoyaltyManager sInstance;

    public static synchronized LoyaltyManager instance() {
        if (sInstance == null) {
            sInstance = new LoyaltyManager();
        }
        return sInstance;
    }

    private LoyaltyManager() {
    }

    /** The app's geotarget reward, or null when it has none. */
    public GBReward getAppGeoTargetReward() {
        try {
            // A non-2XX answer and any failure reading or parsing the reward give null.
            HttpResult result = GBNetworkManager.instance().get(Settings.getGbsettingsApiLoyaltyurl() + "/geotarget", getAppParams());
            if (result.is2XX()) {
                return new GBReward(new JSONObject(Utils.getTextFromStream(result.getDownloadStream())));
            }
        } catch (Exception e) {
            GBLog.e(TAG, "geotarget reward impossible to read", e);
        }
        return null;
    }

    /** Tells the server that the user is at the geotarget reward's place; true when it takes it. */
    public boolean doUserRewardGeoTargetAPI(Context context, Location location) {
        // getAppParams builds a new map each call, so adding lat and lng here doesn't affect other
        // calls.
        Map<String, String> data = getAppParams();
        data.put("lat", String.valueOf(location.getLatitude()));
        data.put("lng", String.valueOf(location.getLongitude()));
        return GBNetworkManager.instance().post(Settings.getGbsettingsApiLoyaltyurl() + "/geotarget/reward", data).is2XX();
    }

    private static Map<String, String> getAppParams() {
        // Mutable and new each time, so that callers can add their own parameters.
        Map<String, String> params = new HashMap<>();
        params.put("app", Settings.getWebzineid());
        return params;
    }
}
