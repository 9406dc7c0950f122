/*
 * Builds a full-width list cell whose title, subtitle, author row and video badge sit over either
 * a background picture with an effect overlay or a plain colour. The mode is fixed when the
 * constructor inflates one of two layouts. initUI must follow, with parameters from
 * VideoListMinimalCellUIParams.generateParameters. It finds the child views, applies fonts and the
 * configured content alignment, and shows or hides the author row, the subtitle and the badge.
 * Public view fields and getters let binding code fill in text and images. mIcon and mOverlay are
 * set only in picture mode.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListMinimalCell extends CommonCell2 {

    private String mSectionId;

    public ItemTitleView mItemTitleView;
    public GBTextView mSubtitle;
    public ImageView mIcon;
    public GBTextView mAuthor;
    public LinearLayout mAuthorContainer;
    public GBLinearLayout mInfosContainer;
    public AuthorDefaultAvatarView mAuthorAvatarView;
    public View mOverlay;

    private GBTextView mDuration;
    protected boolean mShowInfos;
    protected boolean mShowSummary;

    private CommonConstants.MinimalMode mMinimalMode;

    private static final int ID_PICTURE = R.layout.video_list_minimal_cell;
    private static final int ID_COLOR = R.layout.video_list_minimal_colormode_cell;

    protected int mCesureOffset;

    /**
     * Init the color and picture views of the cell
     *
     * @param mode Whether Color or Picture mode needs to be used
     */
    public VideoListMinimalCell(Context context, CommonConstants.MinimalMode mode) {
        // The mode passed here picks the layout for the cell's whole life; initUI checks the same
        // stored mode again.
        super(context);
        inflateCell(context, mode);
    }

    public VideoListMinimalCell(Context context) {
        // Without a mode argument the cell uses the colour layout.
        super(context);
        inflateCell(context, CommonConstants.MinimalMode.COLOR);
    }

    private void inflateCell(Context context, CommonConstants.MinimalMode mode) {

        mMinimalMode = mode;

        int id = 0;

        // Any mode other than PICTURE, including null, selects the colour layout.
        if (mMinimalMode == CommonConstants.MinimalMode.PICTURE)
            id = ID_PICTURE;
        else
            id = ID_COLOR;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(id, mContent, true);

        // Focus goes to this view only if no child takes it
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * Must run after construction, because every view lookup below depends on the inflated layout.
     * The casts to LinearLayout.LayoutParams require those views to sit inside LinearLayouts in
     * that layout.
     */
    public void initUI(VideoListMinimalCellUIParams parameters) {
        super.initUI(parameters.mBorderColor, parameters.mDividerType, parameters.mDividerColor);

        // The cast works only if mContent's parent gives it FrameLayout.LayoutParams. The width is
        // forced to the screen width so the cell spans the full screen.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        params.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(params);
        invalidate();

        mSectionId = parameters.mSectionId;

        mItemTitleView = (ItemTitleView) findViewById(R.id.minimal_title);
        mSubtitle = (GBTextView) findViewById(R.id.minimal_subtitle);
        mAuthorContainer = (LinearLayout) findViewById(R.id.author_container);
        mAuthorAvatarView = (AuthorDefaultAvatarView) findViewById(R.id.minimal_author_avatar);
        mAuthor = (GBTextView) findViewById(R.id.minimal_author);
        mDuration = (GBTextView) findViewById(R.id.duration);

        // The overlay and background image exist only in the picture layout, so in colour mode
        // mIcon stays null and getIconView returns null.
        if (mMinimalMode == CommonConstants.MinimalMode.PICTURE) {
            mOverlay = findViewById(R.id.minimal_overlay);
            mIcon = (ImageView) findViewById(R.id.minimal_background);
            // The overlay effect is read directly from the section settings by section id.
            UiUtils.generateEffectImageOverlay(Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId), mOverlay);
            mOverlay.setVisibility(View.VISIBLE);
        }

        // Right gravity for RTL
        if (parameters.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // Only mShowInfos comes from the parameters; mShowSummary is never assigned in this class
        // and keeps its default of false.
        mShowInfos = parameters.mShowInfos;
        mCesureOffset = parameters.mCesureOffset;

        mItemTitleView.initUI(parameters.mSectionId);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);

        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        mAuthor.setGBSettingsFont(parameters.mAuthorFont);

        // GONE removes the author row from the layout entirely, so the infos container closes up
        // around the title and subtitle.
        if (parameters.mShowAuthor)
            mAuthorContainer.setVisibility(View.VISIBLE);
        else
            mAuthorContainer.setVisibility(View.GONE);

        mInfosContainer = (GBLinearLayout) findViewById(R.id.minimal_infos_container);
        // The full gravity, with both its horizontal and vertical bits, positions the whole infos
        // block inside the cell.
        mInfosContainer.setGravity(parameters.mContentAlignGravity);
        mInfosContainer.setIsRtl(parameters.mIsRtl);

        // Only the horizontal bits go to the title and subtitle, so CENTER_HORIZONTAL|BOTTOM
        // becomes CENTER_HORIZONTAL. This replaces the RTL gravity set a few lines above; the else
        // branch below sets it again when the text is not centred.
        mItemTitleView.setGravity(parameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        mSubtitle.setGravity(parameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Centred layout: title, subtitle and duration text are centred, the duration view is
        // centred in its parent, and the author container stacks its children vertically with a
        // common_padding top margin on the name.
        if ((parameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            mSubtitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            mDuration.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            android.widget.LinearLayout.LayoutParams params2 = (android.widget.LinearLayout.LayoutParams) mDuration.getLayoutParams();
            params2.gravity = Gravity.CENTER;
            mDuration.setLayoutParams(params2);

            mAuthorContainer.setOrientation(LinearLayout.VERTICAL);
            mAuthorContainer.setGravity(Gravity.CENTER_HORIZONTAL);

            android.widget.LinearLayout.LayoutParams paramsAuthor = (android.widget.LinearLayout.LayoutParams) mAuthor.getLayoutParams();
            paramsAuthor.topMargin = getResources().getDimensionPixelSize(R.dimen.common_padding);
            mAuthor.setLayoutParams(paramsAuthor);
        } else {
            // Non-centred layout: RTL cells get right gravity again, and the author container lays
            // its children out in a row with a start margin on the name.
            if (parameters.mIsRtl) {
                mItemTitleView.setGravity(Gravity.RIGHT);
                mSubtitle.setGravity(Gravity.RIGHT);
            }

            mAuthorContainer.setOrientation(LinearLayout.HORIZONTAL);

            android.widget.LinearLayout.LayoutParams paramsAuthor = (android.widget.LinearLayout.LayoutParams) mAuthor.getLayoutParams();
            paramsAuthor.setMarginStart(getResources().getDimensionPixelSize(R.dimen.common_padding));
            mAuthor.setLayoutParams(paramsAuthor);
        }

        // Bottom-aligned content gets a larger bottom padding on the infos container, while its
        // left, top and right padding stay unchanged.
        if ((parameters.mContentAlignGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM){
            mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(),
                    mInfosContainer.getPaddingTop(),
                    mInfosContainer.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.video_minimal_cell_big_padding));
        }

        // The subtitle is removed only when both infos and summary are off.
        if (!mShowInfos && !mShowSummary)
            mSubtitle.setVisibility(View.GONE);
        else
            mSubtitle.setVisibility(View.VISIBLE);

        // Only the camera and play icons are made visible here. The DURATION case leaves the
        // duration view as the layout defines it.
        switch (parameters.mVideoItem) {
            case CAMERA : findViewById(R.id.icon_camera).setVisibility(View.VISIBLE); break;
            case DURATION : break;
            default : findViewById(R.id.icon_play).setVisibility(View.VISIBLE); break;
        }
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getTitleView() {
        return mItemTitleView.getTitleView();
    }

    public GBTextView getSubtitleView() {
        return mSubtitle;
    }

    public ImageView getIconView() {
        return mIcon;
    }

    public GBTextView getDuration() {
        return mDuration;
    }

    public static class VideoListMinimalCellUIParams extends CommonListCellBaseUIParameters {
        /** Param for text uppercase */
        public boolean mShowUppercase;

        /** Param for minimal items layout */
        public SettingsConstants.MinimalArticlesParams[] mMinimalParams;

        /** Param for author font */
        public GBSettingsFont mAuthorFont;

        /** Param for "show author" */
        public boolean mShowAuthor;

        public int mEffectImage;

        public int mContentAlignGravity;

        public SettingsConstants.VideoItem mVideoItem;

        @Override
        public VideoListMinimalCellUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            // Set uppercase parameters
            mShowUppercase = Settings.getGbsettingsSectionsMinimalShowuppercase(sectionId);

            // Set minimal cell layout parameters
            int nbStyles = Settings.getGbsettingsSectionsMinimalArticleparamsCount(sectionId);
            // The array length equals the configured count, so a count of zero gives an empty
            // array.
            mMinimalParams = new SettingsConstants.MinimalArticlesParams[nbStyles];
            for (int i = 0; i < nbStyles; i++) {
                mMinimalParams[i] = Settings.getGbsettingsSectionsMinimalArticleparamsClass(mSectionId, i);
            }

            mAuthorFont = Settings.getGbsettingsSectionsMinimalAuthorfont(sectionId);
            // Overwrites the inherited mShowInfos with the minimal-mode setting; initUI copies
            // this value into the cell.
            mShowInfos = Settings.getGbsettingsSectionsMinimalShowinfos(sectionId);
            mShowAuthor = Settings.getGbsettingsSectionsMinimalShowauthor(sectionId);

            mEffectImage = Settings.getGbsettingsSectionsMinimalEffectimage(mSectionId);

            // Content alignment, centered horizontally by default
            mContentAlignGravity = Settings.getGbsettingsSectionMinimalContentAlignGravity(mSectionId, Gravity.CENTER_HORIZONTAL);

            // Turns off the inherited summary flag for this cell type.
            mShowSummary = false;

            // Replaces the inherited title and subtitle fonts with the minimal-mode fonts, which
            // initUI then applies.
            mTitleFont = Settings.getGbsettingsSectionsMinimalTitlefont(sectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsMinimalSubtitlefont(sectionId);

            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);

            return this;
        }
    }
}
