/*
 * The bottom tab and fullscreen row indicators read the tab fields, and the bottom tab also uses
 * borderColor for its separators. Every value depends on the mode alone; the location argument is
 * not read.
 */
package com.obvizo.v2.core.roots.views.tabbar;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Tab bar values read from the browsing settings: the bar itself, its tabs, and the fullscreen
 * "others" menu. generateParameters fills every field and returns this, so calls can be chained.
 */
public class TabBarBaseElementUIParams extends GBBaseBrowsingElementIndicator.AbsBrowsingIndicatorUIParameters {

    // Bar
    public int backgroundColor;
    /**
     * The gradient is read next to the plain colour and the image; all three are kept for the bar.
     */
    public GBSettingsGradient mBackgroundgradient;
    public GBSettingsImage backgroundImage;
    /**
     * The border colour, which the bottom tabs also use for the separator on their right side.
     */
    public int borderColor;

    // Tabs
    public GBSettingsFont mTitleFont;
    /**
     * Icons show only if this is true and the element also has a valid icon URL.
     */
    public boolean mShowIcon;
    /**
     * These tint colours apply to icons that are not coloured and belong to elements that are not
     * overridable.
     */
    public int mIconNormalColor;
    public int mIconSelectedColor;
    /**
     * Drawn behind a selected tab or row; unselected ones get 0, which is transparent.
     */
    public int mSelectedBackgroundColor;
    /**
     * The colours of the bullet counter and its background.
     */
    public int bulletColor;
    public int bulletBackgroundColor;

    // Fullscreen "others" menu
    public int otherBackgroundcolor;
    /**
     * The background image of the fullscreen menu, next to its plain background colour.
     */
    public GBSettingsImage otherBackgroundimage;
    /**
     * The colour and the type of the separators between rows of the fullscreen menu.
     */
    public int otherSeparatorColor;
    public SettingsConstants.SeparatorType otherSeparatorType;

    public TabBarBaseElementUIParams generateParameters(GBBrowsingModeType browsingModeType, BrowsingElementLocation location) {
        backgroundColor = BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolor(browsingModeType);
        mBackgroundgradient = BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolorgradient(browsingModeType);
        backgroundImage = BrowsingSettings.getGBSettingsRootBrowsingBackgroundimage(browsingModeType);
        borderColor = BrowsingSettings.getGBSettingsRootBrowsingBordercolor(browsingModeType);

        mTitleFont = BrowsingSettings.getGBSettingsRootBrowsingOverridableTitlefont(browsingModeType);
        mShowIcon = BrowsingSettings.getGBSettingsRootBrowsingOverridableShowicon(browsingModeType);
        mIconNormalColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconNormalcolor(browsingModeType);
        mIconSelectedColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconSelectedcolor(browsingModeType);
        mSelectedBackgroundColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableSelectedbackgroundcolor(browsingModeType);
        bulletColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableBulletcolor(browsingModeType);
        bulletBackgroundColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableBulletbackgroundcolor(browsingModeType);

        otherBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingOtherBackgroundcolor(browsingModeType);
        otherBackgroundimage = BrowsingSettings.getGBSettingsRootBrowsingOtherBackgroundimage(browsingModeType);
        otherSeparatorColor = BrowsingSettings.getGBSettingsRootBrowsingOtherSeparatorcolor(browsingModeType);
        otherSeparatorType = BrowsingSettings.getGBSettingsRootBrowsingOtherSeparatortype(browsingModeType);

        return this;
    }
}
