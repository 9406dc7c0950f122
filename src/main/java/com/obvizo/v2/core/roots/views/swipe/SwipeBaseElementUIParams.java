/*
 * Holds the styling values for a swipe browsing menu, read in one pass from BrowsingSettings for a
 * given browsing mode type. generateParameters fills each public field and returns the same
 * instance, so a caller can create and populate it in one expression. Until it runs, fields keep
 * their Java defaults (0, false, null). Alignment settings become android.view.Gravity flags
 * through the Settings converters. The header and footer alignments fall back to the body's
 * already computed horizontal gravity, so the body values must be assigned first.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.view.Gravity;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.data.Settings;

/**
 * Plain public fields with no accessors; views read them directly, for example
 * SwipeMenuEClassicLinkView reads the two bullet colours when it sets up its bullet counter.
 */
public class SwipeBaseElementUIParams extends GBBaseBrowsingElementIndicator.AbsBrowsingIndicatorUIParameters {
    public int mBackgroundcolor;
    public GBSettingsImage mBackgroundimage;
    public GBSettingsGradient mBackgroundgradient;
    public int  mOverridableSelectedBackgroundcolor;
    public GBSettingsImage mSelectedBackgroundimage;
    public GBSettingsFont  mOverridableTitleFont;
    public boolean  mOverridableShowIcon;
    public int  mOverridableIconSelectedcolor;
    public int  mOverridableIconNormalcolor;
    public GBSettingsImage mOverridableIconSelectedtexture;
    public GBSettingsImage mOverridableIconNormaltexture;



    /**
     * Stores Gravity flags rather than raw settings values; the conversion happens in
     * generateParameters.
     */
    public int mBodyVerticalAlignGravity;
    public int mBodyCellheight;
    public int mBodyHorizontalAlignGravity;
    /**
     * Only the left side of the body margin setting is kept; the other sides are not stored.
     */
    public int mBodyMarginLeft;


    public int bulletBackgroundColor;
    public int bulletColor;


    public boolean mHeaderEnabled;
    public int mHeaderBackgroundcolor;
    public boolean mHeaderFloating;
    public int mHeaderHorizontalAlignGravity;
    public int mHeaderMarginLeft;

    public boolean mFooterEnabled;
    public int mFooterBackgroundcolor;
    public boolean mFooterFloating;
    public int mFooterHorizontalAlignGravity;
    public int mFooterMarginLeft;


    public boolean mAlwaysOpen;
    public boolean mShowShadow;
    public boolean mContentOpacity;



    /**
     * Overwrites every field from the settings for browsingTypeParam. Calling it again with
     * another type reuses the same instance and replaces all earlier values.
     */
    public SwipeBaseElementUIParams generateParameters(BrowsingSettings.GBBrowsingModeType browsingTypeParam,
            GBBaseBrowsingElementItem.BrowsingElementLocation location) {

        mBackgroundcolor = BrowsingSettings
                .getGBSettingsRootBrowsingBackgroundcolor(browsingTypeParam);
        mBackgroundimage = BrowsingSettings
                .getGBSettingsRootBrowsingBackgroundimage(browsingTypeParam);
        mBackgroundgradient = BrowsingSettings
                .getGBSettingsRootBrowsingBackgroundcolorgradient(browsingTypeParam);
        mOverridableSelectedBackgroundcolor = BrowsingSettings
                .getGBSettingsRootBrowsingOverridableSelectedbackgroundcolor(browsingTypeParam);
        mSelectedBackgroundimage = BrowsingSettings
                .getGBSettingsRootBrowsingBodySelectedbackgroundimage(browsingTypeParam);
        mOverridableTitleFont = BrowsingSettings
                .getGBSettingsRootBrowsingOverridableTitlefont(browsingTypeParam);
        mOverridableShowIcon = BrowsingSettings
                .getGBSettingsRootBrowsingOverridableShowicon(browsingTypeParam);
        mOverridableIconSelectedcolor = BrowsingSettings
                .getGBSettingsRootBrowsingOverridableIconSelectedcolor(browsingTypeParam);
        mOverridableIconNormalcolor = BrowsingSettings
                .getGBSettingsRootBrowsingOverridableIconNormalcolor(browsingTypeParam);
        mOverridableIconSelectedtexture = BrowsingSettings
                .getGBSettingsRootBrowsingOverridableIconSelectedtexture(browsingTypeParam);
        mOverridableIconNormaltexture = BrowsingSettings
                .getGBSettingsRootBrowsingOverridableIconNormaltexture(browsingTypeParam);

        // Gravity.CENTER_VERTICAL is passed as the fallback the converter receives along with the
        // stored vertical alignment.
        mBodyVerticalAlignGravity = Settings.convertVerticalSettingsAlignToGravity( BrowsingSettings.getGBSettingsRootBrowsingBodyVerticalalign(browsingTypeParam), Gravity.CENTER_VERTICAL );
        mBodyCellheight = BrowsingSettings.getGBSettingsRootBrowsingBodyCellheight(browsingTypeParam);
        // Must be assigned before the header and footer alignments, because they pass this result
        // as their fallback; moving it below them would hand them the field's default of 0.
        mBodyHorizontalAlignGravity = Settings.convertHorizontalSettingsAlignToGravity(BrowsingSettings.getGBSettingsRootBrowsingBodyHorizontalalign(browsingTypeParam), Gravity.CENTER_HORIZONTAL );
        mBodyMarginLeft = BrowsingSettings.getGBSettingsRootBrowsingBodyMargin(browsingTypeParam).getMarginLeft();


        bulletBackgroundColor =  BrowsingSettings.getGBSettingsRootBrowsingOverridableBulletbackgroundcolor(browsingTypeParam);
        bulletColor =  BrowsingSettings.getGBSettingsRootBrowsingOverridableBulletcolor(browsingTypeParam);


        mHeaderEnabled = BrowsingSettings.getGBSettingsRootBrowsingHeaderEnabled(browsingTypeParam);
        mHeaderBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingHeaderBackgroundColor(browsingTypeParam);
        mHeaderFloating = BrowsingSettings.getGBSettingsRootBrowsingHeaderFloating(browsingTypeParam);
        // The fallback is the body's horizontal gravity rather than a fixed constant. If the body
        // resolved to Gravity.CENTER_HORIZONTAL, the header's fallback is that same value.
        mHeaderHorizontalAlignGravity = Settings.convertHorizontalSettingsAlignToGravity(BrowsingSettings.getGBSettingsRootBrowsingHeaderHotizontalalign(browsingTypeParam), mBodyHorizontalAlignGravity );
        // As with the body, only the left margin of the header margin setting is taken.
        mHeaderMarginLeft = BrowsingSettings.getGBSettingsRootBrowsingHeaderMargin(browsingTypeParam).getMarginLeft();

        mFooterEnabled = BrowsingSettings.getGBSettingsRootBrowsingFooterEnabled(browsingTypeParam) ;
        mFooterBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingFooterBackgroundcolor(browsingTypeParam) ;
        mFooterFloating = BrowsingSettings.getGBSettingsRootBrowsingFooterFloating(browsingTypeParam) ;
        // Uses the same body-gravity fallback as the header, so the body, header and footer share
        // one default horizontal alignment.
        mFooterHorizontalAlignGravity = Settings.convertHorizontalSettingsAlignToGravity(BrowsingSettings.getGBSettingsRootBrowsingFooterHorizontalalign(browsingTypeParam), mBodyHorizontalAlignGravity);
        mFooterMarginLeft = BrowsingSettings.getGBSettingsRootBrowsingFooterMargin(browsingTypeParam).getMarginLeft();






        mAlwaysOpen = BrowsingSettings.getGBSettingsRootBrowsingAlwaysopen(browsingTypeParam);
        mShowShadow = BrowsingSettings.getGBSettingsRootBrowsingShowshadow(browsingTypeParam);
        mContentOpacity = BrowsingSettings.getGBSettingsRootBrowsingContentopacity(browsingTypeParam);

        // Returning this lets the call be chained directly after construction.
        return this;
    }
}
