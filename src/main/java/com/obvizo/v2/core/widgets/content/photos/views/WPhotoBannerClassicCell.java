/*
 * A photo banner cell that shows one image inside the inherited mContent container, styled from
 * shared widget parameters. Each constructor runs the parent constructor and then inflates the
 * same layout into mContent. findViews binds the image. initUI then applies the background shape,
 * the image shape and the cell padding.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WPhotoBannerClassicCell extends WidgetCommonCell {

    private static final int LAYOUT_ID = R.layout.widget_photo_banner_classic_layout;

    private GBImageView viewImage;

    public WPhotoBannerClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, mContent, true);
    }

    public WPhotoBannerClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, mContent, true);
    }

    public WPhotoBannerClassicCell(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, mContent, true);
    }

    @Override
    protected void findViews() {
        viewImage = (GBImageView) findViewById(R.id.ivWPhotoBannerClassicImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        // The base setup runs first. The content background shape and the image shape are then
        // both built from the same params, with the image given ContentPosition.NONE.
        super.initUI(params);
        applyContentBackgroundShape(params);
        viewImage.setGBSettingsShapeWithRules(params, SettingsConstants.ContentPosition.NONE);

        // Horizontal padding is half of the vertical padding
        int padding = getResources().getDimensionPixelSize(R.dimen.widget_photo_banner_classic_cell_padding);
        // Integer division truncates. For example, a 15 px dimension gives 7 px left and right and
        // 15 px top and bottom.
        int horizontalPadding = padding / 2;
        setPadding(horizontalPadding, padding, horizontalPadding, padding);
    }

    public GBImageView getViewImage() {
        return viewImage;
    }

    /**
     * Parameter type for this cell. It differs from the base only in that it always reports
     * horizontal margins.
     */
    public static class WidgetPhotoBannerClassicCellUIParams extends WidgetCommonBaseUIParameters {

        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }
    }
}
