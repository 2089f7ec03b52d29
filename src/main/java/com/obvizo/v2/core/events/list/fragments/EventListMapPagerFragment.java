/*
 * Lays out a 200dp map above the page pager and keeps the events each page last reported, stored
 * by page index. A page reports through the listener after its data updates. Its events are
 * stored, and they are drawn at once only if that page is the one shown. When another page is
 * selected, setSelection redraws the map from that page's stored list. showMapPoints waits for the
 * map to be ready, then clears it, adds markers and moves the camera.
 */
package com.obvizo.v2.core.events.list.fragments;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.adapters.EventListMapPagerAdapter;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * An event section screen with a map over the pages: the map shows a marker for each event (with
 * coordinates) of the page shown.
 */
public class EventListMapPagerFragment extends EventListPagerFragment {

    /** Told by the pages which events they show. */
    public interface MapsListListener {
        /** The events of the page of fragmentIndex (its subsection, -1 without subsections). */
        void refreshMapPoints(List<GBEvent> events, int fragmentIndex);
    }

    /**
     * Holds the last events reported for each page index. A page that has not reported yet has no
     * entry, and selecting it leaves the map unchanged.
     */
    private final SparseArray<List<GBEvent>> mPagesEvents = new SparseArray<>();
    private SupportMapFragment mMapFragment;
    private final MapsListListener mMapsListListener = new MapsListListener() {
        @Override
        public void refreshMapPoints(List<GBEvent> events, int fragmentIndex) {
            // An index of -1 (no subsections) is stored as page 0, so refreshMapPoints(events, -1)
            // fills slot 0, and the current-item check below uses the same index.
            mPagesEvents.put(Math.max(fragmentIndex, 0), events);
            // Pages other than the shown one only store their events, so they don't replace the
            // markers of the visible page.
            if (getPager() != null && getPager().getCurrentItem() == Math.max(fragmentIndex, 0)) {
                showMapPoints(mMapFragment, events, null);
            }
        }
    };

    public EventListMapPagerFragment() {
    }

    public EventListMapPagerFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    protected ViewGroup getPagerContainer() {
        // Builds a vertical column: the map container at a fixed 200dp height, then the pager
        // container, which takes all remaining height (height 0, weight 1).
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        FrameLayout mapContainer = new FrameLayout(getActivity());
        mapContainer.setId(R.id.event_list_map);
        column.addView(mapContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.convertDpToPixel(200, getActivity())));
        FrameLayout pagerContainer = new FrameLayout(getActivity());
        column.addView(pagerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        getContentView().addView(column);
        // After recreation, the child fragment manager may already hold a map fragment in this
        // container, and reusing it avoids adding a second one.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.event_list_map);
        if (mMapFragment == null) {
            mMapFragment = new SupportMapFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.event_list_map, mMapFragment).commit();
        }
        // The parent's onCreateView inflates the pager into this container, below the map.
        return pagerContainer;
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new EventListMapPagerAdapter(getChildFragmentManager(), mSectionId, Settings.getGbsettingsSectionsTemplate(mSectionId), mMapsListListener);
    }

    public MapsListListener getMapsListListener() {
        return mMapsListListener;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        // Nothing is redrawn when the newly selected page hasn't reported any events yet.
        if (mPagesEvents.get(position) != null) {
            showMapPoints(mMapFragment, mPagesEvents.get(position), null);
        }
    }

    /**
     * Shows on the map a marker for each event with coordinates, the camera on camera, or when it is
     * null on the first of them.
     */
    public static void showMapPoints(SupportMapFragment mapFragment, final List<GBEvent> events, final CameraUpdate camera) {
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.clear();
                LatLng first = null;
                for (GBEvent event : events) {
                    // Events with a missing or invalid latitude or longitude get no marker. Valid
                    // strings are parsed as doubles.
                    if (Utils.isStringValid(event.getLatitude()) && Utils.isStringValid(event.getLongitude())) {
                        LatLng position = new LatLng(Double.parseDouble(event.getLatitude()), Double.parseDouble(event.getLongitude()));
                        googleMap.addMarker(new MarkerOptions().position(position).title(event.getTitle()).snippet(event.getAddress()));
                        first = first == null ? position : first;
                    }
                }
                // With no camera given and no event placed, the camera stays where it was.
                // Otherwise, a first position of (48.85, 2.35) gives zoom 11 centred there.
                if (camera != null || first != null) {
                    googleMap.moveCamera(camera != null ? camera : CameraUpdateFactory.newLatLngZoom(first, 11));
                }
            }
        });
    }

    public SupportMapFragment getMapFragment() {
        return mMapFragment;
    }
}
