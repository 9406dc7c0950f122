/*
 * Builds a video list row with a title, a subtitle and an optional thumbnail on the left or right,
 * whose container is sized by the section's thumbnail format. Each constructor inflates the row
 * layout into mContent, inherited from CommonCell2. initUI must then run once before any getter,
 * because it looks up the child views, applies fonts and shape, and picks the overlay badge.
 * VideoListClassicUIParameters gathers the per-section settings that initUI reads.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListClassicCell extends CommonCell2 {

    /**
     * Inflated by all three constructors; it holds both left and right thumbnail variants, and
     * initUI picks one of them.
     */
    private static final int ID = R.layout.video_list_cell;

    protected ItemTitleView mItemTitleView;
    protected GBTextView mSubtitle;
    private GBImageView mThumbnail;
    private GBTextView mDuration;

    private String mSectionId;
    protected boolean mShowSummary;
    protected int mCesureOffset;

    public VideoListClassicCell(Context context) {
        super(context);
        // Attaching to mContent makes the layout's views descendants of this cell, so the
        // findViewById calls in initUI can reach them.
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public VideoListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public VideoListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    /**
     * The base initUI runs first so its shared setup is in place before this class adds padding
     * and its own view settings. Getters return the fields assigned here, so call this before
     * using them.
     */
    public void initUI(VideoListClassicUIParameters uiParameters) {
        super.initUI(uiParameters);

        addCommonPadding();

        GBRelativeLayout gbRl = findViewById(R.id.video_list_cell_container);
        gbRl.setIsRtl(uiParameters.mIsRtl);

        mSectionId = uiParameters.mSectionId;
        mItemTitleView = findViewById(R.id.article_title);
        mItemTitleView.initUI(uiParameters.mSectionId);
        mSubtitle = findViewById(R.id.article_infos);

        // Any position other than LEFT selects the right-hand view. The thumbnail field is
        // assigned even when mShowThumb is false.
        mThumbnail = findViewById(uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.article_icon_left : R.id.article_icon_right);
        mThumbnail.setGBSettingsShape(uiParameters.mThumbShape);

        if (uiParameters.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT);
        }

        mItemTitleView.getTitleView().setGBSettingsFont(uiParameters.mTitleFont);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mShowSummary = uiParameters.mShowSummary;
        mCesureOffset = uiParameters.mCesureOffset;

        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        final RelativeLayout rlIconLeft = findViewById(R.id.rl_icon_left);
        final RelativeLayout rlIconRight = findViewById(R.id.rl_icon_right);
        // Without a thumbnail the row gets a fixed minimum height from a dimension resource, and
        // its content is aligned to the top.
        if (!uiParameters.mShowThumb) {
            mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.video_classic_icon_minimum_height));
            alignContentTop();
        } else {
            // Only the container on the chosen side is made visible; the other keeps the
            // visibility the layout gives it.
            final RelativeLayout rl = uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? rlIconLeft : rlIconRight;
            rl.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams params = rl.getLayoutParams();
            // WIDE uses the rectangle dimensions, SQUARE and RATIO_43 share the square size, and
            // any other format keeps the layout's size. setLayoutParams writes the params back so
            // the new size takes effect.
            switch (uiParameters.mThumbFormat) {
                case WIDE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_h);
                    break;
                case SQUARE:
                case RATIO_43:
                    params.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size);
                    params.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size);
                    break;
                default:
                    break;
            }
            rl.setLayoutParams(params);

            // CAMERA shows the camera icon on the chosen side. DURATION only looks up the duration
            // view and leaves its visibility as the layout sets it. Every other value shows the
            // play icon.
            switch (uiParameters.mVideoItem) {
                case CAMERA:
                    final int icon = uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.icon_camera_left :
                            R.id.icon_camera_right;
                    findViewById(icon).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    mDuration = findViewById(uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.duration_left :
                            R.id.duration_right);
                    break;
                default:
                    final int id = uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ?
                            R.id.icon_play_left : R.id.icon_play_right;
                    findViewById(id).setVisibility(View.VISIBLE);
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

    /**
     * Null unless initUI ran with a shown thumbnail and the DURATION video item.
     */
    public GBTextView getDuration() {
        return mDuration;
    }

    /**
     * generateParameters fills the base fields through super, then the video item and four
     * margins, and returns this so the call can be chained.
     */
    public static class VideoListClassicUIParameters extends CommonListCellBaseUIParameters {
        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;
        public int mMarginRight;
        public int mMarginTop;
        public int mMarginBottom;

        @Override
        public VideoListClassicUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            return this;
        }
    }
}
