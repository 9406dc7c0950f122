/*
 * Draws one legal link row made of a title text view and a separator line, both inflated into the
 * inherited mContent container. findViews stores both views, and initUI applies the title font and
 * separator color from a WLegalUIParameters. WLegalUIParameters reads font, border color,
 * separator color, background color with opacity, and four margins for a widget id from
 * WidgetsSettings.
 */
package com.obvizo.v2.core.widgets.legal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.GBMargin;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WLegalCell extends WidgetCommonCell {
    private static final int LAYOUT_ID = R.layout.widget_legal_cell_layout;

    private GBTextView mTextView;
    private View mSeparator;

    public WLegalCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each constructor inflates the same layout after super, so every construction path yields
        // the same children.
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WLegalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WLegalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    @Override
    protected void findViews() {
        // Both views are looked up by id inside the inflated layout, and the getters return null
        // until this has run.
        mTextView = (GBTextView) findViewById(R.id.link_title);
        mSeparator = findViewById(R.id.link_separator);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // Callers must pass a WLegalUIParameters, because any other subtype makes this cast throw
        // ClassCastException.
        WLegalUIParameters legalUIParameters = (WLegalUIParameters) uiParameters;
        mTextView.setGBSettingsFont(legalUIParameters.mTitleFont);
        mSeparator.setBackgroundColor(legalUIParameters.mSeparatorColor);
    }

    public GBTextView getTextView() {
        return mTextView;
    }

    public View getSeparator() {
        return mSeparator;
    }

    /**
     * Every value is keyed by widget id, so rows of the same widget share one look.
     */
    public static class WLegalUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mTitleFont;
        public int mSeparatorColor;

        @Override
        public WLegalUIParameters generateWidgetParameters(String containerSectionId, String widgetId) {
            super.generateWidgetParameters(containerSectionId, widgetId);

            // The title text is styled with the widget's subtitle font setting.
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
            // Border color is assigned after the super call, so it replaces any value the base
            // call left in that inherited field.
            mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);
            mSeparatorColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetId);
            // The background color and its separate opacity setting are merged by
            // UiUtils.addOpacity into the single int stored in the inherited field.
            mWidgetBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundcolor(widgetId),
                    WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundopacity(widgetId));

            GBMargin mMargin = WidgetsSettings.getGbsettingsWidgetsMargin(widgetId, true);
            // The four sides are copied one by one into the inherited margin fields, again
            // replacing whatever the base call set there.
            mMarginBottom = mMargin.getMarginBottom();
            mMarginLeft = mMargin.getMarginLeft();
            mMarginTop = mMargin.getMarginTop();
            mMarginRight = mMargin.getMarginRight();

            return this;
        }
    }
}
