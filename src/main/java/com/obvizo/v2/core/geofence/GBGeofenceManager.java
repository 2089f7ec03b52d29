/*
 * Keeps the app's list of areas and turns it into Play services geofences. initGeofences loads the
 * cached list from DataManager and queues GeofenceLoaderService, which fetches a fresh list,
 * stores it through setAndSaveGeofences and then calls startMonitoring. startMonitoring builds one
 * circular fence per geopush tied to each area, plus one fence for a loyalty reward when that
 * module is present, and connects a new GoogleApiClient. onConnected then removes every fence
 * registered with the shared PendingIntent and adds the new ones, whose transitions reach
 * GeofenceHandlerService. The single shared instance holds the list, the built fences and the
 * client between these calls.
 */
package com.obvizo.v2.core.geofence;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.loyalty.GBReward;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.geopush.GeopushManager;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the connection callback of every client startMonitoring builds, so onConnected
 * runs after each of those connections.
 */
public class GBGeofenceManager implements
        GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = GBGeofenceManager.class.getSimpleName();

    /**
     * Starts empty, and the cache read falls back to an empty list, so hasGeofences can call
     * isEmpty without a null check.
     */
    private List<GBGeofence> mGeofences = new ArrayList<>();
    private GoogleApiClient mApiClient;
    private static GBGeofenceManager sGeofenceManager;
    /**
     * Fences built by the latest startMonitoring and read in onConnected once the client connects;
     * null until startMonitoring first runs.
     */
    private List<Geofence> mMonitoredGeofences;

    private GBGeofenceManager() {
    }

    /**
     * Synchronized so that concurrent first calls, for example from the main thread and the
     * loader's worker thread, create only one instance.
     */
    public static synchronized GBGeofenceManager getInstance() {
        if (sGeofenceManager == null) {
            sGeofenceManager = new GBGeofenceManager();
        }
        return sGeofenceManager;
    }

    /**
     * The cache is read first so hasGeofences reflects the last saved list before the server
     * answers; the refresh runs asynchronously, and monitoring is started by the loader, not here.
     */
    public void initGeofences() {
        //retreive geofences from cache
        mGeofences = getGeofencesFromCache();
        //than refresh them from server
        refreshGeofencesAndStartMonitoring();
    }


    private List<GBGeofence> getGeofencesFromCache() {
        List<GBGeofence> geofences = DataManager.instance().getGeofences();
        return geofences != null ? geofences : new ArrayList<GBGeofence>();
    }

    private void refreshGeofencesAndStartMonitoring() {
        GBLog.d(TAG, "refreshGeofencesAndStartMonitoring");
        // The loader's onHandleWork runs on a JobIntentService worker thread, off the caller's
        // thread.
        GeofenceLoaderService.enqueueWork(GBApplication.getAppContext(),
                new Intent(GBApplication.getAppContext(), GeofenceLoaderService.class));
    }


    public boolean hasGeofences() {
        return (!mGeofences.isEmpty());
    }

    /**
     * Only the list and its cache change here; registered fences stay as they are until
     * startMonitoring runs.
     */
    public void setAndSaveGeofences(List<GBGeofence> geofences) {
        GBLog.d(TAG, "setAndSaveGeofences");
        mGeofences = geofences;
        saveGeofencesToCache();
    }

    /**
     * Clears both the in-memory list and the cache, but fences already registered with location
     * services keep firing until the next startMonitoring.
     */
    public void removeGeofencesFromCache() {
        GBLog.d(TAG, "setAndSaveGeofences");
        mGeofences = new ArrayList<>();
        saveGeofencesToCache();
    }

    private void saveGeofencesToCache() {
        DataManager.instance().saveGeofences(mGeofences);
    }


    public void startMonitoring() {
        // Rebuilt from scratch on each call, so fences from an earlier run are not added twice.
        mMonitoredGeofences = new ArrayList<>();
        GBGeofence geofence;
        int size = mGeofences.size();
        for (int i = 0; i < size; i++) {
            try {
                geofence = mGeofences.get(i);
                // Fences are made per geopush, not per area: an area with three geopushes yields
                // three circles with the same center and radius but different request ids and
                // transitions, and an area with none yields no fence.
                List<Geopush> geopushList = GeopushManager.getInstance().getGeopushesByAreaId(String.valueOf(geofence.getId()));
                for (Geopush geopush : geopushList) {
                    double centerLatid = 0;
                    double centerLongi = 0;
                    float radius = 0;
                    // Circular areas use their own center and radius; any other type is handled as
                    // a polygon and covered by a circle around its centroid that reaches its
                    // farthest vertex.
                    if (geofence.getAreaTypeName().equals("circulargeofencing")) {
                        centerLatid = geofence.getLat();
                        centerLongi = geofence.getLng();
                        radius = geofence.getMeterRadius();
                    } else {
                        List<GBGeofence.Coordinate> coordinates = geofence.getArea();
                        GBGeofence.Coordinate centroid = getCentroidOfPolygon(coordinates);
                        centerLatid = centroid.getLat();
                        centerLongi = centroid.getLng();
                        radius = getRadiusOfPolygon(coordinates, centroid);
                    }
                    // The request id is the geopush id, which the handler hands back to
                    // GeopushManager; setLoiteringDelay takes milliseconds and only matters for
                    // dwell transitions.
                    Geofence.Builder builder = new Geofence.Builder()
                            .setRequestId(String.valueOf(geopush.getId()))
                            .setCircularRegion(centerLatid, centerLongi, radius)
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setTransitionTypes(retrieveTransitionFromGeopush(geopush))
                            .setLoiteringDelay(geopush.getSendAfter());
                    mMonitoredGeofences.add(builder.build());
                }
            } catch (Exception e) {
                GBLog.e(TAG, "error on geofence creation", e);
            }
        }

        //check for Loyalty geofence
        if (Settings.isModulePresent(SettingsConstants.ModuleType.LOYALTY)) {
            GBReward geoTargetReward = LoyaltyManager.instance().getAppGeoTargetReward();
            if (geoTargetReward != null) {
                // The prefix is how GeofenceHandlerService tells the reward fence from geopush
                // fences, so both places must use the same text.
                String requestId = "LOYALTYREWARD_" + geoTargetReward.getId();
                Geofence.Builder builder = new Geofence.Builder()
                        .setRequestId(requestId)
                        .setCircularRegion(geoTargetReward.getManualLat(), geoTargetReward.getManualLng(), geoTargetReward.getManualRadius())
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                        .setLoiteringDelay(0);
                mMonitoredGeofences.add(builder.build());
            }
        }

        // A new client is built on every call; the previous mApiClient is disconnected first.
        if (mApiClient != null) {
            mApiClient.disconnect();
        }
        mApiClient = new GoogleApiClient.Builder(GBApplication.getAppContext()).addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .build();
        // Connecting is asynchronous; the fences are only registered later, in onConnected.
        mApiClient.connect();
    }

    /**
     * Maps sendOn 2 to EXIT and 3 to DWELL, while 1 and any other value give ENTER; for example,
     * sendOn 0 gives ENTER.
     */
    private int retrieveTransitionFromGeopush(Geopush geopush) {
        switch (geopush.getSendOn()) {
            case 2:
                return Geofence.GEOFENCE_TRANSITION_EXIT;
            case 3:
                return Geofence.GEOFENCE_TRANSITION_DWELL;
            case 1:
            default:
                return Geofence.GEOFENCE_TRANSITION_ENTER;
        }
    }


    /**
     * Uses the shoelace centroid with lat as x and lng as y, and expects a closed ring with the
     * first coordinate repeated last. For (0,0),(0,2),(2,2),(2,0),(0,0) the partial areas are 0,
     * -4, -4 and 0, so area is -8 and both sums are -24. Dividing each sum by 6*-8*.5 = -24 gives
     * (1,1), and because the sign cancels, either winding order works.
     */
    private GBGeofence.Coordinate getCentroidOfPolygon(List<GBGeofence.Coordinate> coordinates) {
        double area = 0;  // Twice the signed area of the polygon
        double xCoord = 0;
        double yCoord = 0;
        int coordinatesSize = coordinates.size() - 1;  // Accounting for first/last coordinate duplication
        for (int i = 0; i < coordinatesSize; i++) {
            double point1x = coordinates.get(i).getLat();
            double point1Y = coordinates.get(i).getLng();
            double point2x = coordinates.get(i + 1).getLat();
            double point2y = coordinates.get(i + 1).getLng();
            double partialArea = (point1x * point2y) - (point2x * point1Y);
            xCoord = xCoord + ((point1x + point2x) * partialArea);
            yCoord = yCoord + ((point1Y + point2y) * partialArea);
            area = area + partialArea;
        }
        // Because area holds twice the signed area, 6*area*.5 equals six times the true area,
        // which is the centroid divisor.
        xCoord = xCoord / (6 * area * .5);
        yCoord = yCoord / (6 * area * .5);
        return new GBGeofence.Coordinate(xCoord, yCoord);
    }

    /**
     * Returns the largest distance from the centroid to any vertex. Distance from a point is
     * largest at a polygon's vertices, so the whole polygon lies inside the resulting circle.
     */
    private float getRadiusOfPolygon(List<GBGeofence.Coordinate> coordinates, GBGeofence.Coordinate centroid) {
        float radius = 0;
        int coordinatesSize = coordinates.size();
        for (int i = 0; i < coordinatesSize; i++) {
            float distance = getDistanceBetweenPoints(centroid, coordinates.get(i));
            if (distance > radius) {
                radius = distance;
            }
        }
        return radius;
    }

    /**
     * Distance in metres, as setCircularRegion takes it.
     */
    private float getDistanceBetweenPoints(GBGeofence.Coordinate point1, GBGeofence.Coordinate point2) {
        // Only the distance is needed, so a one-slot array leaves out the bearings;
        // distanceBetween writes the metres into results[0].
        float[] results = new float[1];
        Location.distanceBetween(point1.getLat(), point1.getLng(), point2.getLat(), point2.getLng(), results);
        return results[0];
    }


    public void resetGeofences() {
        // Removes every fence registered with this app's geofence PendingIntent, geopush and
        // loyalty alike; it needs mApiClient connected, which is why onConnected calls it.
        LocationServices.GeofencingApi.removeGeofences(mApiClient, getGeofencePendingIntent());
    }


    private PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(GBApplication.getAppContext(), GeofenceHandlerService.class);
        // Request code 0 and the same target service give the same PendingIntent each time, so
        // removal here matches fences added earlier. It is mutable: the location service fills in
        // the transition.
        return PendingIntent.getService(GBApplication.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    @Override
    public void onConnected(Bundle bundle) {
        GBLog.d(TAG, "onConnected to LocationServices");
        // Removing before adding stops fences for areas that are no longer in the list; with no
        // fences built, only the removal happens.
        resetGeofences();
        if ((mMonitoredGeofences != null) && (!mMonitoredGeofences.isEmpty())) {
            GeofencingRequest request = new GeofencingRequest.Builder()
                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                    .addGeofences(mMonitoredGeofences)
                    .build();
            LocationServices.GeofencingApi.addGeofences(mApiClient, request, getGeofencePendingIntent());
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Nothing is redone here; fences are registered again only when startMonitoring next runs.
        GBLog.d(TAG, "onConnectionSuspended to LocationServices: " + i);
    }


}
