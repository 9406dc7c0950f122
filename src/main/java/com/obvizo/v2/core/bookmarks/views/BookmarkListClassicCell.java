/*
 * The view for one row of the classic bookmark list, with a title, info line, thumbnail, type
 * badge and download progress area. The constructors inflate the row layout into the inherited
 * content container and the download layout into the cell itself. initUI must run before any
 * getter returns a view. It chooses the left or right set of thumbnail views by thumb position,
 * sizes the thumbnail box by format, and applies the fonts and colors. The indicator binds data
 * through the getters. The nested parameter class adds four section margins to the common list
 * settings.
 */
package com.obvizo.v2.core.bookmarks.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class BookmarkListClassicCell extends CommonCell2 {


    /**
     * Every field below stays null until this runs. Each getter relies on it, so the indicator
     * calls it once per cell, from initCell.
     */
    public void initUI(BookmarkListClassicCellUIParams param) {

        super.initUI(param);

        this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.bookmark_classic_minimum_height));

        addCommonPadding();

        mItemTitleView = (ItemTitleView) findViewById(R.id.bookmark_title);
        mSubtitle = (GBTextView) findViewById(R.id.bookmark_infos);

        // The thumbnail, its container, the type badge and the download badge are all taken from
        // the same side. Any position other than LEFT uses the right-hand views.
        mIcon = (GBImageView) findViewById(param.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.bookmark_icon_left_image
                : R.id.bookmark_icon_right_image);

        mIconContainer = (ViewGroup) findViewById(param.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.bookmark_icon_left_container
                : R.id.bookmark_icon_right_container);

        mIconMedia = (ImageView) findViewById(param.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.bookmark_icon_left_logo
                : R.id.bookmark_icon_right_logo);

        mIcon.setGBSettingsShape(Settings.getGbsettingsSectionsShape(param.mSectionId));
        mOverlay = findViewById(R.id.bookmark_overlay);

        mIconDownloadLogo = (ImageView) findViewById(param.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.bookmark_icon_left_logo_download
                : R.id.bookmark_icon_right_logo_download);

        mProgressContainer = (ViewGroup) findViewById(R.id.download_progress_container);
        mPercentTextview = (GBTextView) findViewById(R.id.download_progress_percent);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        setBackgroundColor(param.mCellBackgroundColor);

        // Formats other than SQUARE, RATIO_43 and WIDE keep the size set in the layout. The
        // parameters are set back on the container so the new size takes effect.
        ViewGroup.LayoutParams iconLayoutParams = mIconContainer.getLayoutParams();

        switch (param.mThumbFormat) {
            case SQUARE:
            case RATIO_43:
                iconLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_square_w);
                iconLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_square_h);
                break;
            case WIDE:
                iconLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_rectangle_w);
                iconLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.bookmark_classic_icon_rectangle_h);
                break;
        }

        mIconContainer.setLayoutParams(iconLayoutParams);


        mItemTitleView.initUI(param.mSectionId);

        // The title view is capped at two lines with a trailing ellipsis, before the indicator
        // applies its line limiter on each bind.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(param.mTitleFont);
        mSubtitle.setGBSettingsFont(param.mSubtitleFont);

        // Under right-to-left the subtitle is right-aligned. Otherwise its gravity is left as the
        // layout sets it.
        if (param.mIsRtl) {
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // This label lives in the download layout that inflateUI attaches to the cell itself.
        GBTextView downloadLabel = (GBTextView) findViewById(R.id.download_progress_text);
        downloadLabel.setText(Languages.getDownloadInProgress());
    }

    protected ItemTitleView mItemTitleView;
    protected GBTextView mSubtitle;

    private GBImageView mIcon;
    public ImageView mIconMedia;
    public ImageView mIconDownloadLogo;
    public ViewGroup mIconContainer;
    private ViewGroup mProgressContainer;
    private GBTextView mPercentTextview;
    private ProgressBar mProgressBar;
    private View mOverlay;

    // xml ressource
    private static final int ID = R.layout.bookmark_list_classic_cell;

    public BookmarkListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateUI(context);
    }

    public BookmarkListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateUI(context);
    }

    public BookmarkListClassicCell(Context context) {
        super(context);
        inflateUI(context);
    }

    /**
     * The row layout goes into the inherited mContent container, but the download layout goes into
     * the cell itself. initUI's lookups search the whole hierarchy, so they find views from both.
     */
    private void inflateUI(Context context) {
        LayoutInflater.from(context).inflate(ID, mContent, true);
        LayoutInflater.from(context).inflate(R.layout.bookmark_download_layout_cell, this, true);
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    /**
     * Requires initUI to have run, because mItemTitleView is null before then.
     */
    public GBTextView getTitleView() {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitleView() {
        return mSubtitle;
    }

    public GBImageView getIconView() {
        return mIcon;
    }

    public ImageView getIconMediaView() {
        return mIconMedia;
    }

    public ProgressBar getProgressBarView() {
        return mProgressBar;
    }

    public GBTextView getProgressTextView() {
        return mPercentTextview;
    }

    public ImageView getDownloadIconView() {
        return mIconDownloadLogo;
    }

    public View getIconContainerView() {
        return mIconContainer;
    }

    public View getProgressContainerView() {
        return mProgressContainer;
    }

    public View getOverlayView() {
        return mOverlay;
    }

    /**
     * Adds the four section margins that the indicator uses to decide which borders to draw.
     * generateParameters fills the inherited fields first and returns this, so a call can be
     * chained onto the constructor.
     */
    public static class BookmarkListClassicCellUIParams extends CommonListCellBaseUIParameters {
        public int mMarginLeft;
        public int mMarginTop;
        public int mMarginRight;
        public int mMarginBottom;

        @Override
        public BookmarkListClassicCellUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            return this;
        }
    }
}
