package com.obvizo.v2.core.common.navbar.utils;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

public class NavbarUtils {

    /** The height in pixels of the section's collapsed navbar ("navbar.collapsedHeight" dp, 56 by default). */
    public static int getCollapsedNavbarHeight(String sectionId) {
        int dp = Settings.getInt(Settings.getObject(Settings.getGbsettingsSections(sectionId), "navbar"), "collapsedHeight", 56);
        // Uses the app context, so no view is needed; e.g. 56 dp is 168 px at 3x density.
        return UiUtils.convertDpToPixel(dp, GBApplication.getAppContext());
    }
}
