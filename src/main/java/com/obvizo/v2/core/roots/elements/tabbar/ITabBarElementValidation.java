package com.obvizo.v2.core.roots.elements.tabbar;

/** A tab bar element placed either in the bar or in the fullscreen "other menu". */
public interface ITabBarElementValidation {

    boolean isOnFullscreenMenu();

    /**
     * True puts the element in the fullscreen menu, false in the bar.
     */
    void setOnFullscreenMenu(boolean isOnFullscreenMenu);
}
