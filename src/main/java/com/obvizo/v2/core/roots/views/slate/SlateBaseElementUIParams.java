/*
 * Reads slate browsing layout values from BrowsingSettings for one mode and element location into
 * public fields. Slate element views then read those fields in their initUI methods.
 * generateParameters fills every field and returns this, so it can be chained right after
 * construction.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.view.Gravity;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.data.Settings;

public class SlateBaseElementUIParams extends GBBaseBrowsingElementIndicator.AbsBrowsingIndicatorUIParameters {
    public int cellHeight;
    public int horizontalAlignGravity;
    public boolean footerIsFloating;
    public boolean footerIsEnabled;
    public int footerBackgroundColor;
    public GBSettingsFont mTitleFont;

    public int bulletBackgroundColor;
    public int bulletColor;

    /**
     * Must be called before the fields are read. Until then the ints are 0, the booleans are false
     * and the font is null.
     */
    public SlateBaseElementUIParams generateParameters(GBBrowsingModeType browsingModeType, BrowsingElementLocation location) {
        mTitleFont = BrowsingSettings.getGBSettingsRootBrowsingOverridableTitlefont(browsingModeType);
        switch (location) {
            // Any location other than BODY gets a fixed default height from resources, while BODY
            // uses the configured cell height. Putting default first does not change which case
            // matches.
            default:
                cellHeight = GBApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.browsing_slate_classic_link_default_height);
                break;
            case BODY:
                cellHeight = BrowsingSettings.getGBSettingsRootBrowsingBodyCellheight(browsingModeType);
                break;
        }
        // The horizontal alignment setting is converted to a Gravity value, with CENTER passed as
        // the fallback argument.
        horizontalAlignGravity = Settings.convertHorizontalSettingsAlignToGravity(BrowsingSettings.getGBSettingsRootBrowsingHorizontalalign(browsingModeType), Gravity.CENTER);
        footerIsFloating = BrowsingSettings.getGBSettingsRootBrowsingFooterFloating(browsingModeType);
        footerIsEnabled = BrowsingSettings.getGBSettingsRootBrowsingFooterEnabled(browsingModeType);
        footerBackgroundColor = BrowsingSettings.getGBSettingsRootBrowsingFooterBackgroundcolor(browsingModeType);
        bulletBackgroundColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableBulletbackgroundcolor(browsingModeType);
        bulletColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableBulletcolor(browsingModeType);

        return this;
    }
}
