package com.obvizo.v2;

import android.app.Application;
import android.content.Context;

import com.obvizo.v2.core.geofence.GBGeofenceManager;

public class GBApplication extends Application {

    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        GBGeofenceManager.getInstance().initGeofences();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * Prefix of the app's private file names (preferences, caches), so that two apps built from this
     * code never share them.
     */
    public static String getSandboxDirPrefix() {
        return sAppContext.getPackageName() + ".";
    }
}
