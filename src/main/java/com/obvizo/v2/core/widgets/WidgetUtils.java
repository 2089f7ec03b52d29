package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Contains various static functions used by the widgets to calculate various values (dimensions, etc)
 */

public class WidgetUtils {

    /**
     * This method calculates the height of a split card's thumbnail.
     * @param isPhone
     * @param sectionId
     * @return the height of the split card thumbnail, in pixels.
     */
    public static int getWidgetCardSplitThumbnailHeight(Context context, boolean isPhone, String sectionId) {
        final float ratio = 0.69f;
        // The third argument is true for non-phones. The result is truncated to an int, so 1000 px
        // × 0.69 gives 690.
        return (int) (UiUtils.getScreenDimensionsMinusStatusBarHeight(context, false, !isPhone, sectionId) * ratio);
    }

    /**
     * This method calculates the height of a card's thumbnail.
     * @param isPhone
     * @param sectionId
     * @return the height of the card thumbnail, in pixels.
     */
    public static int getWidgetCardThumbnailHeight(Context context, boolean isPhone, String sectionId) {
        final float ratio = 0.55f;
        float screenHeight = UiUtils.getScreenDimensionsMinusStatusBarHeight(context, false, !isPhone, sectionId);

        // The cast truncates rather than rounds. For example, 1001 px × 0.55 = 550.55, which gives
        // 550.
        return (int) (screenHeight * ratio);
    }
}
