/*
 * Draws one pagination dot as two stacked, same-sized images, an unselected one behind a selected
 * one. setSelectionPercentage maps a 0-to-1 selection onto them by alpha, scale or plain
 * visibility according to the animation type, and remembers that type so setSelected can reuse it.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots.IndicatorDotAnimationType;

/**
 * Subview of PagerBaseIndicatorDots representing a dot in page pagination
 */
public class PagerDotView extends RelativeLayout
{
	private static final String TAG = PagerDotView.class.getSimpleName();

	
	private ImageView mIVSelectedDot;
	private ImageView mIVUnselectedDot;
	/**
	 * Last animation type used, reused by setSelected; starts as NONE.
	 */
	private IndicatorDotAnimationType lastIndicatorDotAnimationType;
	
	public PagerDotView(Context context)
	{
		super(context);
		initUI();
	}

	public PagerDotView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initUI();
	}

	public PagerDotView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initUI();
	}
	
	private void initUI() {
		lastIndicatorDotAnimationType = IndicatorDotAnimationType.NONE;
		mIVSelectedDot = new ImageView(getContext());
		mIVUnselectedDot = new ImageView(getContext());
		addView(mIVUnselectedDot); // we add first the unselected view dot to be on background
		addView(mIVSelectedDot); // we need the selected dot to be on top
		// With NONE and 0, a new dot shows only the unselected image.
		setSelectionPercentage(0f, lastIndicatorDotAnimationType);
	}
	
	public void setupDot(Drawable selectedDot, Drawable unselectedDot, int size) {
		mIVSelectedDot.setImageDrawable(selectedDot);
		mIVUnselectedDot.setImageDrawable(unselectedDot);
		
		// These params exist because addView above gave each image default RelativeLayout params.
		ViewGroup.LayoutParams selectedParams = mIVSelectedDot.getLayoutParams();
		selectedParams.height = size;
		selectedParams.width = size;
		mIVSelectedDot.setLayoutParams(selectedParams);
		ViewGroup.LayoutParams unselectedParams = mIVUnselectedDot.getLayoutParams();
		unselectedParams.height = size;
		unselectedParams.width = size;
		mIVUnselectedDot.setLayoutParams(unselectedParams);
	}
	
	public void setSelectionPercentage(float selectedPercentage, IndicatorDotAnimationType _type) { // range from 0 to 1. Not selected = 0, Selected = 1
		// Both images are made visible first so a dot previously hidden by NONE shows again when
		// the type changes.
		mIVSelectedDot.setVisibility(VISIBLE);
		mIVUnselectedDot.setVisibility(VISIBLE);
		lastIndicatorDotAnimationType = _type;
		switch (_type) {
			case CROSSFADING:
				// Example: 0.3 gives the selected image alpha 0.3 and the unselected one 0.7.
				mIVSelectedDot.setAlpha(selectedPercentage);
				mIVUnselectedDot.setAlpha(1.f - selectedPercentage);
				break;
			case SCALE_ANIM:
				// The selected image grows from nothing at 0 to full size at 1 over the unselected
				// image.
				mIVSelectedDot.setScaleX(selectedPercentage);
				mIVSelectedDot.setScaleY(selectedPercentage);
				mIVUnselectedDot.setVisibility(VISIBLE); // because the unselected dot is the background of the selected dot, we need it to show it first to understand the offset path
				break;
			case NONE:
				// Exactly 0.5 still counts as unselected.
				if (selectedPercentage > .5f) {
					mIVSelectedDot.setVisibility(VISIBLE);
					mIVUnselectedDot.setVisibility(GONE);
				}
				else {
					mIVSelectedDot.setVisibility(GONE);
					mIVUnselectedDot.setVisibility(VISIBLE);
				}
			default:
				break;
		}
		GBLog.d(TAG, "selectedPercentage: "+selectedPercentage+" SelectedDot Alpha: "+mIVSelectedDot.getAlpha()+" UnselectedDot Alpha: "+mIVUnselectedDot.getAlpha());
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Maps selected to 1 and unselected to 0 using the last animation type.
		setSelectionPercentage(selected ? 1f : 0f, lastIndicatorDotAnimationType);
	}

}
