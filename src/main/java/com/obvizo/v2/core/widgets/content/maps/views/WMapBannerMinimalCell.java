/*
 * Builds a full-width map banner cell: each constructor inflates the same layout into mContent,
 * findViews caches its child views into public fields for the code that binds data, and initUI
 * styles them from a UIParameters object. UIParameters.generateWidgetParameters reads fonts, the
 * overlay effect and alignment out of the widget's JSON settings, so it has to be filled before
 * initUI receives it. initUI casts its argument to UIParameters, so passing another parameter type
 * fails with a ClassCastException.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WMapBannerMinimalCell extends WidgetCommonCell {
    /**
     * Layout resource shared by all three constructors; it is inflated with attachToRoot true, so
     * its views become children of mContent.
     */
    private static final int ID = R.layout.widget_map_banner_minimal_cell;

    /**
     * Public so the binding code can set text and images directly once findViews has filled these
     * fields.
     */
    public GBTextView mHeader;
    public ItemTitleView mItemTitleView;
    public GBTextView mAddress;
    public GBTextView mDistance;
    public View mAddressContainer;
    public GBImageView mBackground;
    public LinearLayout mContainerInfos;

    public WMapBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);

    }

    public WMapBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WMapBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    @Override
    protected void findViews() {
        mHeader = (GBTextView) findViewById(R.id.cell_header);
        mItemTitleView = (ItemTitleView) findViewById(R.id.cell_title);
        mAddress = (GBTextView) findViewById(R.id.map_address);
        mDistance = (GBTextView) findViewById(R.id.map_distance);
        mAddressContainer = findViewById(R.id.map_address_container);
        mBackground = (GBImageView) findViewById(R.id.cell_background);
        mContainerInfos = (LinearLayout)findViewById(R.id.layoutWMapBannerMinimalInfosContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters baseUIParameters) {
        super.initUI(baseUIParameters);
        UIParameters params = (UIParameters) baseUIParameters;
        // Forces the content width to the full screen width; the cast assumes mContent sits in a
        // FrameLayout, and setLayoutParams is called again so the new width is picked up by the
        // next layout pass.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lp.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lp);
        invalidate();

        mHeader.setGBSettingsFont(params.mUneTextFont);

        mItemTitleView.initWidgetUI(params.mWidgetId);
        // Title gets a fixed size of 26, at most three lines and an ellipsis at the end; the
        // settings title font is applied after these calls.
        mItemTitleView.getTitleView().setTextSize(26);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(baseUIParameters.mTitleFont);

        mAddress.setGBSettingsFont(baseUIParameters.mSubtitleFont);
        mDistance.setGBSettingsFont(params.mDistanceFont);

        // The overlay view on top of the background is generated from the effect-image value read
        // in UIParameters.
        ImageView viewOverlay = (ImageView) findViewById(R.id.cell_background_overlay);
        UiUtils.generateEffectImageOverlay(params.mEffectImage, viewOverlay);

        ImageView mapIcon = (ImageView) findViewById(R.id.map_icon);
        // The location icon is tinted with the subtitle font color, the same font the address text
        // uses.
        mapIcon.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("location", baseUIParameters.mSubtitleFont.getColor()));

        // One setting drives the gravity of both the info container and the title, and
        // mTextAlignment is applied to all four text views below, so header, title, address and
        // distance stay aligned together.
        mContainerInfos.setGravity(params.mContentAlignGravity);
        mItemTitleView.setGravity(params.mContentAlignGravity);

        mHeader.setTextAlignment(params.mTextAlignment);
        mItemTitleView.getTitleView().setTextAlignment(params.mTextAlignment);
        mAddress.setTextAlignment(params.mTextAlignment);
        mDistance.setTextAlignment(params.mTextAlignment);
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public boolean mShowText;
        public int mEffectImage = 0;
        public GBSettingsFont mDistanceFont;
        public GBSettingsFont mUneTextFont;
        public int mContentAlignGravity;
        public int mTextAlignment;

        @Override
        public UIParameters generateWidgetParameters(String widgetId, String widgetJsonSettings) {
            // Base parameters are generated first, so every assignment below overrides what the
            // base set, including zeroing the side margins so the cell spans edge to edge.
            super.generateWidgetParameters(widgetId, widgetJsonSettings);
            mMarginLeft = 0;
            mMarginRight = 0;
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetJsonSettings);
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetJsonSettings);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetJsonSettings);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetJsonSettings);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetJsonSettings);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetJsonSettings);
            // Gravity.CENTER and TEXT_ALIGNMENT_CENTER are handed to the settings readers as
            // fallbacks, so content is centered unless the JSON sets otherwise.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetJsonSettings, Gravity.CENTER);
            mTextAlignment = WidgetsSettings.getGbsettingsWidgetsTextAlign(widgetJsonSettings, TextView.TEXT_ALIGNMENT_CENTER);

            return this;
        }
    }
}
