/*
 * A map widget's item, built through its Builder, which fills a hidden GBWidgetMap in place; the
 * home adapter reads the places and camera from it to draw the map cell.
 */
package com.obvizo.v2.core.widgets.content.maps.data;

import com.google.android.gms.maps.CameraUpdate;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;

import java.util.List;

/**
 * A map view widget's map: its places (a marker each) and where its camera starts, null to start
 * on the places.
 */
public class GBWidgetMap extends GBWidgetItem {

    /**
     * Places passed to the map as given; null or empty is not checked here.
     */
    private List<GBEvent> mPlaces;
    private CameraUpdate mCamera;

    /**
     * Private, so instances come only from the Builder.
     */
    private GBWidgetMap(String widgetId, int typeCode) {
        super(widgetId, typeCode);
    }

    public List<GBEvent> getPlaces() {
        return mPlaces;
    }

    public CameraUpdate getCamera() {
        return mCamera;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int typeCode) {
            super(new GBWidgetMap(widgetId, typeCode));
        }

        public Builder setMap(List<GBEvent> places, CameraUpdate camera) {
            ((GBWidgetMap) mItem).mPlaces = places;
            ((GBWidgetMap) mItem).mCamera = camera;
            return this;
        }

        @Override
        public GBWidgetMap build() {
            // Returns the same object the setters filled, not a copy, so setter calls after build
            // still change it.
            return (GBWidgetMap) mItem;
        }
    }
}
