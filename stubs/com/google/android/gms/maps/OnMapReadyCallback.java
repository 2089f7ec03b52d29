/* Stand-in for Google Maps' OnMapReadyCallback (see SupportMapFragment: maps cannot be had here). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
