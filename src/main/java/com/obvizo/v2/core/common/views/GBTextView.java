package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/***
 * Work as the regular TextView, but also calculate the text bounds in the TextView, so we can apply a gradient on the text.
 */
public class GBTextView extends TextView
{
	private static final String TAG = GBTextView.class.getSimpleName();
	
	private GBSettingsFont mGBSettingsFont;
	private GBSettingsGradient mGBSettingsGradient;

	private int mTextWidth;
	private int mTextHeight;

	public GBTextView(Context context)
	{
		super(context);
	}

	public GBTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GBTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
	}

	/**
	 * When a font is set, selects its selected color only if that color is non-zero; otherwise
	 * falls back to the regular color. Does nothing before setGBSettingsFont has stored a font.
	 */
	public void useSelectedColor(boolean isSelected)
	{
		
		if (mGBSettingsFont != null)
		{
			if (isSelected && mGBSettingsFont.getSelectedColor() != 0)
			{
				setTextColor(mGBSettingsFont.getSelectedColor());
			}
			else
			{
				setTextColor(mGBSettingsFont.getColor());
			}
		}
	}

	/**
	 * A null font is ignored, so the previous font, color, size and typeface stay in place. A size
	 * of zero or less keeps the current text size.
	 */
	public void setGBSettingsFont(GBSettingsFont gBSettingsFont)
	{
		if (gBSettingsFont != null)
		{
			this.mGBSettingsFont = gBSettingsFont;
			setTextColor(mGBSettingsFont.getColor());
			
			if (mGBSettingsFont.getSize() > 0)
			{
				setTextSize(mGBSettingsFont.getSize());
			}
			
			if (Utils.isStringValid(mGBSettingsFont.getUrlFont()))
			{
				setTypeface(DataManager.instance().getTypeface(mGBSettingsFont.getUrlFont()));
			}
		}
	}
	
	/**
	 * The gradient is only applied on the next size change, so set it before the view is laid out.
	 */
	public void setGBSettingsGradient(GBSettingsGradient gBSettingsGradient)
	{
		this.mGBSettingsGradient = gBSettingsGradient;
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        //Gradient?
        if (mGBSettingsGradient != null)
    	{
        	// Text bounds are stored first because the padding helpers below read mTextWidth and
        	// mTextHeight.
        	Rect bounds = calculateTextSize();
			mTextWidth = bounds.width();
			mTextHeight = bounds.height();
        	
        	getPaint().setShader(mGBSettingsGradient.getLinearGradient(w, h, getTextPaddingX(true), getTextPaddingY(true), getTextPaddingX(false), getTextPaddingY(false)));
    	}
    }
	
	/**
	 * Horizontal offset of the text inside the view, used as the gradient start (left) or end
	 * (right). Returns 0 for wrap_content width, since the text then fills the view. Example:
	 * measured width 200, text width 80, centered gives 60. Only the horizontal part of the gravity
	 * is compared, since setGravity adds a vertical default.
	 */
	private int getTextPaddingX(boolean isLeft)
	{
		if (getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT)
		{
			if ((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL)
			{
				return (getMeasuredWidth() / 2) - (mTextWidth / 2);
			}
			
			if ((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT)
			{
				if (isLeft)
				{
					return getMeasuredWidth() - mTextWidth;
				}
			}
			else
			{
				if (!isLeft)
				{
					return getMeasuredWidth() - mTextWidth;
				}
			}
		}

		return 0;
	}

	/**
	 * Vertical counterpart of getTextPaddingX. Example: measured height 50, text height 20,
	 * centered gives 15. Only BOTTOM gravity offsets the top; every other case returns 0.
	 */
	private int getTextPaddingY(boolean isTop)
	{
		if (getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT)
		{
			if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL)
			{
				return (getMeasuredHeight() / 2) - (mTextHeight / 2);
			}
			
			if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM && isTop)
			{
				return getMeasuredHeight() - mTextHeight;
			}
		}

		return 0;
	}

	private Rect calculateTextSize()
	{
		Rect bounds = new Rect();
		getPaint().getTextBounds(getText().toString(), 0, getText().length(), bounds);
		return bounds;
	}
}
