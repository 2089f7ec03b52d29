/*
 * Receives geofence transitions from Play location services through the PendingIntent built in
 * GBGeofenceManager, and handles them on the IntentService worker thread. Each triggered fence is
 * routed by its request id: ids starting with "LOYALTYREWARD_" go to LoyaltyManager along with the
 * triggering location, and all others are treated as geopush ids and passed to GeopushManager.
 * Error events are logged and nothing else is done with them.
 */
package com.obvizo.v2.core.geofence;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.geopush.GeopushManager;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

public class GeofenceHandlerService extends IntentService {

    private static final String TAG = GeofenceHandlerService.class.getName();


    public GeofenceHandlerService() {
        // The name given to the superclass also names the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error event is only logged, and none of its fences are handled.
        if (geofencingEvent.hasError()) {
            GBLog.e(TAG, "error on geofencing event");
        } else {
            List<Geofence> triggeredGeofences = geofencingEvent.getTriggeringGeofences();
            if ((triggeredGeofences != null) && (!triggeredGeofences.isEmpty())) {
                // One event can carry several fences crossed in the same transition, and each one
                // is dispatched on its own.
                for (Geofence triggeredGeofence : triggeredGeofences) {
                    GBLog.i(TAG, "Geofencing event. ID == " + triggeredGeofences.get(0).getRequestId() +
                            "      transition == " + geofencingEvent.getGeofenceTransition());
                    // startMonitoring gives the reward fence this prefix, and every other id is a
                    // geopush id.
                    if (triggeredGeofence.getRequestId().startsWith("LOYALTYREWARD_")) {
                        handleGeofence(triggeredGeofence, geofencingEvent, GeofenceTypeDetection.LOYALTY_GEOTARGET_REWARD);
                    } else {
                        handleGeofence(triggeredGeofence, geofencingEvent, GeofenceTypeDetection.GEOPUSH);
                    }
                }
            }
        }
    }


    private void handleGeofence(Geofence triggeredGeofence, GeofencingEvent geofencingEvent, GeofenceTypeDetection detection) {
        switch (detection) {
            case GEOPUSH:
                // The request id is the geopush id string set in startMonitoring.
                GeopushManager.getInstance().notifyGeofenceTrigerredForGeopushId(triggeredGeofence.getRequestId());
                break;
            case LOYALTY_GEOTARGET_REWARD:
                Location triggeringLocation = geofencingEvent.getTriggeringLocation();
                GBLog.d(TAG, "on GeoTarget Triggered: Location is null: " + triggeringLocation);
                // The reward call needs a location, so a trigger without one is dropped.
                if (triggeringLocation != null) {
                    LoyaltyManager.instance().doUserRewardGeoTargetAPI(this.getApplicationContext(), geofencingEvent.getTriggeringLocation());
                }
                break;
        }
    }

    /**
     * Kinds of fence, chosen from the request id prefix in onHandleIntent.
     */
    private enum GeofenceTypeDetection {
        GEOPUSH,
        LOYALTY_GEOTARGET_REWARD
    }


}
