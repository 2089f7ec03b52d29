/*
 * Stand-in for Google Maps' SupportMapFragment: no served maps version stands beside the served ads
 * version (and newer ones need AndroidX fragments), and Play services is not on a Robolectric device.
 * Only what the app calls. A support Fragment whose view is a plain grey area; getMapAsync calls the
 * callback back on the main thread with the fragment's one GoogleMap, which keeps its markers, camera
 * and my-location flag.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFE0E0E0);
        return view;
    }

    /**
     * Any thread may call this here; Google Maps throws when it is called off the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }
}
