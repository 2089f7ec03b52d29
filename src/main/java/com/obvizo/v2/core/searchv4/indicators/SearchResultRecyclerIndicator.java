/*
 * createView builds a vertical, full-width, padded cell holding two empty TextViews. bindView
 * fills the first with the item's title and the second with its date, formatted by the item using
 * CommonConstants.FORMATERS[2]. SearchResultFragment creates one of these per GBItem each time its
 * list is refreshed.
 */
package com.obvizo.v2.core.searchv4.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBItem;

/** A row of search results: the item's title and its day (yyyy-MM-dd). */
public class SearchResultRecyclerIndicator extends GBRecyclerViewIndicator {

    private final GBItem mItem;

    public SearchResultRecyclerIndicator(GBItem item) {
        mItem = item;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        int padding = UiUtils.convertDpToPixel(12, context);
        cell.setPadding(padding, padding, padding, padding);
        cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first child is the title and the second is the date; bindView finds them by index,
        // so this order must match it.
        cell.addView(new TextView(context));
        cell.addView(new TextView(context));
        return cell;
    }

    @Override
    public void bindView(View view, int position) {
        // The cell is cast from the view returned by createView, so both methods must keep the
        // same layout.
        ViewGroup cell = (ViewGroup) view;
        ((TextView) cell.getChildAt(0)).setText(mItem.getTitle());
        ((TextView) cell.getChildAt(1)).setText(mItem.getFormattedDate(CommonConstants.FORMATERS[2], mItem.getDate()));
    }
}
