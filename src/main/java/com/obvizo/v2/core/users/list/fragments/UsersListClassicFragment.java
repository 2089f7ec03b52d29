package com.obvizo.v2.core.users.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.core.users.list.adapters.UsersListRecyclerAdapter;

import java.util.ArrayList;

/**
 * A page of a users section: the users of the subsection (or of the section, subsection -1),
 * sorted by the page's sorting target (the request's {sort}), one row each. The map listener,
 * when there is one, gets every user loaded so far.
 */
public class UsersListClassicFragment extends AbsBaseListFragment {

    public static final String ARG_SORTING_TARGET = "sortingTarget";

    protected String mSortingTarget;
    private UsersListPagerAdapter.UsersListMapListener mMapListener;

    public UsersListClassicFragment() {
    }

    /**
     * Relies on the super constructor having given the fragment an arguments bundle. The sort is
     * stored there so it survives recreation through the empty constructor. The map listener is
     * not stored, so it is null after recreation.
     */
    public UsersListClassicFragment(String sectionId, int subsectionId, String sortingTarget, UsersListPagerAdapter.UsersListMapListener mapListener) {
        super(sectionId, subsectionId);
        getArguments().putString(ARG_SORTING_TARGET, sortingTarget);
        mSortingTarget = sortingTarget;
        mMapListener = mapListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the sort is already set when the base class's onCreate
        // runs. With no arguments or no stored value, the field set by the constructor is kept.
        mSortingTarget = getArguments() == null ? mSortingTarget : getArguments().getString(ARG_SORTING_TARGET, mSortingTarget);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new UsersListRecyclerAdapter(context, sectionId, false);
    }

    /** The content source with the page's sorting target as its sort. */
    @Override
    protected GBContentSource getContentSource() {
        // Puts the page's sort on top of the base content source, e.g. a target of "name" adds
        // {"sort":"name"}.
        return new GBContentSource(JsonNodeFactory.instance.objectNode().put("sort", mSortingTarget), super.getContentSource());
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        // Super runs first, so getmItemsList already holds the new batch. The map listener then
        // gets every user loaded so far, not just this batch.
        super.itemsRetrieved(itemsContainer);
        if (mMapListener != null) {
            ArrayList<GBItem> users = new ArrayList<>();
            for (Object item : getmItemsList()) {
                // Assumes every item in the list is a GBItem; any other type throws
                // ClassCastException.
                users.add((GBItem) item);
            }
            mMapListener.refreshMapPoints(users, mSubsectionIndex, mSortingTarget);
        }
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // The app has no user profile screen to open.
    }
}
