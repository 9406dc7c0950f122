/*
 * Builds a fixed-width banner cell showing an article's title, subtitle and image, and holds the
 * parameter class that configures it. Each constructor inflates the same layout into the base
 * cell's content container, and findViews binds the inflated views by id. initUI then takes
 * parameters from WidgetArticleBannerClassicCellUIParams.generateWidgetParameters to size the
 * content, apply shapes and fonts and reveal the image.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WArticleBannerClassicCell extends WidgetCommonCell {

    public ItemTitleView mItemTitleView;
    public GBTextView mSubtitle;
    public GBImageView mImage;

    private static final int ID = R.layout.widget_article_banner_classic_cell;


    public WArticleBannerClassicCell(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, mContent, true);
    }


    public WArticleBannerClassicCell(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, mContent, true);
    }


    public WArticleBannerClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, mContent, true);
    }


    @Override
    protected void findViews() {
        // The casts require these ids to hold these view types in the layout; a view of another
        // type throws ClassCastException here.
        mItemTitleView = (ItemTitleView) findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
        mImage = (GBImageView) findViewById(R.id.cell_image);
    }



    public void initUI(WidgetCommonBaseUIParameters uiParams) {
        super.initUI(uiParams);

        // The content is pinned to the banner image width from dimension resources and fills the
        // parent's height; the cast assumes mContent's layout params are FrameLayout.LayoutParams.
        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        contentLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_image_w);
        contentLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mContent.setLayoutParams(contentLayoutParams);

        // Shape for the content
        applyContentBackgroundShape(uiParams);

        // Image shape
        mImage.setGBSettingsShapeWithRules(uiParams, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

        // Text
        // Note: adapt those views properties accordingly for each widget, they won't be the same across widgets
        mItemTitleView.initWidgetUI(uiParams.mWidgetId);
        // The title shows at most three lines, aligned to the start, with an ellipsis at the end;
        // only its font comes from the parameters.
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(uiParams.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);

        // Apply image settings
        if (uiParams.mShowThumb) {
            // The image is only ever made visible here; with mShowThumb false it keeps whatever
            // visibility it already had.
            mImage.setVisibility(View.VISIBLE);
        }
    }


    //*******************************************************************************************************************************
    // Public UI Parameters for the specific widget
    //*******************************************************************************************************************************

    public static class WidgetArticleBannerClassicCellUIParams extends WidgetCommonBaseUIParameters {

        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);

            // Specific implementation of Banner Classic

            // For showing the image
            mShowThumb = true;
            // mShowThumb is set after the base method runs, so it overrides any value that method
            // chose; returning this lets the caller pass the result straight to initUI.
            return this;
        }

        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }
    }
}
