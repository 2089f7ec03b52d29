package com.obvizo.v2.core.common.navbar;

import com.obvizo.v2.data.Settings;

/** The navbar settings of a section ("sections.<id>.navbar"). */
public class NavbarSettings {

    /** The navbar's effect: 0 none, 1 the content starts under a translucent navbar. */
    public static int getGbsettingsSectionsNavbarEffect(String sectionId) {
        // A section with no navbar object or no effect key gives 0.
        return Settings.getInt(Settings.getObject(Settings.getGbsettingsSections(sectionId), "navbar"), "effect", 0);
    }
}
