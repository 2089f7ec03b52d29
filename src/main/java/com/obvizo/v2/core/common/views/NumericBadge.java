/*
 * Shows a positive count as capped text and hides itself otherwise; initButtonUI sets the display
 * type that later decides the cap used by setNumber.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.obvizo.epawa.R;

/**
 * Text view showing a number, with a badge background behind in badge mode
 */
public class NumericBadge extends TextView {
	NumToolbarType mType = NumToolbarType.SIMPLE;

	
	public static enum NumToolbarType {
		SIMPLE,
		BADGE
	}
	
	public NumericBadge(Context context) {
		super(context);
		// Hidden from construction until setNumber receives a positive value.
		setVisibility(GONE);
	}

	public NumericBadge(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public NumericBadge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVisibility(GONE);
	}

	public void initButtonUI(NumToolbarType type_, int color_) {
		this.mType = type_;
		setTextColor(color_);
		switch (type_) {
			case BADGE:
				// Only the BADGE type sets a background; choosing SIMPLE later leaves any earlier
				// background in place.
				setBackgroundResource(R.drawable.badge_shape);
				break;
			case SIMPLE:
			default:
				break;
		}
	}

	public void setNumber(int nb_) {
		if (nb_ > 0) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.badge_text_size));
			int pad = getResources().getDimensionPixelOffset(R.dimen.badge_padding);
			setPadding(pad, 0, pad, 0);
			// Example: 150 shows "+99" in BADGE mode but "150" in SIMPLE mode, where only values
			// above 999 become "+999"; zero or negative counts hide the view.
			if (mType == NumToolbarType.BADGE)
				setText(nb_ > 99 ? "+99" : String.valueOf(nb_));
			else
				setText(nb_ > 999 ? "+999" : String.valueOf(nb_));
			setVisibility(VISIBLE);
		}
		else
			setVisibility(GONE);
	}

}
