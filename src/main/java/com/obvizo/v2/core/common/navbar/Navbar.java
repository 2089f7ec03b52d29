package com.obvizo.v2.core.common.navbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

/**
 * The bar on top of a section screen: its title (the section's, with the shown subsection's) and,
 * for the icon circle band, an arrow; a tap on the title goes to the logo click listener.
 */
public class Navbar extends LinearLayout {

    private final TextView mTitle;
    private final TextView mArrow;

    public Navbar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp on every side, e.g. 36 px at 3x density.
        int padding = UiUtils.convertDpToPixel(12, context);
        setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        mArrow = new TextView(context);
        // A small down-pointing triangle, hidden until the circle band asks for it.
        mArrow.setText("\u25BE");
        mArrow.setVisibility(GONE);
        addView(mTitle);
        addView(mArrow);
    }

    public void setLogoClickListener(View.OnClickListener listener) {
        // Both views take the listener, so a tap on the arrow acts like a tap on the title.
        mTitle.setOnClickListener(listener);
        mArrow.setOnClickListener(listener);
    }

    public void showCircleBandArrow(boolean show) {
        mArrow.setVisibility(show ? VISIBLE : GONE);
    }

    /** The section's title, followed by the subsection's when the section shows subsections. */
    public void refreshNavbarTitle(String sectionId, int subsectionIndex) {
        String title = Settings.getGbsettingsSectionsTitle(sectionId);
        // The index is checked against the count, so -1 or a stale index shows the section's title
        // alone.
        if (Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && subsectionIndex >= 0
                && subsectionIndex < Settings.getGbsettingsSectionsSubsectionsCount(sectionId)) {
            // Joined by a middle dot, e.g. "News · Sports".
            title += " \u00B7 " + Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex);
        }
        mTitle.setText(title);
    }

    /** Moves the navbar up by the pixels scrolled under it (0: fully shown). */
    public void refreshNavbarState(int scrolledPixels) {
        // Clamped to 0..height: a negative scroll leaves it in place, and it never moves up past
        // its own height (height 150, scrolled 200 → -150). Before layout the height is 0, so it
        // stays put.
        setTranslationY(-Math.min(Math.max(scrolledPixels, 0), getHeight()));
    }
}
