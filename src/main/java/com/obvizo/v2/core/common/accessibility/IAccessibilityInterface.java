package com.obvizo.v2.core.common.accessibility;

/**
 * Implemented by the screens: the title read out by accessibility services (TalkBack) for the
 * screen.
 */
public interface IAccessibilityInterface {

    /**
     * The text spoken as the screen's title, read as given.
     */
    String getScreenTitleForAccessibility();
}
