/*
 * Holds the little swipe menu values of one browsing mode. generateParameters reads each field
 * from BrowsingSettings for that mode and returns this, so it can be chained after the
 * constructor. Every value depends on the mode alone, so two elements of the same mode get the
 * same values.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingSettingsConstants;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * Little swipe menu values read from the browsing settings of a mode.
 */
public class LittleSwipeBaseElementUIParams extends GBBaseBrowsingElementIndicator.AbsBrowsingIndicatorUIParameters {
    /**
     * The menu width setting of the mode.
     */
    public BrowsingSettingsConstants.MenuWidth mWidth;
    public int mBackgroundcolor;
    /**
     * The background gradient, read alongside the plain colour and the image; all three are kept
     * here.
     */
    public GBSettingsGradient mBackgroundgradient;
    public GBSettingsImage mBackgroundimage;
    /**
     * The background image shown behind selected body rows.
     */
    public GBSettingsImage mSelectedBackgroundimage;
    /**
     * These four values come from the mode's overridable settings: the title font, the icon
     * colours and the selected background colour.
     */
    public GBSettingsFont mOverridableTitleFont;
    public int mOverridableIconNormalcolor;
    public int mOverridableIconSelectedcolor;
    public int mOverridableSelectedBackgroundcolor;
    /**
     * The colour of the separators between body rows.
     */
    public int mBodySeparatorColor;
    /**
     * Flags read from the mode that say whether the header and the footer are enabled, each paired
     * with its background colour.
     */
    public boolean mHeaderEnabled;
    public int mHeaderBackgroundcolor;
    public boolean mFooterEnabled;
    public int mFooterBackgroundcolor;
    /**
     * The colours of a bullet counter and its background, from the overridable settings.
     */
    public int bulletColor;
    public int bulletBackgroundColor;

    /**
     * Each call overwrites all sixteen fields, so reusing an instance for another mode leaves no
     * values from the earlier mode.
     */
    public LittleSwipeBaseElementUIParams generateParameters(BrowsingSettings.GBBrowsingModeType browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
        mWidth = BrowsingSettings.getGBSettingsRootBrowsingWidth(browsingModeType);
        mBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolor(browsingModeType);
        mBackgroundgradient = BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolorgradient(browsingModeType);
        mBackgroundimage = BrowsingSettings.getGBSettingsRootBrowsingBackgroundimage(browsingModeType);
        mSelectedBackgroundimage = BrowsingSettings.getGBSettingsRootBrowsingBodySelectedbackgroundimage(browsingModeType);
        mOverridableTitleFont = BrowsingSettings.getGBSettingsRootBrowsingOverridableTitlefont(browsingModeType);
        mOverridableIconNormalcolor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconNormalcolor(browsingModeType);
        mOverridableIconSelectedcolor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconSelectedcolor(browsingModeType);
        mOverridableSelectedBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingOverridableSelectedbackgroundcolor(browsingModeType);
        mBodySeparatorColor = BrowsingSettings.getGBSettingsRootBrowsingBodySeparatorcolor(browsingModeType);
        mHeaderEnabled = BrowsingSettings.getGBSettingsRootBrowsingHeaderEnabled(browsingModeType);
        mHeaderBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingHeaderBackgroundColor(browsingModeType);
        mFooterEnabled = BrowsingSettings.getGBSettingsRootBrowsingFooterEnabled(browsingModeType);
        mFooterBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingFooterBackgroundcolor(browsingModeType);
        bulletColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableBulletcolor(browsingModeType);
        bulletBackgroundColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableBulletbackgroundcolor(browsingModeType);
        return this;
    }
}
