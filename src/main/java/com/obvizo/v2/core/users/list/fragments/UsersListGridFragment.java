/*
 * Reuses the classic users page, with its sorting, content source and map listener, and replaces
 * only the adapter with one built in grid mode.
 */
package com.obvizo.v2.core.users.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.users.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.core.users.list.adapters.UsersListRecyclerAdapter;

/** A page of a users section as a grid of two columns (template USER_LIST_GRID). */
public class UsersListGridFragment extends UsersListClassicFragment {

    /**
     * Needed so the framework can recreate the fragment; the superclass onCreate then reads the
     * sorting target back from the arguments.
     */
    public UsersListGridFragment() {
    }

    public UsersListGridFragment(String sectionId, int subsectionId, String sortingTarget, UsersListPagerAdapter.UsersListMapListener mapListener) {
        super(sectionId, subsectionId, sortingTarget, mapListener);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new UsersListRecyclerAdapter(context, sectionId, true);
    }
}
