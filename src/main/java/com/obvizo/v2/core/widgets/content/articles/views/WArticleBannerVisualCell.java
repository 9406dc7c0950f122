/*
 * Builds a banner article cell whose layout is inflated into the inherited mContent container by
 * each constructor, with findViews binding the title, subtitle, image and info container from it.
 * initUI sets the content to a fixed 90% of the screen width, applies the background shape, image
 * shape and fonts, and picks the info padding from the cell background color. The nested
 * parameters class reports horizontal margins and always turns thumbnails on, so initUI always
 * makes the image visible for parameters it generates.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WArticleBannerVisualCell extends WidgetCommonCell {
    private static final int ID = R.layout.widget_article_banner_visual_cell;

    public ItemTitleView mItemTitleView;
    public GBTextView mSubtitle;
    public GBImageView mImage;
    public ViewGroup mInfosContainer;

    public WArticleBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WArticleBannerVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public WArticleBannerVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = (ItemTitleView) this.findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) this.findViewById(R.id.cell_subtitle);
        mImage = (GBImageView) this.findViewById(R.id.cell_image);
        mInfosContainer = (ViewGroup) this.findViewById(R.id.cell_infos_container);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters settings) {
        super.initUI(settings);

        //Card cell width
        Point sc = UiUtils.getScreenDimensions(getContext());
        // Width is 90% of the screen width, truncated by the int cast: a 1080 px wide screen gives
        // 972 px, and 1081 px gives 972.9, stored as 972.
        int swidth = (int)((double)sc.x * 0.9);

        // The cast requires mContent's current layout params to be FrameLayout params; any other
        // parent type throws ClassCastException here.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mContent.getLayoutParams();

        flp.width = swidth;

        // Setting the params back on the view applies the new width; changing the width field
        // alone would not request a new layout.
        mContent.setLayoutParams(flp);

        invalidate();

        applyContentBackgroundShape(settings);

        //Images configuration
        mImage.setGBSettingsShapeWithRules(settings, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

        mItemTitleView.initWidgetUI(settings.mWidgetId);
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(18);
        mItemTitleView.getTitleView().setGBSettingsFont(settings.mTitleFont);
        mSubtitle.setGBSettingsFont(settings.mSubtitleFont);

        // This only shows the image; when mShowThumb is false the image keeps whatever visibility
        // it already had.
        if (settings.mShowThumb) {
            mImage.setVisibility(VISIBLE);
        }

        int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
        // Color.TRANSPARENT is 0, so this branch is taken only for a fully transparent background
        // color.
        if (settings.mCellBackgroundColor == Color.TRANSPARENT) {
            // No left padding when the cell has no background color
            mInfosContainer.setPadding(0, padding, padding, padding);
        } else {
            mInfosContainer.setPadding(padding, padding, padding, padding);
        }
    }


    /**
     * Parameters for this cell: the base settings with horizontal margins reported as present and
     * thumbnails forced on.
     */
    public static class WidgetArticleBannerVisualCellUIParams extends WidgetCommonBaseUIParameters {
        @Override
        public boolean hasHorizontalMargins ()
        {
            return true;
        }

        public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionid, String widgetid){
            super.generateWidgetParameters(sectionid, widgetid);

            // Set after the base call so it overrides whatever thumbnail setting the base
            // generation produced.
            mShowThumb = true;

            return this;
        }
    }
}
