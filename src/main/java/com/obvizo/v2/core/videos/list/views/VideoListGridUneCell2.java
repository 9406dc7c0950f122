/*
 * Builds a grid cell that shows a video thumbnail, a title and an info line, inflating its layout
 * into the inherited content container when the cell is constructed. initUI must be called next,
 * with parameters filled by VideoListGridUneCell2UIParameters.generateParameters from section
 * settings. It finds the child views, applies fonts, RTL gravity, background and borders, and
 * makes one video badge visible. setPaddingByPosition sets the outer padding from the item's place
 * in a two-column grid, and the getters hand the views to the code that binds data.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.content.res.Resources;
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
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Thumbnail & title<br>
 * All margins (see {@link Settings#getGbsettingsSectionsMarginLeft(String, boolean)} )
 */
public class VideoListGridUneCell2 extends CommonSpacedCell {

    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitle;
    private GBImageView mThumbnail;
    private GBTextView mDuration;
    private GBRelativeLayout rlIcon;

    private static final int ID = R.layout.video_cell_gridune_2;

    public VideoListGridUneCell2(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    public VideoListGridUneCell2(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public VideoListGridUneCell2(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs from every constructor and attaches the layout to mContent, the container created by
     * CommonSpacedCell, so the child views exist before initUI looks them up.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ID, mContent, true);
    }

    public void initUI(VideoListGridUneCell2UIParameters parameters) {
        // The left margin from the section settings is handed to the base cell, which applies it.
        super.initUI(parameters, parameters.mMarginLeft);

        /** common */
        int thumbnailHeight = this.getResources().getDimensionPixelSize(R.dimen.video_grid_thumbnail_height);
        // With a thumbnail, the minimum height is 1.7 times the thumbnail dimension, truncated to
        // an int, so 100 px gives 170; without a thumbnail it is just 100.
        mContent.setMinimumHeight(parameters.mShowThumb ? (int) (thumbnailHeight * 1.7f) : thumbnailHeight);
        mItemTitleView = (ItemTitleView) findViewById(R.id.video_title);
        mSubtitle = (GBTextView) findViewById(R.id.video_infos);
        rlIcon = (GBRelativeLayout) findViewById(R.id.rl_icon);
        rlIcon.setIsRtl(parameters.mIsRtl);

        // Init item title view
        mItemTitleView.initUI(parameters.mSectionId);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);

        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);

        // INVISIBLE rather than GONE keeps the info line's space in the layout when infos are
        // hidden.
        mSubtitle.setVisibility(parameters.mShowInfos ? View.VISIBLE : View.INVISIBLE);
        // Right gravity for RTL
        if (parameters.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }
        mContent.setBackgroundColor(parameters.mCellBackgroundColor);

        /** Borders */
        applyBackgroundShape(parameters, true);


        /** Image */
        if (parameters.mShowThumb) {
            rlIcon.setVisibility(View.VISIBLE);
            // The thumbnail is looked up only in this branch, so getThumbnail returns null while
            // thumbnails are hidden.
            mThumbnail = (GBImageView) findViewById(R.id.article_icon);
            mThumbnail.setGBSettingsShapeWithRules(parameters, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
            // One badge is made visible: the camera icon, the duration text, or the play icon for
            // any other VideoItem value. mDuration is assigned only in the DURATION case and
            // otherwise stays null.
            switch (parameters.mVideoItem) {
                case CAMERA : findViewById(R.id.icon_camera).setVisibility(View.VISIBLE); break;
                case DURATION : {
                    mDuration = (GBTextView) findViewById(R.id.duration);
                    mDuration.setVisibility(View.VISIBLE);
                    break;
                }
                default : findViewById(R.id.icon_play).setVisibility(View.VISIBLE); break;
            }
        }
    }

    /**
     * Column 0 gets double left padding and column 1 gets double right padding, so the outer edges
     * get twice the inner margin; any other column gets single padding on both sides. Bottom
     * padding doubles from a threshold position: for count 6 the threshold is 5, so only position
     * 5 gets it, and for count 5 the threshold is 3, so positions 3 and 4 do.
     */
    public void setPaddingByPosition(int position, int column, int count) {
        Resources res = this.getResources();
        int padLR = res.getDimensionPixelSize(R.dimen.article_grid_internal_margin);
        int padTB = padLR;

        int left = (column == 0 ? padLR * 2 : padLR);
        int right = (column == 1 ? padLR * 2 : padLR);
        // Double bottom padding on the last row
        int bottom = (position >= ((count % 2 == 0) ? count - 1 : count - 2) ? padTB * 2 : padTB);

        this.setPadding(left, padTB, right, bottom);
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getTitle() {
        // Throws a NullPointerException if called before initUI, because mItemTitleView is
        // assigned there.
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

    public View getRlIcon() {
        return rlIcon;
    }

    public static class VideoListGridUneCell2UIParameters extends CommonListCellBaseUIParameters {
        public int mMarginLeft;
        public int mMarginRight;
        public SettingsConstants.VideoItem mVideoItem;

        @Override
        public VideoListGridUneCell2UIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            // The VideoItem setting decides which badge initUI makes visible.
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);

            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);

            return this;
        }

        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }
    }
}
