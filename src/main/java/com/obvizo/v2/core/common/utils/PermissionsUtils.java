package com.obvizo.v2.core.common.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.obvizo.v2.GBApplication;

/** The app's runtime permissions, checked with the application context. */
public class PermissionsUtils {

    /** Whether the app may read the device's precise location (the map's my-location layer needs it). */
    public static boolean isLocationPermissionGranted() {
        // Only fine location is checked; coarse alone counts as not granted.
        return ContextCompat.checkSelfPermission(GBApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
