package com.obvizo.v2.core.roots.activities;

import android.support.v4.app.FragmentActivity;

/**
 * The root screen of a browsing mode: the menu that BrowsingMenuControllerHelper drives.
 */
public abstract class AbsRootBrowsingActivity extends FragmentActivity {

    /**
     * Opens the menu when it is closed and closes it when open.
     */
    public abstract void toggleMenu();

    public abstract void hideMenu();

    public abstract void showMenu();

    /** Reads the menu from the settings again and redraws it. */
    public abstract void refreshMenuElementsUI();

    /**
     * Opens the section of the menu element with that id.
     */
    public abstract void openElementByElementId(String elementRealId);

    /** Opens the menu's first section; hideMenu closes the menu afterwards. */
    public abstract void openFirstSection(boolean hideMenu);
}
