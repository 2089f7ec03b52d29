/*
 * Keeps a row of dots in step with a ViewPager. It listens to the pager's scrolls and page changes
 * to move the selection, to its adapter's data changes to rebuild the dots, and to adapter swaps
 * to move that data observer onto the new adapter. setViewPager can be called again, because it
 * first removes its listeners from the previous pager.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Dots as pagination of a ViewPager, beside RecyclerPagerIndicatorDots: one dot per page, the
 * current page's dot selected, following the swipes.
 */
public class ViewPagerIndicatorDots extends PagerBaseIndicatorDots {

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private IndicatorDotDesignType mDesignType = DEFAULT_DESIGN_TYPE;
    /**
     * Kept so that an adapter swap can apply the same colors again.
     */
    private int mOnColor;
    private int mOffColor;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change in the adapter's data, such as a new page count, rebuilds the dots.
            updateUIDotsContainer();
        }
    };

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Passes the page on the left, the one after it and the fraction scrolled: 0.25 while
            // a quarter of the way from page 2 to page 3.
            selectOnDotPageSelected(position, position + 1, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectOnDotPageSelected(position);
        }
    };

    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            // Fired by the pager itself, so the dots also follow an adapter that is set after
            // setViewPager.
            watchAdapter(newAdapter);
            setupDotsColors(mDesignType, mOnColor, mOffColor);
        }
    };

    public ViewPagerIndicatorDots(Context context) {
        super(context);
    }

    public ViewPagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerIndicatorDots(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds the dots to the pager (null: no dots). The colors come off then on, in the order
     * SimpleNavbarPagerFragment passes them.
     */
    public void setViewPager(ViewPager viewPager, IndicatorDotDesignType designType, int offColor, int onColor) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
        }
        mViewPager = viewPager;
        mDesignType = designType;
        mOnColor = onColor;
        mOffColor = offColor;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(mPageChangeListener);
            mViewPager.addOnAdapterChangeListener(mAdapterChangeListener);
        }
        watchAdapter(mViewPager == null ? null : mViewPager.getAdapter());
        setupDotsColors(designType, onColor, offColor);
    }

    /**
     * Unregisters from the old adapter before registering on the new one. Registering the same
     * observer twice on one adapter throws IllegalStateException, and an old adapter left
     * registered would keep rebuilding these dots.
     */
    private void watchAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
    }

    @Override
    protected int getTotalItems() {
        // 0 when there is no pager, or when the pager has no adapter yet.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected int getFirstVisibleItemPosition() {
        return mViewPager == null ? -1 : mViewPager.getCurrentItem();
    }
}
