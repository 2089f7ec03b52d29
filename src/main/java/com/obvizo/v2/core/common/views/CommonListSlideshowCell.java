/*
 * Builds a horizontal, page-by-page list of slide views with dots over its lower edge, and maps a
 * tapped slide's position back to the item at the same index. setSlides can be called again on the
 * same cell: each call installs a fresh adapter and layout, and binds the dots last.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;

import java.util.List;

/**
 * The slideshow at the top of a list: its items' slides side by side, swiped page by page, with
 * the page dots over their foot; a tap on a slide tells the listener its item.
 */
public class CommonListSlideshowCell extends FrameLayout {

    public interface OnSlideshowClickListener {
        void onSlideshowItemClick(Object item, int position);
    }

    private final GBRecyclerView mSlides;
    private final RecyclerPagerIndicatorDots mDots;

    public CommonListSlideshowCell(Context context) {
        super(context);
        mSlides = new GBRecyclerView(context);
        // Added first, so the dots added after it are drawn on top of the slides.
        addView(mSlides, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDots = new RecyclerPagerIndicatorDots(context);
        addView(mDots, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** Shows the slides (one per item, in the same order) of the section's items. */
    public void setSlides(String sectionId, final List<Object> items, final List<GBRecyclerViewIndicator> slides, final OnSlideshowClickListener listener) {
        // A one-column linear adapter whose data are the slide indicators; the section id is
        // handed to it.
        GBBaseRecyclerAdapter<GBRecyclerViewIndicator> adapter = new GBBaseRecyclerAdapter<GBRecyclerViewIndicator>(getContext(), sectionId) {
            @Override
            public void addListData(List<GBRecyclerViewIndicator> data, boolean reset) {
                addGBListIndicators(data, reset);
            }

            @Override
            public GBRecyclerLayoutManagerType getLayoutManagerType() {
                return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
            }

            @Override
            public int getGBColumnsCount() {
                return 1;
            }
        };
        adapter.addListData(slides, true);
        adapter.setOnClickRecyclerAdapterViewListener(new GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener() {
            @Override
            public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
                if (listener != null) {
                    // The position indexes the slides, so items must hold at least as many
                    // entries, in the same order; with a null listener, taps do nothing.
                    listener.onSlideshowItemClick(items.get(position), position);
                }
            }
        });
        // Called before the new adapter is set, and setRecyclerView only after the layout and
        // swipe effect are in place, so the dots are bound to the slides' final setup.
        mDots.removeRecyclerView();
        mSlides.setGBAdapter(adapter);
        mSlides.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSlides.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
        mDots.setRecyclerView(mSlides, PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE, Color.WHITE, Color.GRAY);
    }
}
