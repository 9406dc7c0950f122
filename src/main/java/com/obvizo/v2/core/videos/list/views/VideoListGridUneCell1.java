/*
 * Builds a wide featured video tile whose thumbnail takes the full content width at a 16:9 height,
 * with a two-line title and info text. It extends CommonSpacedCell rather than CommonCell2;
 * constructors inflate the layout into mContent, and initUI must run before the getters. The
 * thumbnail width is the screen width minus the common padding and the section's left and right
 * margins. Both margins are read by VideoListGridUneCell1UIParameters.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListGridUneCell1 extends CommonSpacedCell {

    private static final int ID = R.layout.video_cell_gridune_1;

    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitle;
    private GBImageView mThumbnail;
    private GBTextView mDuration;
    private GBRelativeLayout rlIcon;
    private String mSectionId;

    public VideoListGridUneCell1(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public VideoListGridUneCell1(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public VideoListGridUneCell1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public void initUI(VideoListGridUneCell1UIParameters uiParameters) {
        super.initUI(uiParameters, 0);
        this.mSectionId = uiParameters.mSectionId;

        // Same minimum-height rule as the grid cell: when thumbnails are shown, the dimension is
        // multiplied by 1.7 and truncated to int.
        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.video_grid_thumbnail_height);
        if (uiParameters.mShowThumb) {
            defaultHeight *= 1.7f;
        }
        mContent.setMinimumHeight(defaultHeight);

        mItemTitleView = findViewById(R.id.article_title);
        mSubtitle = findViewById(R.id.article_subtitle);
        rlIcon = findViewById(R.id.rl_icon);
        rlIcon.setIsRtl(uiParameters.mIsRtl);
        super.applyBackgroundShape(uiParameters, true);

        mItemTitleView.initUI(uiParameters.mSectionId);
        // Titles are capped at two lines here, one fewer than in the other video cells.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);


        mItemTitleView.getTitleView().setGBSettingsFont(uiParameters.mUneTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mUneSubtitleFont);
        if (uiParameters.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // INVISIBLE keeps the subtitle's space when infos are off, so tiles with and without infos
        // reserve the same room for it.
        mSubtitle.setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.INVISIBLE);

        if (uiParameters.mShowThumb) {
            final Resources res = GBApplication.getAppResources();
            // Uses the full display width from application resources, not the parent's measured
            // width.
            final int screenWidth = res.getDisplayMetrics().widthPixels;
            // Example: a 1080 px screen with 16 px common padding and zero margins gives 1080 - 16
            // - 16 = 1048 px wide.
            final int contentWidth = screenWidth - (res.getDimensionPixelSize(R.dimen.common_padding) + uiParameters.mMarginLeft) -
                    (res.getDimensionPixelSize(R.dimen.common_padding) + uiParameters.mMarginRight);
            // 0.5625 is 9/16, giving a 16:9 box; a width of 1048 px gives 589 px high after 589.5
            // is truncated.
            int height = (int) (0.5625f * contentWidth);
            // New RelativeLayout.LayoutParams carry no layout rules, so any alignment rules rlIcon
            // had from the layout are replaced by plain width and height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentWidth, height);
            rlIcon.setLayoutParams(params);
            rlIcon.setVisibility(View.VISIBLE);

            mThumbnail = findViewById(R.id.article_icon);
            mThumbnail.setGBSettingsShapeWithRules(uiParameters, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

            // CAMERA shows the camera icon, DURATION shows the duration view, and any other value
            // shows the play icon; mDuration stays null otherwise.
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

    /**
     * No-argument overload that uses twice the grid internal margin on the left, top and right and
     * the margin once at the bottom. For example, 8 px gives 16, 16, 16, 8.
     */
    public void setPadding() {
        int padding = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);
        int innerPadding = 2 * padding;
        setPadding(innerPadding, innerPadding, innerPadding, padding);
    }

    /**
     * Returns the thumbnail container whose size initUI sets.
     */
    public View getRlIcon() {
        return rlIcon;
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
     * Adds the Une fonts, the video item, and the left and right margins that the thumbnail width
     * computation subtracts. hasHorizontalMargins always reports true.
     */
    public static class VideoListGridUneCell1UIParameters extends CommonListCellBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;
        public int mMarginRight;

        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }

        @Override
        public VideoListGridUneCell1UIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);

            return this;
        }
    }
}
