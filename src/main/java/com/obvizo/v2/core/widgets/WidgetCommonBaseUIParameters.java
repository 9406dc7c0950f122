/*
 * Fills a widget's UI parameters by reading each per-widget setting from WidgetsSettings, keyed on
 * the widget id, into inherited and own fields, then returns itself for chaining.
 * generateParameters is overridden to set nothing and return null, so its call at the start of
 * each builder adds no values. The banner builder runs the same load and then clears the widget
 * background color.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBMargin;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

public class WidgetCommonBaseUIParameters extends CommonListCellBaseUIParameters {

    /**
     * Stored before the shape and shadow reads near the end, which look settings up through this
     * field rather than the argument.
     */
    public String mWidgetId;

    public int mWidgetBackgroundColor;
    public GBSettingsFont mTextsFont;
    public String mInfosContentType;
    public String mTextContentType;

    public GBSettingsGradient mWidgetBackgroundGradient;
    public boolean mOpenExternal;

    public WidgetCommonBaseUIParameters generateWidgetParameters(String sourceId, String widgetId) {

        generateParameters(sourceId);

        // The section id is the source id passed in, so later lookups by section use it.
        mSectionId = sourceId;
        mWidgetId = widgetId;
        mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
        mShowThumb = WidgetsSettings.getGbsettingsWidgetsShowthumb(widgetId);

        mCellBackgroundColor = WidgetsSettings.getGbsettingsWidgetsCellbackgroundcolor(widgetId);
        final float cellBackgroundColorOpacity = WidgetsSettings.getGbsettingsWidgetsCellbackgroundopacity(widgetId);
        // The opacity setting is folded into the color here, so the stored value already carries
        // its alpha.
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, cellBackgroundColorOpacity);

        mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
        mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
        // The same font value is assigned to both mTextFont and mTextsFont.
        mTextFont = mTextsFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);

        mThumbFormat = WidgetsSettings.getGbsettingsWidgetsThumbformat(widgetId);
        mCesureOffset = WidgetsSettings.getGbsettingsWidgetsCesuresummary(widgetId);

        mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);

        mDividerType = WidgetsSettings.getGbsettingsWidgetsSeparatortype(widgetId);
        mDividerColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetId);

        mDefaultBitmap = DataManager.instance()
                .getSettingsBitmap(WidgetsSettings.getGbsettingsWidgetsDefaultthumbImageurl(widgetId));
        mDefaultThumbColor = WidgetsSettings.getGbsettingsWidgetsDefaultThumbColor(widgetId);
        // When the settings bitmap lookup yields null, a bitmap is generated from the default
        // thumb color instead.
        if(mDefaultBitmap == null) {
            mDefaultBitmap = UiUtils.generateColorBitmap(mDefaultThumbColor);
        }

        // add general params
        mWidgetBackgroundColor = WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundcolor(widgetId);
        final float widgetBackgroundColorOpacity = WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundopacity(widgetId);
        // As with the cell color, the widget background color keeps its opacity baked in.
        mWidgetBackgroundColor = UiUtils.addOpacity(mWidgetBackgroundColor, widgetBackgroundColorOpacity);

        // Copied one side at a time into the inherited margin fields that
        // WidgetBaseIndicator.manageMargins reads.
        GBMargin margins = WidgetsSettings.getGbsettingsWidgetsMargin(widgetId, true);
        mMarginLeft = margins.getMarginLeft();
        mMarginTop = margins.getMarginTop();
        mMarginRight = margins.getMarginRight();
        mMarginBottom = margins.getMarginBottom();

        mIsRtl = WidgetsSettings.getGbsettingsWidgetsIsrtl(widgetId);

        mInfosContentType = WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetId);
        mTextContentType = WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetId);

        mOpenExternal = WidgetsSettings.getGbsettingsWidgetsOpenExternal(widgetId);

        mWidgetBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsWidgetBackgroundcolorgradient(widgetId);

        // The background shape and the thumb shape are both taken from the same shape setting.
        mBackgroundShape = WidgetsSettings.getGbsettingsWidgetsShape(mWidgetId);
        mThumbShape = WidgetsSettings.getGbsettingsWidgetsShape(mWidgetId);

        mShadow = WidgetsSettings.getGbsettingsWidgetsShadow(mWidgetId);

        return this;

    }

    public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String sourceId, String widgetId) {

        generateParameters(sourceId);
        generateWidgetParameters(sourceId, widgetId);

        // Overwrites the color loaded above, opacity included; on Android an int color of 0 is
        // fully transparent.
        mWidgetBackgroundColor = 0;

        return this;
    }

    @Override
    public CommonListCellBaseUIParameters generateParameters(String blogId) {
        // Callers in this class ignore the return value, so the null never reaches them.
        return null;
    }
}
