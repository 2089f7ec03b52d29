/*
 * Stand-in for Google Maps' GoogleMap (see SupportMapFragment: maps cannot be had here). Only what the
 * app calls, plus getMarkers (not in the real API) so that what the map shows can be read: it keeps
 * its markers, camera position and my-location flag.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean mMyLocationEnabled;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public void clear() {
        mMarkers.clear();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.mPosition;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    /**
     * Needs no location permission here; Google Maps throws SecurityException without one.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }
}
