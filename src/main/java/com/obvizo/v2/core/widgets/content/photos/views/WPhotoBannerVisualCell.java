/*
 * A photo banner cell whose content spans 90 percent of the screen width, with an image above a
 * title and subtitle. The constructors inflate the layout into the inherited mContent, and
 * findViews binds the image, the two texts and the info container. initUI sizes the content,
 * applies the background and image shapes, fonts and subtitle visibility from the base parameters.
 * It then pads the info container differently depending on whether a cell background color is set.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WPhotoBannerVisualCell extends WidgetCommonCell {

    private static final int LAYOUT_ID = R.layout.widget_photo_banner_visual_layout;

    private GBImageView viewImage;
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private ViewGroup viewInfosContainer;

    public WPhotoBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WPhotoBannerVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    public WPhotoBannerVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LAYOUT_ID, mContent, true);
    }

    @Override
    protected void findViews() {
        viewImage = (GBImageView) findViewById(R.id.ivWPhotoBannerVisualImage);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWPhotoBannerVisualTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWPhotoBannerVisualSubtitle);
        viewInfosContainer = (ViewGroup) findViewById(R.id.cell_infos_container);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);

        // The content takes 90% of the screen width
        int desiredWidth = (int) (UiUtils.getScreenDimensions(getContext()).x * 0.9);
        // The cast requires FrameLayout.LayoutParams on mContent; other layout params types throw
        // ClassCastException.
        ViewGroup.LayoutParams originalLayoutParams = mContent.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) originalLayoutParams;
        // The int cast truncates. For example, 1080 px gives 972 px, and 1081 px gives 972.9,
        // which also becomes 972.
        layoutParams.width = desiredWidth;
        mContent.setLayoutParams(layoutParams);
        this.invalidate();

        applyContentBackgroundShape(params);
        // The image shape uses BOTTOM_OF_IMAGE, matching this layout where the info texts follow
        // the image.
        viewImage.setGBSettingsShapeWithRules(params, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

        viewTextTitle.setGBSettingsFont(params.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(params.mSubtitleFont);
        // The subtitle is shown only when mShowInfos is true. GONE also removes its space from the
        // layout.
        viewTextSubtitle.setVisibility(params.mShowInfos ? View.VISIBLE : View.GONE);

        int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);

        //We have to handle the padding of the cell depending of if a background color is applied or not.
        if (params.mCellBackgroundColor == 0) {
            // A color value of 0 counts as no background. For example, with a 12 px dimension the
            // padding is 0 left and 12 on the other three sides; with any other color value all
            // four sides get 12.
            viewInfosContainer.setPadding(0, padding, padding, padding);
        } else {
            viewInfosContainer.setPadding(padding, padding, padding, padding);
        }
    }

    public GBImageView getViewImage() {
        return viewImage;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    /**
     * Parameter type for this cell. It only differs from the base by always reporting horizontal
     * margins.
     */
    public static class WidgetPhotoBannerVisualCellUIParams extends WidgetCommonBaseUIParameters {

        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }
    }
}
