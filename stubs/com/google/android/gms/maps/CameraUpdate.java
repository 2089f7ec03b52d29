/* Stand-in for Google Maps' CameraUpdate (see SupportMapFragment: maps cannot be had here): the camera position it moves to. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}
