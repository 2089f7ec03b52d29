/*
 * Stand-in for Google Play services' GeofencingApi: Play services cannot be had here. It keeps the
 * fences registered for each PendingIntent, as the location service does, and removes them.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingApi {

    private final Map<PendingIntent, List<Geofence>> mRegistered = new LinkedHashMap<>();

    GeofencingApi() {
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    /** Adds the fences, each replacing a registered fence of the same request id. */
    public synchronized void addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent pendingIntent) {
        // Returns nothing here, where Play services gives a PendingResult<Status>; the stored
        // fences never trigger.
        checkConnected(client);
        List<Geofence> fences = mRegistered.computeIfAbsent(pendingIntent, key -> new ArrayList<>());
        for (Geofence geofence : request.getGeofences()) {
            fences.removeIf(registered -> registered.getRequestId().equals(geofence.getRequestId()));
            fences.add(geofence);
        }
    }

    public synchronized void removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        checkConnected(client);
        mRegistered.remove(pendingIntent);
    }

    /** Every registered fence, as the location service would monitor them. */
    public synchronized List<Geofence> getRegisteredGeofences() {
        List<Geofence> all = new ArrayList<>();
        for (List<Geofence> fences : mRegistered.values()) {
            all.addAll(fences);
        }
        return all;
    }
}
