/*
 * Gathers the display settings for one section's list cells into public fields. generateParameters
 * reads every value from Settings for the given section id, fills in a default thumbnail and
 * returns this for chaining. The fields hold no settings values until the first call, and each
 * later call overwrites them for the new section.
 */
package com.obvizo.v2.core.common.cell_parameters;

import android.graphics.Bitmap;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class CommonListCellBaseUIParameters extends BaseUIParameters {

    public GBSettingsFont mTitleFont;
    public GBSettingsFont mSubtitleFont;
    public GBSettingsFont mTextFont;
    public int mBorderColor;
    public boolean mIsRtl;
    public int mCellBackgroundColor;
    public SettingsConstants.ThumbFormat mThumbFormat;
    public SettingsConstants.ThumbPosition mThumbPosition;
    public Bitmap mDefaultBitmap;

    public boolean mShowInfos;
    public boolean mShowSummary;
    public boolean mShowThumb;

    public String mSectionId;

    public int mDefaultThumbColor;
    public int mCesureOffset;
    public SettingsConstants.SeparatorType mDividerType;
    public int mDividerColor;
    public int mMarginLeft;
    public int mMarginTop;
    public int mMarginRight;
    public int mMarginBottom;
    public GBSettingsShape mBackgroundShape;
    public GBSettingsShape mThumbShape;
    public GBSettingsShadow mShadow;
    public String mInfosContentType;

    public CommonListCellBaseUIParameters generateParameters(String sectionId) {

        mSectionId = sectionId;
        mShowInfos = Settings.getGbsettingsSectionsShowinfos(mSectionId);
        mInfosContentType = Settings.getGbsettingsSectionsInfoscontenttype(mSectionId,"");

        mShowSummary = Settings.getGbsettingsSectionsShowsummary(mSectionId);
        mShowThumb = Settings.getGbsettingsSectionsShowthumb(mSectionId);

        mTitleFont = Settings.getGbsettingsSectionsTitlefont(mSectionId);
        mSubtitleFont = Settings.getGbsettingsSectionsSubtitlefont(mSectionId);
        mTextFont = Settings.getGbsettingsSectionsTextfont(mSectionId);

        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);

        // The section's background opacity is folded into the background color, so
        // mCellBackgroundColor already carries its alpha.
        float bgOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, bgOpacity);

        mThumbFormat = Settings.getGbsettingsSectionsThumbformat(mSectionId);
        mThumbPosition = Settings.getGbsettingsSectionsThumbposition(mSectionId);

        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(mSectionId);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(mSectionId);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);

        // Loads the default thumbnail from the section's image URL. When that yields no bitmap, a
        // bitmap filled with the default thumb color is generated instead, so mDefaultBitmap is
        // replaced whenever the lookup returns null.
        mDefaultBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId));
        mDefaultThumbColor = Settings.getGbsettingsSectionsDefaultThumbColor(mSectionId);
        if (mDefaultBitmap == null) {
            mDefaultBitmap = UiUtils.generateColorBitmap(mDefaultThumbColor);
        }

        mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        mMarginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);
        mThumbShape = Settings.getGbsettingsSectionsShape(mSectionId);
        // Reads the section's shadow through the fallback getter rather than a plain one.
        mShadow = Settings.getGbsettingsSectionsShadowWithFallback(mSectionId);

        return this;
    }

    /**
     * Only positive values count, so left 0 and right 8 give true, while left 0 and right -4 give
     * false.
     */
    public boolean hasHorizontalMargins() {
        return mMarginLeft > 0 || mMarginRight > 0;
    }

}
