/*
 * Fetches the area list from the server on a JobIntentService worker thread and parses each JSON
 * object into a GBGeofence. It stores the list through GBGeofenceManager and restarts monitoring
 * when either the new list or the previous one had areas. A null response changes nothing, so the
 * cached list and the registered fences stay as they were.
 */
package com.obvizo.v2.core.geofence;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.geopush.PushAPIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GeofenceLoaderService extends JobIntentService {

    private static final String TAG = GeofenceLoaderService.class.getName();

    public static void enqueueWork(Context context, Intent work) {
        // JobIntentService requires the same job id on every enqueue for a given service class;
        // this one uses 2.
        enqueueWork(context, GeofenceLoaderService.class, 2, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        GBLog.d(TAG, "handling onHandleWork");
        JSONArray geofencesList = PushAPIUtils.getGeofencesList();
        // A null list leaves the cache and the registered fences untouched.
        if(geofencesList != null){
            try {
                GBGeofenceManager manager = GBGeofenceManager.getInstance();
                // Parsing happens before setAndSaveGeofences, so a malformed item throws into the
                // catch below and the previous list and cache are kept.
                List<GBGeofence> newGeofences = convetJsonArrayToList(geofencesList);
                boolean hasGeofencesBeforeSearching = manager.hasGeofences();
                manager.setAndSaveGeofences(newGeofences);
                boolean hasGeofencesAfterSearching = manager.hasGeofences();

                // startMonitoring re-registers from scratch via onConnected, which first removes
                // the old fences: with no area left, it only removes them.
                if (hasGeofencesAfterSearching) {
                    manager.startMonitoring();
                } else if (hasGeofencesBeforeSearching) {
                    manager.startMonitoring();
                }
            }catch(Exception e){
                GBLog.e(TAG, "error on refreshing geofences", e);
            }
        }
    }


    /**
     * Builds one GBGeofence per array element, in order. An empty array gives an empty list, which
     * then clears the saved areas, and getJSONObject throws on an element that is not an object.
     */
    private List<GBGeofence> convetJsonArrayToList(JSONArray geofencesList) throws Exception{
        List<GBGeofence> result = new ArrayList<>();
        GBGeofence geofence;
        int size = geofencesList.length();
        for(int i = 0; i < size; i++){
            geofence = new GBGeofence(geofencesList.getJSONObject(i));
            result.add(geofence);
        }
        return result;
    }
}
