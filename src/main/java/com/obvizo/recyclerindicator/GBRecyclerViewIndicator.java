package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One cell of a GBBaseRecyclerAdapter: it makes the cell's view and fills it with its data. The
 * cells of one indicator class share their views (one view type per class).
 */
public abstract class GBRecyclerViewIndicator {

    /** The section of the adapter that shows this cell (set when the adapter takes it). */
    protected String mSectionId;

    public void setSectionId(String sectionId) {
        mSectionId = sectionId;
    }

    /** True for a cell that takes a whole row of a grid. */
    public boolean isFullSpan() {
        return false;
    }

    /** A new, empty view for a cell of this indicator's class. */
    public abstract View createView(Context context, ViewGroup parent);

    /** Fills the view (made by createView of an indicator of the same class) with this cell's data. */
    public abstract void bindView(View view, int position);
}
