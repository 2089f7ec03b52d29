/*
 * Turns a page of loaded list data into user indicators and tells the recycler how to lay them
 * out. The grid flag is fixed at construction and drives all three overrides, so the indicator
 * type, the layout manager and the column count always agree.
 */
package com.obvizo.v2.core.users.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.list.indicators.UsersListClassicIndicator;
import com.obvizo.v2.core.users.list.indicators.UsersListGridIndicator;

import java.util.ArrayList;
import java.util.List;

/** The users of a list: one row each (classic), or one cell each in two columns (grid). */
public class UsersListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    private final boolean mGrid;

    public UsersListRecyclerAdapter(Context context, String sectionId, boolean grid) {
        super(context, sectionId);
        mGrid = grid;
    }

    @Override
    public void addListData(List<Object> list, boolean reset) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : list) {
            if (item instanceof GBUser) {
                // Items that are not GBUser are skipped without notice, so there can be fewer
                // indicators than list.size(). An empty list still reaches addGBListIndicators,
                // which receives the reset flag.
                indicators.add(mGrid ? new UsersListGridIndicator((GBUser) item) : new UsersListClassicIndicator((GBUser) item));
            }
        }
        addGBListIndicators(indicators, reset);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return mGrid ? GBRecyclerLayoutManagerType.GRID_LAYOUT : GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        // Two columns go with UsersListGridIndicator, whose minimum height is half the parent's
        // width.
        return mGrid ? 2 : 1;
    }
}
