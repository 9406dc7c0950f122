/*
 * Holds the old grid cell values of one browsing mode. generateParameters fills all eight fields
 * from BrowsingSettings for that mode and returns this, so it can be chained after the
 * constructor.
 */
package com.obvizo.v2.core.roots.views.oldgrid;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * Old grid cell values read from the browsing settings of a mode.
 */
public class OldGridBaseElementUIParams extends GBBaseBrowsingElementIndicator.AbsBrowsingIndicatorUIParameters {
    /**
     * The title font from the mode's overridable title font setting.
     */
    public GBSettingsFont mTitleFont;
    /**
     * Whether cells show their icon, with the normal and selected icon colours that follow.
     */
    public boolean mShowIcon;
    public int mIconNormalColor;
    public int mIconSelectedColor;
    /**
     * The colours of the bullet counter and of its background.
     */
    public int bulletColor;
    public int bulletBackgroundColor;
    /**
     * Whether the header and the footer are enabled for this mode.
     */
    public boolean mHeaderEnabled;
    public boolean mFooterEnabled;

    /**
     * The location argument plays no part in the result; the same mode always gives the same
     * values.
     */
    public OldGridBaseElementUIParams generateParameters(BrowsingSettings.GBBrowsingModeType browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
        mTitleFont = BrowsingSettings.getGBSettingsRootBrowsingOverridableTitlefont(browsingModeType);
        mShowIcon = BrowsingSettings.getGBSettingsRootBrowsingOverridableShowicon(browsingModeType);
        mIconNormalColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconNormalcolor(browsingModeType);
        mIconSelectedColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconSelectedcolor(browsingModeType);
        bulletColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableBulletcolor(browsingModeType);
        bulletBackgroundColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableBulletbackgroundcolor(browsingModeType);
        mHeaderEnabled = BrowsingSettings.getGBSettingsRootBrowsingHeaderEnabled(browsingModeType);
        mFooterEnabled = BrowsingSettings.getGBSettingsRootBrowsingFooterEnabled(browsingModeType);
        return this;
    }
}
