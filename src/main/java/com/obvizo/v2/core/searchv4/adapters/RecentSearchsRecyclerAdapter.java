/*
 * Turns a list of recent search strings into recycler indicators and shows them as one linear
 * column.
 */
package com.obvizo.v2.core.searchv4.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.searchv4.indicators.RecentSearchRecyclerIndicator;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchsRecyclerAdapter extends GBBaseRecyclerAdapter<String> {


	public RecentSearchsRecyclerAdapter(Context context, String sectionId) {
		super(context, sectionId);
	}

	@Override
	public void addListData(List<String> list, boolean reset) {
		
		List<GBRecyclerViewIndicator> listIndicators = new ArrayList<GBRecyclerViewIndicator>();
		for (String search : list) {
			// Null and empty strings are dropped, so fewer rows than inputs can appear; for ["a",
			// "", null] only one row is made.
			if (search != null && !search.isEmpty())
				listIndicators.add(new RecentSearchRecyclerIndicator(search));
		}
		// The reset flag is passed on unchanged, so the base adapter decides whether earlier rows
		// are replaced or kept.
		addGBListIndicators(listIndicators, reset);
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	@Override
	public int getGBColumnsCount() {
		return 1;
	}

}
