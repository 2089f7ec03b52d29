package com.obvizo.v2.core.events.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.adapters.EventsListCardAdapter;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;

import java.util.List;

/**
 * A page of an event section: the events as cards grouped by date; a card opens the event's
 * detail. When the section screen was opened for an item (a link), that event's detail opens as
 * soon as it is among the loaded events.
 */
public class EventListCard extends AbsBaseListFragment {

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
        String itemId = arguments == null ? null : arguments.getString(NavigationAndDetailsFactory.ARG_ITEM);
        for (int i = 0; itemId != null && i < items.size(); i++) {
            if (items.get(i) instanceof GBEvent && itemId.equals(((GBEvent) items.get(i)).getId())) {
                arguments.remove(NavigationAndDetailsFactory.ARG_ITEM);
                openEvent((GBEvent) items.get(i));
                break;
            }
        }
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        if (indicator instanceof EventListCardIndicator) {
            openEvent(((EventListCardIndicator) indicator).getEvent());
        }
    }

    private void openEvent(GBEvent event) {
        startActivity(NavigationAndDetailsFactory.createEventDetailIntent(getActivity(), mSectionId, event));
    }
}
