package com.obvizo.v2.core.roots.elements.tabbar;

/**
 * Implemented by the tab bar elements: tells whether the element is shown in the fullscreen
 * "others" menu rather than on the bar itself.
 */
public interface ITabBarElementValidation {

    /**
     * True puts the element in the fullscreen "others" menu; false keeps it on the bar.
     */
    boolean isOnFullscreenMenu();
}
