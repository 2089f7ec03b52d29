/*
 * Shows one event's location on a map as a single marker with its title and address. The event
 * constructor packs the title, address and coordinates into the fragment arguments. onCreate
 * copies them back into fields, and the map callback registered in onResume reads those fields to
 * place the marker and center the camera. The fields are always refilled from the arguments, so
 * the map shows the same data when the fragment is recreated.
 */
package com.obvizo.v2.core.events.detail.fragments;

import android.os.Bundle;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class EventDetailMapFragment extends SupportMapFragment {

    private String               mLocation;
    private String               mAddress;
    private float                mLongitude;
    private float                mLatitude;

    public EventDetailMapFragment() {
        recoverBundle(getArguments());
    }

    public EventDetailMapFragment(GBEvent event) {
        super();
        Bundle arg = new Bundle();
        // These keys must match the ones read in recoverBundle; a mismatch leaves that field at
        // its default (null, or 0 for a float).
        arg.putString("location", event.getTitle());
        arg.putString("address", event.getAddress());
        arg.putFloat("longitude", Float.valueOf(event.getLongitude()));
        arg.putFloat("latitude", Float.valueOf(event.getLatitude()));
        setArguments(arg);
    }

    /**
     * With null arguments the fields keep their current values, so a fragment created without an
     * event puts the marker at latitude 0, longitude 0 with no title.
     */
    protected void recoverBundle(Bundle arguments) {
        if (arguments != null) {
            mLocation = arguments.getString("location");
            mAddress = arguments.getString("address");
            mLongitude = arguments.getFloat("longitude");
            mLatitude = arguments.getFloat("latitude");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onResume, so the fields are filled by the time the map callback reads them.
        recoverBundle(getArguments());
    }

    @Override
    public void onResume() {
        // The callback is registered on every resume; the map is cleared first, so it keeps one marker.
        this.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (googleMap != null) {
                    // The my-location layer needs the location permission, and the platform throws
                    // a SecurityException if it is enabled without it.
                    if (PermissionsUtils.isLocationPermissionGranted()) {
                        googleMap.setMyLocationEnabled(true);
                    }
                    LatLng position = new LatLng(mLatitude, mLongitude);
                    googleMap.clear();
                    googleMap.addMarker(new MarkerOptions()
                            .position(position)
                            .title(mLocation)
                            .snippet(mAddress)).showInfoWindow();

                    // Zoom 14 centers on the marker with the streets around it in view.
                    CameraUpdate cameraFocus = CameraUpdateFactory.newLatLngZoom(position, 14);
                    googleMap.moveCamera(cameraFocus);
                } else {
                    GBLog.w("SwelenMraidImplementation", "Map is null");
                }

            }
        });

        super.onResume();
    }

}
