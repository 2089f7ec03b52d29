/*
 * Stand-in for Google Play services' Geofence (com.google.android.gms.location): Play services cannot
 * be had here. Only what the app calls: a circular region with its request id, transitions, expiry and
 * loitering delay.
 */
package com.google.android.gms.location;

public interface Geofence {

    long NEVER_EXPIRE = -1L;
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;

    String getRequestId();

    final class Builder {
        private String mRequestId;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;
        private long mExpirationDuration;
        private int mTransitionTypes;
        private int mLoiteringDelay;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            mExpirationDuration = durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            mLoiteringDelay = loiteringDelayMs;
            return this;
        }

        /**
         * Unlike Play services, whose build also throws when setExpirationDuration was never
         * called, this stub accepts that case and keeps an expiration duration of 0.
         */
        public Geofence build() {
            if (mRequestId == null || mTransitionTypes == 0 || mRadius <= 0) {
                throw new IllegalArgumentException("A geofence needs a request id, transitions and a positive radius");
            }
            return new ParcelableGeofence(mRequestId, mLatitude, mLongitude, mRadius, mExpirationDuration, mTransitionTypes, mLoiteringDelay);
        }
    }
}
