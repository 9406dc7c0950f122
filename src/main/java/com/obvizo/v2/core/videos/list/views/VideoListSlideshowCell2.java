/*
 * Builds one video-list row: each constructor inflates the slideshow cell layout into the
 * inherited mContent container, and initUI then styles it from a parameter object that
 * generateParameters fills for one section. initUI must run before the getters are useful, because
 * it is what looks up the child views. When thumbnails are enabled it shows the left or right
 * thumbnail container, sizes it and adds that side's overlay. Otherwise it gives the row a minimum
 * height instead.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ThumbPosition;
import com.obvizo.v2.data.SettingsConstants.VideoItem;

public class VideoListSlideshowCell2 extends CommonCell2
{
    /**
     * Section-driven settings for this cell: the base class supplies border, divider, font, RTL
     * and thumbnail options, and this subclass adds which overlay the thumbnail carries.
     */
    public static class VideoListClassicCellUIParams extends CommonListCellBaseUIParameters
    {
        public VideoItem mVideoItem;

        @Override
        public VideoListClassicCellUIParams generateParameters(String sectionId)
        {
            // The base fields are filled first, then the video item is read for the same section;
            // returning this lets the result be passed straight to initUI.
            super.generateParameters(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            return this;
        }
    }

    private static final int ID = R.layout.video_list_slideshow_cell2;
    private GBTextView mDuration;
    protected ItemTitleView mItemTitleView;
    private GBImageView mThumbnail;

    protected GBTextView mSubtitle;

    public VideoListSlideshowCell2(Context context)
    {
        super(context);
        // Inflating into mContent means the findViewById lookups in initUI find these views
        // through this cell.
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public VideoListSlideshowCell2(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public VideoListSlideshowCell2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public void initUI(VideoListClassicCellUIParams params)
    {
        super.initUI(params.mBorderColor, params.mDividerType, params.mDividerColor, params.mSectionId, params.mCellBackgroundColor);

        addCommonPadding();

        ((GBRelativeLayout) findViewById(R.id.video_list_cell_container)).setIsRtl(params.mIsRtl);

        mItemTitleView = (ItemTitleView) findViewById(R.id.video_title);
        mSubtitle = (GBTextView) findViewById(R.id.video_infos);

        // RTL sections right-align both text views; left-to-right sections keep the layout's
        // gravity.
        if (params.mIsRtl)
        {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        GBRelativeLayout leftContainer = (GBRelativeLayout) findViewById(R.id.video_icon_left_container);
        leftContainer.setIsRtl(params.mIsRtl);

        GBRelativeLayout rightContainer = (GBRelativeLayout) findViewById(R.id.video_icon_right_container);
        rightContainer.setIsRtl(params.mIsRtl);

        if (params.mShowThumb)
        {
            // The layout holds left and right variants of the container, thumbnail and overlays;
            // every lookup repeats the same position test, so ThumbPosition.LEFT takes all views
            // from the left set and any other position takes the right set.
            GBRelativeLayout thumbContainer = (params.mThumbPosition == ThumbPosition.LEFT) ? leftContainer : rightContainer;
            thumbContainer.setVisibility(View.VISIBLE);
            mThumbnail = ((GBImageView) findViewById((params.mThumbPosition == ThumbPosition.LEFT) ? R.id.video_icon_left : R.id.video_icon_right));
            mThumbnail.setGBSettingsShape(Settings.getGbsettingsSectionsShape(params.mSectionId));
            ViewGroup.LayoutParams layoutParams = thumbContainer.getLayoutParams();
            mThumbnail.setVisibility(View.VISIBLE);

            // SIZE
            switch (params.mThumbFormat)
            {
                // WIDE gets the rectangular dimensions, while RATIO_43 shares the square ones; a
                // format not listed here keeps the container's layout-defined size.
                case WIDE:
                    layoutParams.width = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cellw_icon_rectangle_w);
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cellw_icon_rectangle_h);
                    break;
                case RATIO_43:
                case SQUARE:
                    layoutParams.width = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cell_icon_square_w);
                    layoutParams.height = getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cell_icon_square_h);
                    break;
            }
            // The modified params must be set back on the container for the new size to take
            // effect.
            thumbContainer.setLayoutParams(layoutParams);

            switch (params.mVideoItem)
            {
                case CAMERA:
                    findViewById((params.mThumbPosition == ThumbPosition.LEFT) ? R.id.icon_camera_left : R.id.icon_camera_right).setVisibility(View.VISIBLE);
                    break;
                case DURATION:
                    // Only the reference is stored; visibility stays as the layout defines it, and
                    // callers reach the label through getDuration.
                    mDuration = (GBTextView) findViewById((params.mThumbPosition == ThumbPosition.LEFT) ? R.id.duration_left : R.id.duration_right);
                    break;
                case PLAY:
                // PLAY and any other value show the play icon.
                default:
                    findViewById((params.mThumbPosition == ThumbPosition.LEFT) ? R.id.icon_play_left : R.id.icon_play_right).setVisibility(View.VISIBLE);
                    break;
            }

        }
        else
        {
            // Without a thumbnail the row is still at least as tall as a square thumbnail, with
            // its content centred vertically.
            mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.video_slideshow_list_cell_icon_square_h));
            mContent.setGravity(Gravity.CENTER_VERTICAL);
        }

        mItemTitleView.initUI(params.mSectionId);
        // Titles wrap to at most three lines and end in an ellipsis.
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
    }

    public ItemTitleView getItemTitleView()
    {
        return mItemTitleView;
    }

    public GBTextView getTitleView()
    {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitleView()
    {
        return mSubtitle;
    }

    /**
     * Null when the cell was initialised with thumbnails hidden, since mThumbnail is only assigned
     * in that branch.
     */
    public GBImageView getThumbnail()
    {
        return mThumbnail;
    }

    /**
     * Null unless initUI ran with thumbnails shown and the DURATION video item.
     */
    public GBTextView getDuration()
    {
        return mDuration;
    }
}
