/*
 * Part of the Google Play services location stand-in (see Geofence): the geofence that Geofence.Builder
 * builds, with the values given to it.
 */
package com.google.android.gms.location;

/**
 * Not Parcelable here, unlike the geofence Play services builds.
 */
public final class ParcelableGeofence implements Geofence {

    public final String requestId;
    public final double latitude;
    public final double longitude;
    public final float radius;
    public final long expirationDuration;
    public final int transitionTypes;
    public final int loiteringDelay;

    ParcelableGeofence(String requestId, double latitude, double longitude, float radius, long expirationDuration, int transitionTypes, int loiteringDelay) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationDuration = expirationDuration;
        this.transitionTypes = transitionTypes;
        this.loiteringDelay = loiteringDelay;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
