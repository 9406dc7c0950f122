/*
 * Renders one coupon in a visual list layout: a large image plus title, subtitle, infos text and a
 * distance badge over a background frame. The constructors inflate the layout and look up the
 * child views. initUI applies the section styling from the parameters: direction, background color
 * and opacity, outer padding from the margins, an optional border, fonts, the image shape and
 * rounded clipping of the main container. The class sets no text or image itself; callers fill the
 * views through the getters. generateParameters reads margins, border color, fonts and show flags
 * from the section settings.
 */
package com.obvizo.v2.core.couponing.list.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class CouponingListVisualItemView extends GBRelativeLayout {

    private static final int LAYOUT_ID = R.layout.couponing_list_visual_item;

    private GBTextView viewTVCouponDistanceLabel;
    private GBTextView viewTVCouponInfoTitle;
    private GBTextView viewTVCouponInfoSubtitle;
    private GBTextView viewTVCouponInfoInfosText;

    private ViewGroup viewMainContainer;
    private ViewGroup viewDistanceContainer;

    private GBImageView viewIVCouponImage;
    private FrameLayout viewIVCouponLayout;

    private ViewGroup viewFrameBackground;

    public CouponingListVisualItemView(Context context) {
        super(context);
        initializeLayout(context);
    }

    public CouponingListVisualItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout(context);
    }

    public CouponingListVisualItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeLayout(context);
    }

    private void initializeLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(LAYOUT_ID, this, true);

        viewMainContainer = findViewById(R.id.layoutCouponingListVisualItemContainer);
        viewDistanceContainer = findViewById(R.id.layoutCouponingListVisualDistanceContainer);
        viewIVCouponImage = findViewById(R.id.ivCouponingListVisualItemImage);
        viewTVCouponDistanceLabel = findViewById(R.id.tvCouponingDistanceLabelLayoutDistanceLabel);
        viewTVCouponInfoTitle = findViewById(R.id.tvCouponingListVisualInfoTitle);
        viewTVCouponInfoSubtitle = findViewById(R.id.tvCouponingListVisualInfoSubtitle);
        // The infos text goes into the layout's valid-date text view.
        viewTVCouponInfoInfosText = findViewById(R.id.tvCouponingListVisualInfoValidDate);

        viewFrameBackground = findViewById(R.id.frameCouponingListVisualBackground);

        viewIVCouponLayout = findViewById(R.id.frameCouponingListVisualImageContainer);
    }

    public void initUI(CouponingListVisualItemUIParameters uiParameters) {

        setIsRtl(Settings.getGbsettingsSectionsIsrtl(uiParameters.mSectionId));

        viewFrameBackground.setBackgroundColor(uiParameters.mCellBackgroundColor);
        viewFrameBackground.setAlpha(uiParameters.mCellBackgroundOpacity);

        // Section margins become this view's own padding, which insets its children; the top is
        // always 0.
        setPadding(uiParameters.marginLeft, 0, uiParameters.marginRight, uiParameters.marginBottom);

        // A border is drawn only when both side margins are positive and the border color is
        // non-zero; a color of 0 counts as no border. Example: margins 16 and 16 with a set color
        // give the main container 1 dp of padding and a border background; a 0 margin on either
        // side gives a transparent background.
        if (uiParameters.marginLeft > 0 && uiParameters.marginRight > 0 && uiParameters.mBorderColor != 0) {
            int borderSize = UiUtils.convertDpToPixel(1.0F,
                    getContext());
            viewMainContainer.setPadding(borderSize, borderSize, borderSize, borderSize);
            viewMainContainer.setBackground(UiUtils.generateBackgroundBorder(getContext(),
                    uiParameters.mBorderColor));
        } else {
            viewMainContainer.setBackgroundColor(Color.TRANSPARENT);
        }

        // Setup Fonts
        viewTVCouponInfoTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTVCouponInfoSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
        viewTVCouponInfoInfosText.setGBSettingsFont(uiParameters.mInfosFont);

        // Image Setup
        viewIVCouponImage.setGBSettingsShapeWithRules(uiParameters, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
        viewIVCouponLayout.setClipToOutline(true);
        viewIVCouponLayout.setOutlineProvider(viewIVCouponImage.getOutlineProvider());

        // Main container setup
        if (uiParameters.mBackgroundShape != null && !uiParameters.hasHorizontalMargins()) {
            uiParameters.mBackgroundShape.setType(GBUIShape.ShapeType.SHARP);
        }

        // All four flags are true, so the main container is clipped to the background shape on
        // every side.
        viewMainContainer.setClipToOutline(true);
        viewMainContainer.setOutlineProvider(GBUiUtils.INSTANCE
                .createShapeOutlineProvider(getContext(),
                        GBUISettingsHelper.INSTANCE.buildGBUIShape(uiParameters.mBackgroundShape), true,
                        true,
                        true, true));
    }

    /**
     * Holds the styling read from section settings. generateParameters must run before the object
     * is passed to initUI.
     */
    public static class CouponingListVisualItemUIParameters extends
            CommonListCellBaseUIParameters {

        public float mCellBackgroundOpacity;

        public boolean mShowInfos;
        public boolean mShowDistance;

        public int marginTop;
        public int marginBottom;
        public int marginLeft;
        public int marginRight;
        public int mBorderColor;

        public GBSettingsFont mInfosFont;
        public String mInfosContenttype;

        @Override
        public CouponingListVisualItemUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            // Uses mSectionId set by super.generateParameters.
            mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
            mCellBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);

            // The top margin is fixed at 0 here, and initUI also passes 0 as the top padding.
            this.marginTop = 0;
            this.marginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            this.marginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            this.marginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);

            // A border color of 0 disables the border in initUI.
            mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);

            mInfosFont = Settings.getGbsettingsSectionsInfosfont(sectionId);
            mInfosContenttype = Settings.getGbsettingsSectionsInfosContentType(sectionId);
            mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionId);
            mShowDistance = Settings.getGbsettingsSectionsShowDistance(sectionId);

            return this;
        }
    }

    /******************************************* Getters *******************************************/

    public ViewGroup getViewMainContainer() {
        return viewMainContainer;
    }

    public ViewGroup getViewDistanceContainer() {
        return viewDistanceContainer;
    }

    public ImageView getViewIVCouponImage() {
        return viewIVCouponImage;
    }

    public GBTextView getViewTVCouponDistanceLabel() {
        return viewTVCouponDistanceLabel;
    }

    public GBTextView getViewTVCouponInfoTitle() {
        return viewTVCouponInfoTitle;
    }

    public GBTextView getViewTVCouponInfoSubtitle() {
        return viewTVCouponInfoSubtitle;
    }

    public GBTextView getViewTVCouponInfoInfosText() {
        return viewTVCouponInfoInfosText;
    }

    public ViewGroup getViewFrameBackground() {
        return viewFrameBackground;
    }
}
