/*
 * Builds a grid cell for the map highlight widget: a square background image, a title, a subtitle
 * and a distance row with an icon. Constructors inflate the layout into mContent, findViews caches
 * the child views in private fields, initUI styles them from a WMapHighlightGridUIParameters, and
 * the getters hand the views to the code that binds item data. The parameters class reads the
 * distance, title and subtitle fonts plus the effect image from the widget JSON, so it has to be
 * generated before initUI casts and uses it.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WMapHighlightGridCell extends WidgetCommonCell {
    /**
     * Inflated with attachToRoot true, so the views become children of mContent and findViews can
     * look them up by id.
     */
    private static final int LAYOUT_ID = R.layout.widget_map_highlight_grid_cell_layout;

    private ItemTitleView mItemTitleView;
    private GBTextView viewTextSubtitle;
    private SquareImageView viewImageBackground;
    private LinearLayout viewLinearContainer;
    private ImageView viewImageDistanceIcon;
    private GBTextView viewTextDistanceTxt;
    private ViewGroup viewContainerDistance;

    public WMapHighlightGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WMapHighlightGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WMapHighlightGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = (ItemTitleView) findViewById(R.id.tvWCommonHighlightTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWCommonHighlightSubtitle);
        viewImageBackground = (SquareImageView) findViewById(R.id.ivWCommonHighlightGridBackgroundImage);
        viewImageDistanceIcon = (ImageView) findViewById(R.id.ivWMapHighlightDistanceIcon);
        viewTextDistanceTxt = (GBTextView) findViewById(R.id.tvWMapHighlightDistanceText);
        viewContainerDistance = (ViewGroup) findViewById(R.id.layoutWMapHighlightGridDistanceContainer);
        viewLinearContainer = (LinearLayout) findViewById(R.id.layoutWCommonHighlightGridInfosContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters baseUIParameters) {
        super.initUI(baseUIParameters);
        // The cast fails with a ClassCastException if the caller passes another parameter type.
        WMapHighlightGridUIParameters params = (WMapHighlightGridUIParameters) baseUIParameters;
        mItemTitleView.initWidgetUI(params.mWidgetId);
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        // Fixed bold title of size 20 on at most two ellipsized lines; the settings title font is
        // applied last.
        mItemTitleView.getTitleView().setTextSize(20);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);

        viewTextSubtitle.setGBSettingsFont(params.mSubtitleFont);
        // SRC_IN keeps the icon's shape and paints it in the distance font color, so icon and
        // distance text share one color.
        viewImageDistanceIcon.setColorFilter(params.mDistanceFont.getColor(), PorterDuff.Mode.SRC_IN);
        viewTextDistanceTxt.setGBSettingsFont(params.mDistanceFont);
        // The effect overlay is applied to the info container itself rather than to a separate
        // overlay view.
        UiUtils.generateEffectImageOverlay(params.mEffectImage, viewLinearContainer);
    }

    /**
     * These accessors return the cached views, which stay null until findViews has assigned them.
     */
    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public LinearLayout getViewLinearContainer() {
        return viewLinearContainer;
    }

    public ImageView getViewImageDistanceIcon() {
        return viewImageDistanceIcon;
    }

    public GBTextView getViewTextDistanceTxt() {
        return viewTextDistanceTxt;
    }

    public ViewGroup getViewContainerDistance() {
        return viewContainerDistance;
    }

    public static class WMapHighlightGridUIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Stays 0 until generateWidgetParameters reads the effect setting.
         */
        public int mEffectImage = 0;
        public GBSettingsFont mDistanceFont;
        public int mContentAlignGravity;
        public int mTextAlign;


        @Override
        public WMapHighlightGridUIParameters generateWidgetParameters(String widgetId, String jsonSetting) {
            // Base parameters come first, so the fonts read below replace the base title and
            // subtitle fonts with the highlight ones.
            super.generateWidgetParameters(widgetId, jsonSetting);
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsDistancefont(jsonSetting);
            // Fallbacks passed to the readers: top-left gravity and view-start text alignment when
            // the JSON does not set them.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(jsonSetting, Gravity.TOP | Gravity.LEFT);
            mTextAlign = WidgetsSettings.getGbsettingsWidgetsTextAlign(jsonSetting, View.TEXT_ALIGNMENT_VIEW_START);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(jsonSetting);

            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(jsonSetting);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(jsonSetting);
            return this;
        }
    }

}
