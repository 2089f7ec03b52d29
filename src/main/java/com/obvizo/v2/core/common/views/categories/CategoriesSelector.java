/*
 * Fills a horizontal row with one tappable text for each of a section's subsections, read from the
 * settings, and marks one of them as selected. initUI must run before selectSubsection has
 * anything to mark; hasBeenInitialized reports whether initUI has run.
 */
package com.obvizo.v2.core.common.views.categories;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

/**
 * A section's category control (circle band, icon circle band or dropdown): one entry per
 * subsection title; tapping one tells the listener, the selected one is shown in bold.
 */
public class CategoriesSelector extends LinearLayout {

    private boolean mInitialized;

    public CategoriesSelector(Activity activity) {
        super(activity);
        setGravity(Gravity.CENTER_VERTICAL);
        // Starts hidden; nothing in this class shows it.
        setVisibility(GONE);
    }

    public void initUI(Activity activity, String sectionId, final RootActivity.SubsectionChangeListener listener) {
        // Clears any earlier entries, so a second call rebuilds the row rather than appending to
        // it.
        removeAllViews();
        int padding = UiUtils.convertDpToPixel(8, activity);
        int count = Settings.getGbsettingsSectionsSubsectionsCount(sectionId);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView entry = new TextView(activity);
            entry.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, i));
            entry.setPadding(padding, padding, padding, padding);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the entry here before telling the listener the index.
                    selectSubsection(index);
                    listener.notifyChangeSubsection(index);
                }
            });
            addView(entry);
        }
        mInitialized = true;
    }

    public void selectSubsection(int index) {
        // Any index outside 0 to count-1, such as -1, leaves every entry unselected and at normal
        // weight.
        for (int i = 0; i < getChildCount(); i++) {
            TextView entry = (TextView) getChildAt(i);
            entry.setSelected(i == index);
            entry.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public boolean hasBeenInitialized() {
        return mInitialized;
    }
}
