package com.obvizo.v2.core.common.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

public class UiUtils {

    /**
     * Rounds to the nearest pixel: 3dp at density 2.75 is 8.25, which gives 8.
     */
    public static int convertDpToPixel(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The screen's height (its width when isWidth) less the status bar, and less the navigation
     * bar's height when subtractNavbar. The section id names the screen that asks.
     */
    public static int getScreenDimensionsMinusStatusBarHeight(Context context, boolean isWidth, boolean subtractNavbar, String sectionId) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The width is returned whole, with neither bar subtracted.
        if (isWidth) {
            return metrics.widthPixels;
        }
        int height = metrics.heightPixels;
        // Looked up by name among the platform's resources. When it is not found the id is 0 and
        // the status bar stays in the height.
        int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            height -= context.getResources().getDimensionPixelSize(statusBarId);
        }
        if (subtractNavbar) {
            // What is subtracted is the theme's actionBarSize attribute, or 0 when the theme does
            // not set it.
            TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            height -= attributes.getDimensionPixelSize(0, 0);
            // A TypedArray from obtainStyledAttributes must be recycled once read.
            attributes.recycle();
        }
        return height;
    }

    /** A rectangle painted with the gradient: a PaintDrawable, so that its corners can be rounded. */
    public static Drawable generateGradientBackground(GBSettingsGradient gradient) {
        PaintDrawable drawable = new PaintDrawable();
        drawable.setShape(new RectShape());
        drawable.setShaderFactory(gradient.getShaderFactory());
        return drawable;
    }

    /**
     * The same gradient shader, drawn in an oval that fills the drawable's bounds.
     */
    public static Drawable generateOvalGradientBackground(GBSettingsGradient gradient) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.setShaderFactory(gradient.getShaderFactory());
        return drawable;
    }

    /** The color with its alpha set to the opacity (0 to 1). */
    public static int addOpacity(int color, float opacity) {
        // Opacity is clamped to 0..1 before scaling. 0.5 gives alpha 128 (127.5 rounded up), and
        // 1.5 gives 255.
        int alpha = Math.round(Math.max(0f, Math.min(1f, opacity)) * 255);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
