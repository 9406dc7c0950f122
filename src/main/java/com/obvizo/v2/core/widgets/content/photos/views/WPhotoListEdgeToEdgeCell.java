/*
 * A list cell that shows a photo at full screen width with a title and subtitle over an overlay
 * layer, switching between two sizing modes. The constructors inflate the layout into the
 * inherited mContent, and findViews binds the overlay, image, texts and info container. initUI
 * applies fonts and the overlay effect from the parameters. initUnderNavbarMode and
 * initStandardMode toggle the square sizing of the image and forward the screen width to
 * setupUnderNavbar with opposite flags.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WPhotoListEdgeToEdgeCell extends WidgetUnderNavbarCommonCell {

    private static final int ID = R.layout.widget_photo_list_edge_to_edge_cell;
    private GBTextView viewTvTitle;
    private GBTextView viewTvSubtitle;
    private ViewGroup viewContainerInfos;
    private ViewGroup viewLayoutOpacityOverlay;
    private SquareImageView viewIvImage;

    public WPhotoListEdgeToEdgeCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WPhotoListEdgeToEdgeCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WPhotoListEdgeToEdgeCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    @Override
    protected void findViews() {
        viewLayoutOpacityOverlay = (ViewGroup) findViewById(R.id.frameWidgetPhotoListEdgeToEdgeBackgroundOpacityEffect);
        viewIvImage = (SquareImageView) findViewById(R.id.ivWidgetPhotoListEdgeToEdgeImage);
        viewTvSubtitle = (GBTextView) findViewById(R.id.tvWidgetPhotoListEdgeToEdgeSubtitle);
        viewTvTitle = (GBTextView) findViewById(R.id.tvWidgetPhotoListEdgeToEdgeTitle);
        viewContainerInfos = (ViewGroup) findViewById(R.id.layoutPhotoListEdgeToEdgeDetailsContainer);
    }

    /**
     * This overload takes the parameter subclass, so it does not override the base initUI. A call
     * through a WidgetCommonBaseUIParameters reference reaches the base version, and the fonts and
     * overlay here are then not applied.
     */
    public void initUI(WPhotoListEdgeToEdgeUIParameters params) {
        super.initUI(params);

        viewTvTitle.setGBSettingsFont(params.mTitleFont);
        viewTvSubtitle.setGBSettingsFont(params.mSubtitleFont);

        // The effect chosen by mEffectImage is drawn on the dedicated overlay layout rather than
        // on the image itself.
        UiUtils.generateEffectImageOverlay(params.mEffectImage, viewLayoutOpacityOverlay);
    }

    @Override
    public void initUnderNavbarMode() {

        // Under the navbar the image is not forced to a square
        viewIvImage.setSquareSizeEnabled(false);

        // The image is set up against the full screen width with true as the final flag, the only
        // difference in this call from standard mode.
        setupUnderNavbar(viewIvImage, UiUtils.getScreenWidth(getContext()), true);
    }

    @Override
    public void initStandardMode() {

        // In standard mode the image height equals its width
        viewIvImage.setSquareSizeEnabled(true);

        // Same call as the under-navbar mode but with false, after square sizing has been
        // re-enabled.
        setupUnderNavbar(viewIvImage, UiUtils.getScreenWidth(getContext()), false);
    }

    public GBImageView getViewIvImage() {
        return viewIvImage;
    }

    public TextView getViewTvTitle() {
        return viewTvTitle;
    }

    public GBTextView getViewTvSubtitle() {
        return viewTvSubtitle;
    }

    /**
     * Parameter type for this cell. It adds only the overlay effect value on top of the base
     * widget parameters.
     */
    public static class WPhotoListEdgeToEdgeUIParameters extends WidgetCommonBaseUIParameters {

        public int mEffectImage;

        @Override
        public WPhotoListEdgeToEdgeUIParameters generateWidgetParameters(String sectionId, String settingAbsolutePath) {
            // The base fields, including the title and subtitle fonts read by initUI, are filled
            // first. The effect is then read from the same settings path.
            super.generateWidgetParameters(sectionId, settingAbsolutePath);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(settingAbsolutePath);
            return this;
        }
    }
}
