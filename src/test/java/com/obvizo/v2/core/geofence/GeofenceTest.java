/*
 * Checks geofence handling using the local server. A refresh job fetches the geopush areas and a
 * loyalty reward area and registers them with the location API. A handler service turns a
 * triggered transition into posts back to the server. Results are read from the registered
 * geofences and from AppServer's log of received posts.
 */
package com.obvizo.v2.core.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.ParcelableGeofence;
import com.obvizo.stubs.AppServer;
import com.obvizo.v2.data.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start();
    }

    /** Runs the refresh job as the job scheduler does, then lets the location client connect. */
    private static Map<String, ParcelableGeofence> refreshAndRegister() {
        // The job runs synchronously on the test thread. Idling the main looper afterwards lets
        // the location client connect and register the fences before they are read.
        new GeofenceLoaderService().onHandleWork(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, ParcelableGeofence> fences = new HashMap<>();
        for (Geofence geofence : LocationServices.GeofencingApi.getRegisteredGeofences()) {
            // Keyed by request id. The cast to ParcelableGeofence exposes the radius, position,
            // transition and delay fields asserted below.
            fences.put(geofence.getRequestId(), (ParcelableGeofence) geofence);
        }
        return fences;
    }

    @Test
    public void startRegistersOneFencePerGeopushPlusTheRewardAndAnEmptyListRemovesThem() {
        Map<String, ParcelableGeofence> fences = refreshAndRegister();
        assertEquals(4, fences.size());
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER, fences.get("501").transitionTypes);
        assertEquals(Geofence.GEOFENCE_TRANSITION_DWELL, fences.get("502").transitionTypes);
        // The dwell fence fires only after 60000 ms (one minute) inside the area.
        assertEquals(60000, fences.get("502").loiteringDelay);
        assertEquals(300f, fences.get("501").radius, 0f);
        // The polygon becomes a circle around its centroid reaching its corners: about 780 m.
        ParcelableGeofence polygon = fences.get("503");
        assertEquals(6.175, polygon.latitude, 1e-6);
        // A 15 m tolerance absorbs the rounding of the centroid-to-corner distance.
        assertEquals(780f, polygon.radius, 15f);
        // The reward fence uses its own id form, a prefix plus the reward id, and its own radius.
        assertEquals(150f, fences.get("LOYALTYREWARD_77").radius, 0f);

        ObjectNode settings = (ObjectNode) Settings.getGbsettings();
        // With this webzine id, registering the returned list must leave no fences, including the
        // four registered above.
        settings.put("webzineId", "no-area-app");
        try {
            assertTrue(refreshAndRegister().isEmpty());
        } finally {
            settings.put("webzineId", "epawa");
        }
    }

    @Test
    public void triggeredFencesReachTheGeopushOrTheLoyaltyReward() {
        Location here = new Location("gps");
        here.setLatitude(6.1376);
        here.setLongitude(1.2124);
        Intent transition = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                .putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS, new ArrayList<>(Arrays.asList("503", "LOYALTYREWARD_77")))
                .putExtra(GeofencingEvent.EXTRA_TRIGGERING_LOCATION, here);
        // onHandleIntent is called directly on a created service, so handling and its posts finish
        // before they are read.
        Robolectric.buildService(GeofenceHandlerService.class).create().get().onHandleIntent(transition);

        List<String> posts = AppServer.getPosts();
        assertTrue(posts.contains("/push/geopushes/trigger {app=epawa, geopushId=503}"));
        // The reward post carries the triggering location's coordinates, while the geopush post
        // carries only the fence's id.
        assertTrue(posts.contains("/loyalty/geotarget/reward {app=epawa, lat=6.1376, lng=1.2124}"));
    }
}
