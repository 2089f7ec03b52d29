package com.obvizo.recyclerindicator;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;

/**
 * A RecyclerView that lays out a GBBaseRecyclerAdapter as the adapter asks, and can snap its
 * horizontal swipes page by page (pager) or cell by cell (carousel).
 */
public class GBRecyclerView extends RecyclerView {

    public enum SwipeHorizontalEffect {
        NONE,
        PAGER_EFFECT,
        CAROUSEL_PAGER_EFFECT
    }

    private SnapHelper mSnapHelper;

    public GBRecyclerView(Context context) {
        super(context);
    }

    public GBRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the adapter with the layout manager of its type and column count. */
    public void setGBAdapter(final GBBaseRecyclerAdapter<?> adapter) {
        if (adapter.getLayoutManagerType() == GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.GRID_LAYOUT) {
            final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), Math.max(1, adapter.getGBColumnsCount()));
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return adapter.getIndicator(position).isFullSpan() ? layoutManager.getSpanCount() : 1;
                }
            });
            setLayoutManager(layoutManager);
        } else {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        setAdapter(adapter);
    }

    public void setSwipeHorizontalEffect(SwipeHorizontalEffect effect) {
        if (mSnapHelper != null) {
            mSnapHelper.attachToRecyclerView(null);
            mSnapHelper = null;
        }
        if (effect == SwipeHorizontalEffect.PAGER_EFFECT) {
            mSnapHelper = new PagerSnapHelper();
        } else if (effect == SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT) {
            mSnapHelper = new LinearSnapHelper();
        }
        if (mSnapHelper != null) {
            mSnapHelper.attachToRecyclerView(this);
        }
    }
}
