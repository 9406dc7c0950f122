/*
 * Builds a featured video card with the thumbnail on top and the title and info text beneath it.
 * Unlike the other cells, each constructor finds the R.id.cell_content container by id and
 * inflates the card layout into it. initUI must run before the getters. It looks up the views,
 * passes the RTL flag to two containers, applies the Une fonts and the thumbnail shape, and
 * chooses the overlay badge. VideoListClassicUneUIParameters supplies these values from the
 * section's settings.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBFrameLayout;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListClassicUneCell extends CommonCell2 {

    private static final int ID = R.layout.video_list_classicune_cell;

    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitle;
    private GBImageView mThumbnail;
    private GBFrameLayout mPlayIconContainer;
    private GBLinearLayout mInfosContainer;
    private GBTextView mDuration;

    public VideoListClassicUneCell(Context context) {
        super(context);
        // The cast relies on the base constructor having already created a ViewGroup with id
        // cell_content.
        LayoutInflater.from(context).inflate(ID, (ViewGroup) findViewById(R.id.cell_content), true);
    }

    public VideoListClassicUneCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, (ViewGroup) findViewById(R.id.cell_content), true);
    }

    public VideoListClassicUneCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, (ViewGroup) findViewById(R.id.cell_content), true);
    }


    public void initUI(VideoListClassicUneUIParameters uiParameters) {
        super.initUI(uiParameters);
        mThumbnail = findViewById(R.id.video_thumbnail_top);
        mItemTitleView = findViewById(R.id.video_title);
        mSubtitle = findViewById(R.id.video_infos);
        mPlayIconContainer = findViewById(R.id.icon_container);
        // Both the play-icon container and the info container receive the section's RTL flag.
        mPlayIconContainer.setIsRtl(uiParameters.mIsRtl);
        mInfosContainer = findViewById(R.id.video_info_container);
        mInfosContainer.setIsRtl(uiParameters.mIsRtl);

        // The shape is applied with the content placed below the image, which is how this card
        // lays out its text.
        mThumbnail.setGBSettingsShapeWithRules(uiParameters, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
        mItemTitleView.initUI(uiParameters.mSectionId);

        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        // Uses the Une title and subtitle fonts, not the base mTitleFont and mSubtitleFont that
        // the classic cell uses.
        mItemTitleView.getTitleView().setGBSettingsFont(uiParameters.mUneTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mUneSubtitleFont);
        if (uiParameters.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT);
        }

        // GONE takes the subtitle out of layout entirely when infos are off, so it occupies no
        // space.
        if (uiParameters.mShowInfos) {
            mSubtitle.setVisibility(View.VISIBLE);
        } else {
            mSubtitle.setVisibility(View.GONE);
        }

        if (uiParameters.mShowThumb) {
            mThumbnail.setVisibility(VISIBLE);

            // One set of badge views is used whatever the side; CAMERA shows the view with the
            // left camera id. Unlike VideoListClassicCell, the DURATION case makes the duration
            // view visible here.
            switch (uiParameters.mVideoItem) {
                case CAMERA:
                    findViewById(R.id.icon_camera_left).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    mDuration = findViewById(R.id.duration);
                    mDuration.setVisibility(View.VISIBLE);
                    break;
                default:
                    findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // With no thumbnail no badge is shown and mDuration stays null.
            mThumbnail.setVisibility(GONE);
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

    public GBImageView getThumbnailView() {
        return mThumbnail;
    }

    public GBTextView getDuration() {
        // Null unless the thumbnail is shown with the DURATION video item.
        return mDuration;
    }

    public FrameLayout getPlayIconContainer() {
        return mPlayIconContainer;
    }

    /**
     * Adds the Une fonts, the video item and four margins to the base parameters. Of the fields
     * declared here, initUI reads the two fonts and the video item.
     */
    public static class VideoListClassicUneUIParameters extends CommonListCellBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;
        public int mMarginRight;
        public int mMarginTop;
        public int mMarginBottom;

        @Override
        public VideoListClassicUneUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            return this;
        }
    }
}
