/*
 * Fills the inherited widget UI parameter fields for a widget header from the per-widget settings,
 * reading each value from WidgetsSettings by widget id, and adds the header's horizontal
 * alignment. generateWidgetParameters must run before the object is handed to a cell such as
 * WHeaderCell. It returns the same instance, so a caller can create and fill the object in one
 * expression.
 */
package com.obvizo.v2.core.widgets.common.header;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.GBMargin;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.WidgetsSettingsConstants;

/**
 * Structure used to give all the UI parameters for the widget header
 */
public class WidgetHeaderUIParameters extends WidgetCommonBaseUIParameters
{
    /**
     * Stays LEFT until generateWidgetParameters replaces it with the configured header alignment;
     * WHeaderCell turns it into title gravity and text alignment.
     */
    public WidgetsSettingsConstants.HorizontalAlign mHorizontalAlign = WidgetsSettingsConstants.HorizontalAlign.LEFT;

    @Override
    public WidgetHeaderUIParameters generateWidgetParameters(final String sectionId, final String widgetId)
    {
        mSectionId = sectionId;
        mWidgetId = widgetId;

        mCellBackgroundColor = WidgetsSettings.getGbsettingsWidgetsHeaderBackgroundcolor(widgetId);
        mTitleFont = WidgetsSettings.getGbsettingsWidgetsHeaderFont(widgetId);
        mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
        mThumbFormat = WidgetsSettings.getGbsettingsWidgetsThumbformat(widgetId);
        mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);

        mDividerType = WidgetsSettings.getGbsettingsWidgetsHeaderSeparatortype(widgetId);
        mDividerColor = WidgetsSettings.getGbsettingsWidgetsHeaderSeparatorcolor(widgetId);
        mWidgetBackgroundColor = WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundcolor(widgetId);
        // Background color and opacity are separate settings; UiUtils.addOpacity merges them, so
        // after this step mWidgetBackgroundColor holds the combined value and not the raw
        // configured color.
        float widgetOpacity = WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundopacity(widgetId);
        mWidgetBackgroundColor = UiUtils.addOpacity(mWidgetBackgroundColor, widgetOpacity);

        // All four margin fields come from a single GBMargin lookup.
        GBMargin margins = WidgetsSettings.getGbsettingsWidgetsMargin(widgetId, true);
        mMarginLeft = margins.getMarginLeft();
        mMarginTop = margins.getMarginTop();
        mMarginRight = margins.getMarginRight();
        mMarginBottom = margins.getMarginBottom();

        // Header parameters
        mHorizontalAlign = WidgetsSettings.getGbsettingsWidgetsHeaderAlign(widgetId);

        return this;
    }
}
