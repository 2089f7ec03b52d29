/*
 * Draws one dot per item in a horizontal container and shows paging progress by giving each dot a
 * selection fraction. Subclasses supply the item count and first visible position; setupDotsColors
 * picks the on/off drawables, tints them and calls updateUIDotsContainer, which rebuilds all dots
 * and then selects the first visible position. Scroll handlers call the three-argument
 * selectOnDotPageSelected with a left and right dot and the fraction moved between them, and
 * mCurrentDotSelectionPosition records which of the two counts as current.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.epawa.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom ViewGroup representing dots as pagination
 */
public abstract class PagerBaseIndicatorDots extends FrameLayout {
	private static final String TAG = PagerBaseIndicatorDots.class.getSimpleName();
	/**
	 * Index of the dot treated as current, or -1 right after a rebuild; subclasses may read it as
	 * a fallback position.
	 */
	protected int mCurrentDotSelectionPosition;
	public static enum IndicatorDotDesignType {
		DESIGN_CLASSIC, 
		DESIGN_EMPTY_RING_INSIDE_DOT,
		DESIGN_EMPTY_RING_FULL_DOT
	};
	private IndicatorDotAnimationType mIndicatorDotAnimationType;
	public static enum IndicatorDotAnimationType {
		NONE, 
		CROSSFADING,
		SCALE_ANIM
	}
	public static final IndicatorDotAnimationType DEFAULT_ANIMATION_TYPE = IndicatorDotAnimationType.SCALE_ANIM;
	public static final IndicatorDotDesignType DEFAULT_DESIGN_TYPE = IndicatorDotDesignType.DESIGN_EMPTY_RING_FULL_DOT;
	
	private int mDotsSize;
	private LinearLayout mLinearDotsContainer;
	private List<PagerDotView> mListPagerDots;
	private IndicatorDotDesignType mIndicatorDotDesignType;
	/**
	 * Color used for the selected dot. (then showing alpha or not)
	 */
	private int mOnPagerColor;
	/**
	 * Color used for the unselected dot. (then showing alpha or not)
	 */
	private int mOffPagerColor;
	/**
	 * Drawable used for the selected dot. (then showing alpha or not)
	 */
	private Drawable mOnPagerDrawable;
	/**
	 * Drawable used for the unselected dot. (then showing alpha or not)
	 */
	private Drawable mOffPagerDrawable;
	
	/**
	 * Both are reached from the constructor through initUI and setupDotsColors, so implementations
	 * run before the subclass has assigned its own fields and must cope with that.
	 */
	protected abstract int getTotalItems();
	protected abstract int getFirstVisibleItemPosition();
	
	public PagerBaseIndicatorDots(Context context)
	{
		super(context);
		initUI(context);
	}

	public PagerBaseIndicatorDots(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initUI(context);
	}

	public PagerBaseIndicatorDots(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initUI(context);
	}
	
	protected void initUI(Context context) {
		LayoutInflater.from(context).inflate(R.layout.pager_indicator_dots_layout, this, true);
		mListPagerDots = new ArrayList<PagerDotView>();
		mDotsSize = getResources().getDimensionPixelSize(R.dimen.pager_dot_indicator_size);
		mLinearDotsContainer = findViewById(R.id.linearPagerIndicatorDotsContainer);
		mCurrentDotSelectionPosition = -1;
		mIndicatorDotAnimationType = DEFAULT_ANIMATION_TYPE;
		setupDotsColors(DEFAULT_DESIGN_TYPE, Color.WHITE, Color.WHITE); 
	}
	
	public void selectOnDotPageSelected(int position) {
		// Passing -1 as left first clears every dot, then selects position fully and makes it
		// current.
		selectOnDotPageSelected(-1, position, 1f);
	}
	
	public void selectOnDotPageSelected(int leftPos, int rightPos, float Offset) {
		if (mListPagerDots.size() > 0) {
			// With a valid left dot only the two neighbours change; otherwise every dot is reset
			// to 0 before the right one is set. Example: left 2, right 3, offset 0.3 gives dot 2
			// at 0.7 and dot 3 at 0.3.
			if (leftPos >= 0 && leftPos < mListPagerDots.size()) 
				mListPagerDots.get(leftPos).setSelectionPercentage(1.f - Offset, mIndicatorDotAnimationType);
			else {
				for (int i = 0; i < mListPagerDots.size(); i++) {
					mListPagerDots.get(i).setSelectionPercentage(0f, mIndicatorDotAnimationType);
				}
			}
			if (rightPos >= 0 && rightPos < mListPagerDots.size()) {
				PagerDotView dot = mListPagerDots.get(rightPos);
				dot.setSelectionPercentage(Offset, mIndicatorDotAnimationType);
				dot.findFocus();
			}
			// The dot more than half selected wins: offset 0.3 keeps left 2 as current, while 0.5
			// or more moves it to 3.
			if (Offset >= .5f || leftPos < 0)
				mCurrentDotSelectionPosition = rightPos;
			else
				mCurrentDotSelectionPosition = leftPos;
		}
	}
	
	protected void setupDotsColors(IndicatorDotDesignType designType, int on, int off) { 
		mIndicatorDotDesignType = designType;
		switch (mIndicatorDotDesignType) {
			case DESIGN_CLASSIC:
				mOnPagerDrawable = getResources().getDrawable(R.drawable.pager_classic_dot);
				mOffPagerDrawable = getResources().getDrawable(R.drawable.pager_classic_dot);
				break;
			case DESIGN_EMPTY_RING_INSIDE_DOT:
				mOnPagerDrawable = DataManager.getVectorDrawableFromResource(R.drawable.pager_on_dot);
				mOffPagerDrawable = DataManager.getVectorDrawableFromResource(R.drawable.pager_off_dot);
				break;
			case DESIGN_EMPTY_RING_FULL_DOT:
				mOnPagerDrawable = getResources().getDrawable(R.drawable.pager_classic_dot);
				mOffPagerDrawable = getResources().getDrawable(R.drawable.pager_ring_dot);
				// This design uses the on color for both drawables, ignoring the off argument.
				off = on; // we apply the same color on
				break;
		}
		mOnPagerColor = on;
		mOffPagerColor = off;
		// MULTIPLY tints the drawables; since every dot is given these same drawable objects, the
		// tint applies to all dots at once.
		mOnPagerDrawable.setColorFilter(mOnPagerColor, PorterDuff.Mode.MULTIPLY);
		mOffPagerDrawable.setColorFilter(mOffPagerColor, PorterDuff.Mode.MULTIPLY);
		updateUIDotsContainer();
	}
	
	protected void updateUIDotsContainer() {
		setupDotsContainer(getTotalItems());
		selectOnDotPageSelected(getFirstVisibleItemPosition());
	}
	
	public void setDotsSize(int dotsSize_) {
		// Only takes effect at the next rebuild of the dots.
		mDotsSize = dotsSize_;
	}
	
	protected void setupDotsContainer(int totalDots) {
		int size = mDotsSize;
		int lateralMargin = getResources().getDimensionPixelSize(R.dimen.pager_dot_indicator_margin);
		
		mLinearDotsContainer.removeAllViews();
		mListPagerDots.clear();
		// A single item or none produces no dots at all, leaving later selection calls with
		// nothing to update.
		if (totalDots > 1) {
			for(int i = 0; i < totalDots; i++) {
				PagerDotView dotView = new PagerDotView(getContext());					
				
				dotView.setupDot(mOnPagerDrawable, mOffPagerDrawable, mDotsSize);
				mLinearDotsContainer.addView(dotView);
				mListPagerDots.add(dotView);
				
				// The cast holds because LinearLayout.addView gave the dot LinearLayout params, so
				// this must come after addView.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dotView.getLayoutParams();
				params.height = size;
				params.width = size;
				params.setMargins(lateralMargin, lateralMargin, lateralMargin, lateralMargin);						
				dotView.setLayoutParams(params);						
			}
			mLinearDotsContainer.invalidate();
		}
		// Selection is reset here; updateUIDotsContainer reselects right after rebuilding.
		mCurrentDotSelectionPosition = -1;
	}
	
	public void setIndicatorDotAnimationType(IndicatorDotAnimationType _type) {
		mIndicatorDotAnimationType = _type;
	}
	
	public void setBackgroundColor(int _color, float _opacity) {
		// Overload that combines color and opacity into one color through UiUtils before calling
		// the standard setter.
		setBackgroundColor(UiUtils.addOpacity(_color, _opacity));
	}
}
