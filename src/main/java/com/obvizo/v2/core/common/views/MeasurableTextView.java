/*
 * Reports each measured height of the text view to one optional listener, passing the view's id so
 * a single listener can tell several such views apart.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Standard android TextView which is throwing an event as soon as it is measured on screen
 */
public class MeasurableTextView extends TextView {

	private OnMesureListener listener = null;

	public MeasurableTextView(Context context) {
		super(context);
	}

	public MeasurableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MeasurableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs after super.onMeasure so getMeasuredHeight holds the fresh value; it fires on every
		// measure pass, which can happen more than once per layout.
		if (listener != null) {
			listener.onMesuredHeight(getMeasuredHeight(), getId());
		}
	}

	public void setOnMesureListener(OnMesureListener _listener) {
		listener = _listener;
	}

	public static interface OnMesureListener {
		public void onMesuredHeight(int height, int id);
	}
}
