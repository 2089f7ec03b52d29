/*
 * Keeps only the event items of the list this page receives and passes them, with the page's
 * subsection index, to the map screen's listener so the map can show them as markers.
 */
package com.obvizo.v2.core.events.list.fragments;

import com.obvizo.v2.core.data.models.content.GBEvent;

import java.util.ArrayList;
import java.util.List;

/** A page of an event section shown with a map: the card list, whose events are also put on the map. */
public class EventListMapExpandable extends EventListCard {

    private EventListMapPagerFragment.MapsListListener mMapsListListener;

    public EventListMapExpandable() {
    }

    public EventListMapExpandable(String sectionId, int fragmentIndex, EventListMapPagerFragment.MapsListListener listener) {
        super(sectionId, fragmentIndex);
        mMapsListListener = listener;
    }

    @Override
    protected void onUpdateAdapterData(List<Object> items) {
        super.onUpdateAdapterData(items);
        // Only GBEvent items reach the map, and other kinds of list item are skipped.
        List<GBEvent> events = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof GBEvent) {
                events.add((GBEvent) item);
            }
        }
        // The no-argument constructor leaves the listener null, so it is taken from the parent
        // fragment when that parent is a map pager screen.
        if (mMapsListListener == null && getParentFragment() instanceof EventListMapPagerFragment) {
            mMapsListListener = ((EventListMapPagerFragment) getParentFragment()).getMapsListListener();
        }
        if (mMapsListListener != null) {
            mMapsListListener.refreshMapPoints(events, mSubsectionIndex);
        }
    }
}
