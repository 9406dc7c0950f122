package com.obvizo.v2.core.roots;

/**
 * Values of the browsing settings that are not plain colours, fonts or images.
 */
public class BrowsingSettingsConstants {

    /**
     * Width of the little swipe menu; a small menu shows the icons without their titles.
     */
    public enum MenuWidth {
        SMALL, MEDIUM, LARGE;

        /**
         * Only the exact lower-case "small" and "medium" are recognised. Null or any other value
         * gives LARGE.
         */
        public static MenuWidth getMenuWidth(String width) {
            if ("small".equals(width)) {
                return SMALL;
            } else if ("medium".equals(width)) {
                return MEDIUM;
            }
            return LARGE;
        }
    }
}
