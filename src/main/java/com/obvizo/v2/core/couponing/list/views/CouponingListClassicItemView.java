/*
 * Renders one coupon row in a classic list layout: title, subtitle and infos text, a bottom
 * divider, a background frame, and a thumbnail with a distance badge placed in either a left or a
 * right container. The constructors inflate the layout and look up the fixed child views, and
 * initUI applies colors, fonts and the divider from a parameters object that generateParameters
 * fills from section settings. Call initUI before setupThumbFormat, which reads the section id
 * that initUI stores. Call setupThumbFormat before setDistanceText, because only setupThumbFormat
 * points the thumbnail and distance fields at one container's views; until then those fields are
 * null. manageCorners clips the whole row to a shape.
 */
package com.obvizo.v2.core.couponing.list.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class CouponingListClassicItemView extends GBRelativeLayout {

    /**
     * Layout resource that every constructor inflates into this view.
     */
    private static final int LAYOUT_ID = R.layout.couponing_list_classic_item;

    protected GBTextView viewTVInfos;
    protected GBTextView viewTVTitle;
    protected GBTextView viewTVSubtitle;

    protected GBImageView viewIvThumbnail;
    protected LinearLayout viewLLCenterContainer;

    protected ViewGroup viewMainContainer;
    protected ViewGroup viewLeftContainer;
    protected ViewGroup viewRightContainer;
    protected ViewGroup viewFrameBackground;
    protected ViewGroup viewDistanceContainer;
    protected ViewGroup viewLeftThumbnailOverlay;
    protected ViewGroup viewRightThumbnailOverlay;

    protected ImageView viewIVBottomSeparator;
    protected GBTextView viewTVDistanceLabel;

    /**
     * Section id copied from the parameters in initUI; setupThumbFormat uses it to fetch the
     * thumbnail shape.
     */
    protected String mSectionId;

    public CouponingListClassicItemView(Context context) {
        super(context);
        initializeLayout(context);
    }

    public CouponingListClassicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout(context);
    }

    public CouponingListClassicItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeLayout(context);
    }

    /**
     * Inflates with attachToRoot true so the layout's content becomes children of this view, then
     * resolves the children that exist once in the layout.
     */
    private void initializeLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(LAYOUT_ID, this, true);

        viewMainContainer = findViewById(R.id.layoutCouponingListClassicItemInfoContainer);

        viewLeftContainer = findViewById(R.id.frameCouponingListClassicItemLeftContainer);
        viewRightContainer = findViewById(R.id.frameCouponingListClassicItemRightContainer);
        viewLLCenterContainer = findViewById(R.id.frameCouponingListClassicItemCenterContainer);

        viewTVTitle = findViewById(R.id.tvCouponingListClassicTitle);
        viewTVSubtitle = findViewById(R.id.tvCouponingListClassicSubtitle);
        viewTVInfos = findViewById(R.id.tvCouponingListClassicInfos);
        viewIVBottomSeparator = findViewById(R.id.ivCouponingListClassicItemBottomSeparator);
        viewFrameBackground = findViewById(R.id.frameCouponingListClassicBackground);

        // Both side containers hold a child with the same overlay id, so each overlay is searched
        // inside its own container; a lookup from this view could return the other container's
        // copy.
        viewLeftThumbnailOverlay = viewLeftContainer.findViewById(R.id.frameCouponingListClassicThumbnailOverlay);
        viewRightThumbnailOverlay = viewRightContainer.findViewById(R.id.frameCouponingListClassicThumbnailOverlay);
    }

    public void initUI(CouponingListClassicItemUIParameters uiParameters)
    {
        // Layout direction comes from the section's RTL setting and is set before any other
        // styling.
        setIsRtl(Settings.getGbsettingsSectionsIsrtl(uiParameters.mSectionId));

        // Without horizontal margins the background shape is forced to sharp corners. This changes
        // the shape object held by the parameters, so anything later built from the same
        // parameters also sees SHARP.
        if (uiParameters.mBackgroundShape != null && !uiParameters.hasHorizontalMargins()) {
            uiParameters.mBackgroundShape.setType(GBUIShape.ShapeType.SHARP);
        }

        mSectionId = uiParameters.mSectionId;

        //Background
        viewFrameBackground.setBackgroundColor(uiParameters.mCellBackgroundColor);
        // Opacity is applied as view alpha rather than folded into the color, so it scales
        // everything the frame draws.
        viewFrameBackground.setAlpha(uiParameters.mCellBackgroundOpacity);

        //Title Subtitle Infos
        viewTVTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTVSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
        viewTVInfos.setGBSettingsFont(uiParameters.mInfosFont);

        //Divider
        Drawable listSepDrawable = UiUtils.getListSeparator(getContext(), uiParameters.mDividerType, uiParameters.mDividerColor);
        viewIVBottomSeparator.setImageDrawable(listSepDrawable);
    }

    public void setTitleText(String titleText) {
        // When Utils.isStringNonNull rejects the text the title becomes GONE rather than
        // INVISIBLE, so it takes no space in the center column.
        if (Utils.isStringNonNull(titleText)) {
            viewTVTitle.setVisibility(VISIBLE);
            viewTVTitle.setText(titleText);
        } else {
            viewTVTitle.setVisibility(GONE);
        }
    }

    public void setSubtitleText(String subtitleText) {
        if (Utils.isStringNonNull(subtitleText)) {
            viewTVSubtitle.setVisibility(VISIBLE);
            viewTVSubtitle.setText(subtitleText);
        } else {
            viewTVSubtitle.setVisibility(GONE);
        }
    }

    public void setInfosText(String infosText, boolean showInfos) {
        // Both conditions must hold: with text present but showInfos false, the infos line is
        // still GONE.
        if (Utils.isStringNonNull(infosText) && showInfos) {
            viewTVInfos.setVisibility(VISIBLE);
            viewTVInfos.setText(infosText);
        } else {
            viewTVInfos.setVisibility(GONE);
        }
    }

    /**
     * A negative distance means no distance and hides the whole badge; 0 or more is formatted by
     * Utils.getDistanceString, so -1 hides it while 0 shows it. The fields used here are only set
     * by setupThumbFormat.
     */
    public void setDistanceText(int distance) {
        if (distance >= 0) {
            viewTVDistanceLabel.setText(Utils.getDistanceString(distance));
            viewDistanceContainer.setVisibility(View.VISIBLE);
        } else {
            viewDistanceContainer.setVisibility(View.GONE);
        }
    }

    public void setupThumbFormat(boolean showThumb, SettingsConstants.ThumbPosition thumbPosition, SettingsConstants.ThumbFormat thumbFormat) {

        // A hidden thumbnail always uses the right container, which keeps that container's
        // distance badge available. Example: showThumb false with LEFT makes the right container
        // visible, the left one GONE, and the right thumbnail GONE further down.
        SettingsConstants.ThumbPosition position = !showThumb ? SettingsConstants.ThumbPosition.RIGHT
                : thumbPosition;

        // Each case points the thumbnail, distance label and distance container fields at the
        // views inside the chosen container and hides the other container, so later calls only
        // touch the visible side.
        switch (position) {
            case LEFT:
                viewIvThumbnail = viewLeftContainer.findViewById(R.id.ivCouponingListClassicItemThumb);
                viewTVDistanceLabel = viewLeftContainer.findViewById(R.id.tvCouponingDistanceLabelLayoutDistanceLabel);
                viewDistanceContainer = viewLeftContainer.findViewById(R.id.layoutCouponingListClassicDistanceContainer);
                viewLeftContainer.setVisibility(View.VISIBLE);
                viewRightContainer.setVisibility(View.GONE);
                break;

            case RIGHT:
                viewIvThumbnail = viewRightContainer.findViewById(R.id.ivCouponingListClassicItemThumb);
                viewTVDistanceLabel = viewRightContainer.findViewById(R.id.tvCouponingDistanceLabelLayoutDistanceLabel);
                viewDistanceContainer = viewRightContainer.findViewById(R.id.layoutCouponingListClassicDistanceContainer);
                viewLeftContainer.setVisibility(View.GONE);
                viewRightContainer.setVisibility(View.VISIBLE);
                break;

        }

        // The thumbnail shape is read from the section settings through mSectionId, which initUI
        // stores.
        viewIvThumbnail.setGBSettingsShape(Settings
                .getGbsettingsSectionsShape(mSectionId));

        // Only the width changes and the height stays as the layout defines it. SQUARE and
        // RATIO_43 both take their width from the image height dimension, WIDE uses the wide
        // dimension, and any other format keeps the layout width.
        switch (thumbFormat) {
            case SQUARE:
            case RATIO_43:
                LayoutParams layoutImageThumbParams = (RelativeLayout.LayoutParams) viewIvThumbnail.getLayoutParams();
                layoutImageThumbParams.width = getResources().getDimensionPixelSize(R.dimen.couponing_list_classic_image_height);
                viewIvThumbnail.setLayoutParams(layoutImageThumbParams);
                viewIvThumbnail.invalidate();
                break;
            case WIDE:
                layoutImageThumbParams = (RelativeLayout.LayoutParams) viewIvThumbnail.getLayoutParams();
                layoutImageThumbParams.width = getResources().getDimensionPixelSize(R.dimen.couponing_list_classic_image_width_wide);
                viewIvThumbnail.setLayoutParams(layoutImageThumbParams);
                viewIvThumbnail.invalidate();
                break;
            default:
                break;
        }

        // Visibility is applied after sizing, so a hidden thumbnail still carries the width chosen
        // above.
        if (showThumb) {
            viewIvThumbnail.setVisibility(View.VISIBLE);
        } else {
            viewIvThumbnail.setVisibility(View.GONE);
        }

        invalidate();
    }

    /**
     * Clips the whole row, background included, to an outline built from the given settings shape.
     * isFirst and isLast go to the outline provider between fixed true flags, so the provider can
     * treat the first and last rows differently.
     */
    public void manageCorners(GBSettingsShape shape, boolean isFirst, boolean isLast)
    {
        setClipToOutline(true);
        setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(shape), true, isFirst, true, isLast));
    }

    /******************************************* Getters *******************************************/

    public ViewGroup getViewMainContainer() {
        return viewMainContainer;
    }

    public ViewGroup getViewLeftContainer() {
        return viewLeftContainer;
    }

    public ViewGroup getViewRightContainer() {
        return viewRightContainer;
    }

    public ViewGroup getViewFrameBackground() {
        return viewFrameBackground;
    }

    public GBImageView getViewIvThumbnail() {
        return viewIvThumbnail;
    }

    public ViewGroup getViewDistanceContainer() {
        return viewDistanceContainer;
    }

    public LinearLayout getViewLLCenterContainer() {
        return viewLLCenterContainer;
    }

    public GBTextView getViewTVDistanceLabel() {
        return viewTVDistanceLabel;
    }

    public GBTextView getViewTVTitle() {
        return viewTVTitle;
    }

    public GBTextView getViewTVSubtitle() {
        return viewTVSubtitle;
    }

    public GBTextView getViewTVInfos() {
        return viewTVInfos;
    }

    public ImageView getViewIVBottomSeparator() {
        return viewIVBottomSeparator;
    }

    /**
     * generateParameters calls super first, which sets mSectionId and the base fields, then adds
     * the default thumbnail bitmap, the infos font and content type, and the background color and
     * opacity, and returns itself for chaining.
     */
    public static class CouponingListClassicItemUIParameters extends CommonListCellBaseUIParameters {

        public float mCellBackgroundOpacity;
        public String mInfosContenttype;

        public GBSettingsFont mInfosFont;

        @Override
        public CouponingListClassicItemUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            // The default thumbnail bitmap is fetched through DataManager using the URL from the
            // section settings.
            this.mDefaultBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
            this.mInfosFont = Settings.getGbsettingsSectionsInfosfont(sectionId);
            this.mInfosContenttype = Settings.getGbsettingsSectionsInfosContentType(sectionId);

            // Reads mSectionId as set by super.generateParameters rather than the sectionId
            // argument.
            this.mCellBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
            this.mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);

            return this;
        }
    }
}
