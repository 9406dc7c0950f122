/*
 * Builds a map banner cell 90% of the screen wide with an image above its info area: constructors
 * inflate the layout into mContent, findViews caches the title, subtitle, distance, image and info
 * container, and initUI shapes and styles them. Its UIParameters hooks the banner variant of
 * parameter generation rather than generateWidgetParameters, zeroing side margins while reporting
 * that horizontal margins apply.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WMapBannerVisualCell extends WidgetCommonCell {
    private static final int ID = R.layout.widget_map_banner_visual_cell;

    public ItemTitleView mItemTitleView;
    public GBTextView mSubtitle;
    public GBTextView mDistance;
    public GBImageView mImage;
    public ViewGroup mCellInfosContainer;

    public WMapBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WMapBannerVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WMapBannerVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = (ItemTitleView) findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
        mDistance = (GBTextView) findViewById(R.id.map_distance);
        mImage = (GBImageView) findViewById(R.id.cell_image);
        mCellInfosContainer = (ViewGroup)findViewById(R.id.cell_infos_container);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters baseUIParameters) {
        super.initUI(baseUIParameters);
        // Cell width is 90% of the screen width
        int width = (int) (UiUtils.getScreenDimensions(getContext()).x * 0.9);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lp.width = width;
        mContent.setLayoutParams(lp);
        invalidate();

        // The background shape goes on the content, while the image gets shape rules for info
        // placed at BOTTOM_OF_IMAGE.
        applyContentBackgroundShape(baseUIParameters);
        mImage.setGBSettingsShapeWithRules(baseUIParameters, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

        mItemTitleView.initWidgetUI(baseUIParameters.mWidgetId);
        // Title is a single start-aligned line cut with an ellipsis.
        mItemTitleView.getTitleView().setMaxLines(1);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(baseUIParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(baseUIParameters.mSubtitleFont);
        // Distance text is always white rather than taken from a settings font.
        mDistance.setTextColor(Color.WHITE);

        ImageView mapIcon = (ImageView) findViewById(R.id.map_icon);
        mapIcon.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("location", baseUIParameters.mSubtitleFont.getColor()));

        int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
        // With a transparent cell background the left padding is dropped; with a color, the same
        // padding is applied on all four sides of the info container.
        if (baseUIParameters.mCellBackgroundColor == Color.TRANSPARENT){
            mCellInfosContainer.setPadding(0, padding, padding, padding);
        }
        else {
            mCellInfosContainer.setPadding(padding, padding, padding, padding);
        }
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        @Override
        public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String widgetId, String widgetJsonSettings) {
            // Base banner parameters come first, so the zeroed side margins below override them.
            super.generateWidgetBannerParameters(widgetId, widgetJsonSettings);
            mMarginLeft = 0;
            mMarginRight = 0;
            return this;
        }

        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }
    }

}
