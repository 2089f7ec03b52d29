package com.obvizo.v2.core.events.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.adapters.EventsListCardAdapter;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;

import java.util.List;

/**
 * A page of an event section: the events as cards grouped by date; a card opens the event's
 * detail. When the section screen was opened for an item (a link), that event's detail opens once
 * the first page is loaded: from the page when it is there, else fetched by its id (an unknown id
 * opens nothing).
 */
public class EventListCard extends AbsBaseListFragment {

    /**
     * Kept so the system can recreate the fragment.
     */
    public EventListCard() {
    }

    public EventListCard(String sectionId, int fragmentIndex) {
        super(sectionId, fragmentIndex);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new EventsListCardAdapter(context, sectionId);
    }

    @Override
    protected void onUpdateAdapterData(List<Object> items) {
        super.onUpdateAdapterData(items);
        Fragment parent = getParentFragment();
        Bundle arguments = parent == null ? null : parent.getArguments();
        // The item id comes from the section screen's arguments, set when that screen was opened
        // for a link.
        final String itemId = arguments == null ? null : arguments.getString(NavigationAndDetailsFactory.ARG_ITEM);
        if (itemId != null) {
            // The id is removed before opening, so later page loads or a recreation that reuse
            // these arguments do not open the detail again.
            arguments.remove(NavigationAndDetailsFactory.ARG_ITEM);
            if (!openEvent(itemId, items)) {
                // When the event is not on this page it is fetched by id. On failure nothing
                // opens.
                DataManager.instance().retrieveItem(mSectionId, itemId, new IDataManager.ItemsListener() {
                    @Override
                    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
                        // If the fetched items hold no event with that id, nothing opens.
                        openEvent(itemId, itemsContainer.items);
                    }

                    @Override
                    public void itemsNotRetrieved() {
                    }
                });
            }
        }
    }

    /** Opens the detail of the event of that id when it is among the items: whether it was. */
    private boolean openEvent(String itemId, List<?> items) {
        for (Object item : items) {
            // Non-event items are skipped, and the first event with the id is opened.
            if (item instanceof GBEvent && itemId.equals(((GBEvent) item).getId())) {
                openEvent((GBEvent) item);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // Cells of other indicators open nothing.
        if (indicator instanceof EventListCardIndicator) {
            openEvent(((EventListCardIndicator) indicator).getEvent());
        }
    }

    private void openEvent(GBEvent event) {
        startActivity(NavigationAndDetailsFactory.createEventDetailIntent(getActivity(), mSectionId, event));
    }
}
