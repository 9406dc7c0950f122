/*
 * Builds a video-list cell with an image, title, subtitle and author row. The constructors inflate
 * the visuels layout into the cell_content view of the spaced base cell, and initUI styles it from
 * a per-section parameter object. generateParameters reads margins, overlay type and author
 * settings, then derives the spacing between cells that initUI hands to the base class. initUI
 * must run first, since it looks up every child view the getters return.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ContentPosition;
import com.obvizo.v2.data.SettingsConstants.VideoItem;

public class VideoListVisuelsCell extends CommonSpacedCell
{
    public static class VideoListVisuelsUIParameters extends CommonListCellBaseUIParameters
    {
        public int mMarginLeft, mMarginRight, mCellSpace;
        public VideoItem mVideoItem;
        public GBSettingsFont mAuthorFont;
        public boolean mShowAuthor;

        @Override
        public VideoListVisuelsUIParameters generateParameters(String sectionId)
        {
            super.generateParameters(sectionId);
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mAuthorFont = Settings.getGbsettingsSectionsAuthorfont(sectionId);
            mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId);
            // Spacing is zero with no left margin; otherwise it is the left margin raised to at
            // least what UiUtils.convertDpToPixel(8) returns. For example, if that returns 16, a
            // left margin of 4 gives 16, a margin of 24 gives 24 and a margin of 0 gives 0. The
            // right margin plays no part.
            mCellSpace = 0;
            if (mMarginLeft > 0)
            {
                mCellSpace = Math.max(mMarginLeft, UiUtils.convertDpToPixel(8));
            }
            return this;
        }
    }

    private static final int ID = R.layout.video_cell_visuels;

    private ItemTitleView mItemTitleView;
    public GBImageView mIcon;
    private GBTextView mDuration;
    private GBTextView mSubtitle;
    private AuthorDefaultAvatarView mAuthorAvatar;
    private GBTextView mAuthorText;
    private LinearLayout mAuthorContainer;
    protected GBLinearLayout mInfosContianer;

    public VideoListVisuelsCell(Context context)
    {
        super(context);
        // The lookup relies on the base constructor having already created the view with the
        // cell_content id.
        ViewGroup cellContainer = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, cellContainer, true);
    }

    public VideoListVisuelsCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        ViewGroup cellContainer = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, cellContainer, true);
    }

    public VideoListVisuelsCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ViewGroup cellContainer = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(ID, cellContainer, true);
    }

    public void initUI(VideoListVisuelsUIParameters params)
    {
        // The derived cell space goes to the base class along with the full parameters, before any
        // child view here is styled.
        super.initUI(params, params.mCellSpace);

        mItemTitleView = (ItemTitleView) findViewById(R.id.video_title);
        mSubtitle = (GBTextView) findViewById(R.id.video_subtitle);
        mDuration = (GBTextView) findViewById(R.id.duration);
        mInfosContianer = (GBLinearLayout)findViewById(R.id.cell_infos_container);
        mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.cell_author_avatar);
        mAuthorText = (GBTextView) findViewById(R.id.cell_author_text);
        mAuthorContainer = (LinearLayout) findViewById(R.id.cell_author_container);

        mIcon = (GBImageView) findViewById(R.id.video_icon);

        // Background and image shapes come from the same section parameters; the image is told its
        // content sits at ContentPosition.BOTTOM_OF_IMAGE.
        applyBackgroundShape(params, true);
        mIcon.setGBSettingsShapeWithRules(params,ContentPosition.BOTTOM_OF_IMAGE);
        

        mItemTitleView.initUI(params.mSectionId);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        
        if (params.mIsRtl)
        {
            // RTL sections right-align the title while keeping it vertically centred.
            mItemTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }

        mSubtitle.setGBSettingsFont(params.mSubtitleFont);

        GBRelativeLayout mIconContainer = (GBRelativeLayout) findViewById(R.id.rl_icon);
        mIconContainer.setIsRtl(params.mIsRtl);
        // The icon container is always shown; only the overlay inside it depends on the video
        // item.
        mIconContainer.setVisibility(View.VISIBLE);
        switch (params.mVideoItem)
        {
            case CAMERA:
                findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
                break;
            case DURATION:
                mDuration.setVisibility(View.VISIBLE);
                break;
            // PLAY hides the duration label and then falls through to the default case, so it also
            // shows the play icon; any other unlisted value shows the play icon without touching
            // the duration label.
            case PLAY:
                mDuration.setVisibility(View.GONE);
            default:
                findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
                break;
        }
        mInfosContianer.setIsRtl(params.mIsRtl);
        mAuthorText.setGBSettingsFont(params.mAuthorFont);
        // The avatar text size is a fixed value, while the author label's font comes from the
        // section settings.
        mAuthorAvatar.setTextSize(17);
        // Called last, after the base initUI and the shape setup, with all four sides set to zero.
        setCustomPadding(0, 0, 0, 0);
    }

    public ItemTitleView getItemTitleView()
    {
        return mItemTitleView;
    }

    public GBTextView getTitle()
    {
        return mItemTitleView.getTitleView();
    }

    /**
     * Returns the same view as the public mIcon field, typed as a plain ImageView.
     */
    public ImageView getIcon()
    {
        return mIcon;
    }

    public GBTextView getDuration()
    {
        return mDuration;
    }

    
    public GBTextView getSubtitle()
    {
        return mSubtitle;
    }

    public GBTextView getAuthorText()
    {
        return mAuthorText;
    }


    public AuthorDefaultAvatarView getAuthorAvatar()
    {
        return mAuthorAvatar;
    }

    /**
     * initUI leaves this container's visibility as the layout defines it, whatever the parameters'
     * mShowAuthor holds.
     */
    public LinearLayout getAuthorContainer()
    {
        return mAuthorContainer;
    }
}
