/*
 * Renders one page of a video slideshow: a full-width image under an effect overlay, with a title,
 * a subtitle and a video badge. The constructors inflate the page layout into the cell_content
 * container and cache its fixed child views. initUI then styles them from parameters built by
 * VideoListSlideshowCell1PageUIParameters.generateParameters, choosing either a centred
 * arrangement or a bottom-aligned one. The getters give binding code access to the views;
 * getDuration returns null unless the DURATION badge was selected.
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
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListSlideshowCell1Page extends CommonCell2 {

    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitleTextView;
    private ImageView mSlideshowImage;
    private FrameLayout mOverlayEffectView;
    private GBLinearLayout mInfosContainer;
    private GBTextView mDuration;

    private static final int LAYOUT_ID = R.layout.video_list_slideshow_page;

    public VideoListSlideshowCell1Page(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        inflateView();
    }

    public VideoListSlideshowCell1Page(Context context, AttributeSet attr) {
        super(context, attr);
        inflateView();
    }

    public VideoListSlideshowCell1Page(Context context) {
        super(context);
        inflateView();
    }

    /**
     * Needs the superclass to have created a view with id cell_content. Unlike the grid and
     * minimal cells, this cell finds its child views at construction, so every getter except
     * getDuration works before initUI.
     */
    private void inflateView() {
        ViewGroup container = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LAYOUT_ID, container, true);
        mSlideshowImage = (ImageView) findViewById(R.id.slideshow_image);
        mOverlayEffectView = (FrameLayout) findViewById(R.id.cell_overlay_effect);
        mItemTitleView = (ItemTitleView) findViewById(R.id.cell_title);
        mSubtitleTextView = (GBTextView) findViewById(R.id.cell_subtitle);
        mInfosContainer = (GBLinearLayout) findViewById(R.id.cell_infos_container);
    }

    public void initUI(VideoListSlideshowCell1PageUIParameters parameters) {
        super.initUI(parameters);

        mInfosContainer.setIsRtl(parameters.mIsRtl);

        // Forces the content width to the screen width, so each page fills the screen
        // horizontally.
        ViewGroup.LayoutParams params = mContent.getLayoutParams();
        params.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(params);

        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mUneTitleFont);
        mSubtitleTextView.setGBSettingsFont(parameters.mUneSubtitleFont);

        // Init item title view
        mItemTitleView.initUI(parameters.mSectionId);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        // The effect setting is converted to its int form, as the overlay helper expects.
        UiUtils.generateEffectImageOverlay(parameters.mEffectImage.getIntImageEffect(), mOverlayEffectView);

        // Centred mode: the top padding equals the navbar height only when the section's navbar is
        // transparent and the section has at most one subsection; with two subsections it stays 0.
        // The bottom padding is cleared in both cases.
        if (parameters.mCenterTitleAndInfos) {
            int topPadding = 0;
            if (NavbarUtils.isNavbarTransparent(parameters.mSectionId)
                    && Settings.getGbsettingsSectionsSubsectionsCount(parameters.mSectionId) <= 1) {
                topPadding = NavbarUtils.getNavbarHeight(parameters.mSectionId);
            }
            mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(),
                    topPadding,
                    mInfosContainer.getPaddingRight(),
                    0);

            mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            mSubtitleTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            mInfosContainer.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            // Bottom mode: the text views and the container gravitate to the bottom. The container
            // keeps its top padding and gets a large bottom padding.
            mItemTitleView.getTitleView().setGravity(Gravity.BOTTOM);
            mSubtitleTextView.setGravity(Gravity.BOTTOM);
            mInfosContainer.setGravity(Gravity.BOTTOM);

            mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(),
                    mInfosContainer.getPaddingTop(),
                    mInfosContainer.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.video_slideshow_content_padding_big));
        }

        // In the CAMERA case the camera icon is shown, and any value other than CAMERA or DURATION
        // shows the play icon. In the DURATION case the duration view is looked up and its text
        // right-aligned, so mDuration stays null in the other two cases.
        switch (parameters.mVideoItem) {
            case CAMERA :
                findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
                break;
            case DURATION :
                mDuration = (GBTextView) findViewById(R.id.duration);
                mDuration.setGravity(Gravity.RIGHT);
                break;
            default : findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
        }
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getTitleTextView() {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitleTextView() {
        return mSubtitleTextView;
    }

    public ImageView getSlideshowImage() {
        return mSlideshowImage;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    public static class VideoListSlideshowCell1PageUIParameters extends CommonListCellBaseUIParameters {
        /** Param for "uneTitleFont" */
        public GBSettingsFont mUneTitleFont;

        // subtitle font
        public GBSettingsFont mUneSubtitleFont;

        // center title + infos
        public boolean mCenterTitleAndInfos;
        public int mUneOverlayColor;

        public SettingsConstants.EffectImage mEffectImage;

        public SettingsConstants.VideoItem mVideoItem;

        @Override
        public VideoListSlideshowCell1PageUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            // Set layout parameters
            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
            mCenterTitleAndInfos = Settings.getGbsettingsSectionCenterTitleAndInfos(sectionId);

            // The overlay colour is the section's background colour with the configured opacity
            // merged in through UiUtils.addOpacity.
            float uneOverlayOpacity = Settings.getGbsettingsSectionsUneopacity(sectionId);
            mUneOverlayColor = Settings.getGbsettingsSectionsUnebackgroundcolor(sectionId);
            mUneOverlayColor = UiUtils.addOpacity(mUneOverlayColor, uneOverlayOpacity);

            mEffectImage = Settings.getGbsettingsSectionsEffectImage(sectionId);

            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);

            return this;
        }
    }
}
