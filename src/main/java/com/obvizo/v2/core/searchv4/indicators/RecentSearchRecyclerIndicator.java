/*
 * createView makes a full-width TextView padded on all four sides, and bindView writes the stored
 * words into it. SearchSectionFragment reads getSearch() back when a row is tapped and searches
 * those words again.
 */
package com.obvizo.v2.core.searchv4.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

/** A row of the recent searches: the words searched. */
public class RecentSearchRecyclerIndicator extends GBRecyclerViewIndicator {

    private final String mSearch;

    public RecentSearchRecyclerIndicator(String search) {
        mSearch = search;
    }

    public String getSearch() {
        return mSearch;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        TextView view = new TextView(context);
        // 12 dp is converted to pixels for the screen density.
        int padding = UiUtils.convertDpToPixel(12, context);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bindView(View view, int position) {
        ((TextView) view).setText(mSearch);
    }
}
