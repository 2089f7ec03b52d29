package com.obvizo.v2.core.widgets;

/**
 * Values of the widgets' settings.
 */
public class WidgetsSettingsConstants {

    /**
     * Adding or reordering constants changes their ordinal() values.
     */
    public enum HorizontalAlign {
        LEFT, RIGHT, CENTER
    }
}
