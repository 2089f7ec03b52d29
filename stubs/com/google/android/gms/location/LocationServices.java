/*
 * Stand-in for Google Play services' LocationServices: Play services cannot be had here. Only what the
 * app calls: the location Api and the geofencing service.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final GeofencingApi GeofencingApi = new GeofencingApi();
}
