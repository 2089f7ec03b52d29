/*
 * Ties the dot indicator to a RecyclerView: the item count comes from its adapter, a data observer
 * rebuilds the dots on full data changes and a scroll listener turns horizontal scroll offset into
 * selection fractions for two neighbouring dots. setRecyclerView detaches any previous view,
 * attaches the new one only if it has an adapter, and then applies colors, which also rebuilds the
 * dots.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * Custom ViewGroup representing dots as pagination
 */
public class RecyclerPagerIndicatorDots extends PagerBaseIndicatorDots {
	private static final String TAG = RecyclerPagerIndicatorDots.class.getSimpleName();
	
	private RecyclerView mRecyclerView;
	private RecyclerView.AdapterDataObserver mAdapterDataObserver;
	private RecyclerView.OnScrollListener mOnScrollListener;
	
	public RecyclerPagerIndicatorDots(Context context)
	{
		super(context);
	}

	public RecyclerPagerIndicatorDots(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RecyclerPagerIndicatorDots(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
	}
	
	@Override
	protected void initUI(Context context) {
		super.initUI(context);
		// Only onChanged is overridden, so range notifications such as single-item inserts do not
		// rebuild the dots.
		mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
			
			@Override
			public void onChanged() {
				super.onChanged();
				updateUIDotsContainer();
			}
		};
		
		mOnScrollListener = new RecyclerView.OnScrollListener() {
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Scroll offset over visible width gives the pages scrolled. Example: offset 750,
				// extent 300 gives 2.5, so dots 2 and 3 each get 0.5 and dot 3 becomes current.
				float horizontalDelta = (float) recyclerView.computeHorizontalScrollOffset() / recyclerView.computeHorizontalScrollExtent();
				int lastFirstCompletelyVisiblePosition = (int) horizontalDelta;
				selectOnDotPageSelected(lastFirstCompletelyVisiblePosition, lastFirstCompletelyVisiblePosition + 1, horizontalDelta - lastFirstCompletelyVisiblePosition);
			}    
			
			@Override
        	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        		super.onScrollStateChanged(recyclerView, newState);
        	}
		};
	}
	
	@Override
	protected int getTotalItems() {
		
		int totalDots = 0;
		// Until an adapter-backed RecyclerView is attached the count is 0, which builds no dots;
		// this is also the case during construction.
		if (mRecyclerView != null && mRecyclerView.getAdapter() != null)
			totalDots = mRecyclerView.getAdapter().getItemCount();
		else
			GBLog.e(TAG, "Trying to get the total items but the RecyclerView is null!");			
			
		return totalDots;
	}

	@Override
	protected int getFirstVisibleItemPosition() {
		int firstVisiblePosition = -1; 
		if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null &&  mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			firstVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
			// With no completely visible item and a known current dot, the current dot is kept;
			// otherwise the first partly visible item is used. Non-linear layout managers give -1.
			if (firstVisiblePosition == RecyclerView.NO_POSITION && mCurrentDotSelectionPosition > -1)
				firstVisiblePosition = mCurrentDotSelectionPosition;
			else		
				firstVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
		}
		
		return firstVisiblePosition;
	}
	
	public void removeRecyclerView() {
		if (mRecyclerView != null) {
	    	mRecyclerView.removeOnScrollListener(mOnScrollListener);
	    	// Any exception while unregistering, such as from a null adapter or an observer that
	    	// was never registered, is ignored so the reference is still cleared.
	    	try {
	    		mRecyclerView.getAdapter().unregisterAdapterDataObserver(mAdapterDataObserver);
	    	}catch (Exception e) {}
	    	mRecyclerView = null;
	    }
	}
	
	public void setRecyclerView(RecyclerView recyclerView, IndicatorDotDesignType _designType, int _on, int _off) {
		
		// The scroll listener and data observer are detached from the old RecyclerView and adapter,
		// so the same ones set again are not registered twice.
		removeRecyclerView();
		
		if (recyclerView != null && recyclerView.getAdapter() != null) {
			mRecyclerView = recyclerView;
			mRecyclerView.addOnScrollListener(mOnScrollListener);
			mRecyclerView.getAdapter().registerAdapterDataObserver(mAdapterDataObserver);
		}
		else
			mRecyclerView = null;
			
		// Runs even when nothing was attached, rebuilding the dots from the current count, which
		// is then 0.
		setupDotsColors(_designType, _on, _off);
	}
}
