package com.obvizo.v2.core.widgets;

/**
 * Values of the widget settings that are read as constants.
 */
public class WidgetsSettingsConstants {

    /**
     * Declaration order gives ordinals 0, 1 and 2 to LEFT, CENTER and RIGHT.
     */
    public enum HorizontalAlign {
        LEFT, CENTER, RIGHT
    }
}
