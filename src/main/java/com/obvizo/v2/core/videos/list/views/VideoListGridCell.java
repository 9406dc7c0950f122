/*
 * Builds a video grid tile with a title, info text and an optional thumbnail container.
 * Constructors inflate the tile layout into mContent, and initUI must run before the getters.
 * initUI sets a minimum height, colours, fonts and the background shape, plus the thumbnail shape
 * and overlay badge when thumbnails are shown. The nested parameters class reads the video item
 * and the left margin from section settings.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListGridCell extends CommonCell2 {

    private static final int ID = R.layout.video_grid_cell;

    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitle;
    private GBImageView mThumbnail;
    private GBTextView mDuration;
    private GBRelativeLayout rlIcon;

    public VideoListGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }


    public VideoListGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }


    public VideoListGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public void initUI(VideoListGridCellUIParameters uiParameters) {
        super.initUI(uiParameters);

        mItemTitleView = findViewById(R.id.video_title);
        mSubtitle = findViewById(R.id.video_infos);
        rlIcon = findViewById(R.id.rl_icon);
        rlIcon.setIsRtl(uiParameters.mIsRtl);

        mItemTitleView.initUI(uiParameters.mSectionId);
        // The compound multiply truncates back to int. A 100 px dimension becomes 170 px when
        // thumbnails are shown, and 101 px becomes 171 because 171.7 is truncated.
        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.video_grid_thumbnail_height);
        if (uiParameters.mShowThumb) {
            defaultHeight *= 1.7f;
        }
        mContent.setMinimumHeight(defaultHeight);

        // The cell itself is transparent and the section colour goes on mContent, so any area of
        // the cell outside mContent shows what is behind it.
        setBackgroundColor(Color.TRANSPARENT);
        this.mContent.setBackgroundColor(uiParameters.mCellBackgroundColor);

        if (uiParameters.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        mItemTitleView.getTitleView().setGBSettingsFont(uiParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
        applyBackgroundShape(uiParameters, true);

        // mThumbnail and mDuration are assigned only in this branch, so getThumbnail and
        // getDuration return null for tiles without thumbnails.
        if (uiParameters.mShowThumb) {
            rlIcon.setVisibility(View.VISIBLE);
            mThumbnail = findViewById(R.id.video_icon);
            mThumbnail.setGBSettingsShapeWithRules(uiParameters, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
            // CAMERA shows the camera icon, DURATION shows the duration view, and every other
            // value shows the play icon.
            switch (uiParameters.mVideoItem) {
                case CAMERA:
                    findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    mDuration = findViewById(R.id.duration);
                    mDuration.setVisibility(View.VISIBLE);
                    break;
                default:
                    findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getTitle() {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public GBImageView getThumbnail() {
        return mThumbnail;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    /**
     * Reports horizontal margins to the base class unconditionally. generateParameters adds only
     * the video item and the left margin to the base fields, then returns this.
     */
    public static class VideoListGridCellUIParameters extends CommonListCellBaseUIParameters {
        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;

        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }

        @Override
        public VideoListGridCellUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            return this;
        }
    }

}
