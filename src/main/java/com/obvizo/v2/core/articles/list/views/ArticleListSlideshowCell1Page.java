/*
 * Builds a full-width slideshow page cell from the article_list_slideshow_cell_1_page layout. The
 * constructors inflate that layout into the cell_content group and keep references to its image,
 * overlay, title, subtitle, info container and call-to-action views. initUI then sizes, colors,
 * shapes and aligns those views from an ArticleListSlideshowCell1PageUIParameters object. That
 * object's generateParameters reads the section's fonts, centering flag, overlay color and image
 * effect from Settings. The expected order is to build the parameters, then call initUI, then fill
 * content through the getters, which return the views found at construction.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * <ul>
 * <li>Vue container = article_list_slideshow_cell_1_page</li>
 * <li>Vue liée = ArticleListSlideshowCell1Page</li>
 * </ul>
 */
public class ArticleListSlideshowCell1Page extends CommonCell2 {

    private static final int LAYOUT_ID = R.layout.article_list_slideshow_cell_1_page;

    // custom cell views
    private GBImageView mSlideshowImage;
    private FrameLayout mOverlayEffectView;
    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitleTextView;
    private GBTextView mCtaView;
    private GBLinearLayout mInfosContainer;


    public ArticleListSlideshowCell1Page(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
    }

    public ArticleListSlideshowCell1Page(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public ArticleListSlideshowCell1Page(Context context) {
        super(context);
        inflateView();
    }

    /**
     * Runs from every constructor right after super, so all child references are set before initUI
     * or any getter is used. The layout is attached to the cell_content group, so the lookups
     * below find the newly inflated children.
     */
    private void inflateView() {
        final ViewGroup cellContent = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, cellContent, true);

        mSlideshowImage = (GBImageView) findViewById(R.id.slideshow_image);
        mOverlayEffectView = (FrameLayout) findViewById(R.id.cell_overlay_effect);
        mItemTitleView = (ItemTitleView) findViewById(R.id.cell_title);
        mSubtitleTextView = (GBTextView) findViewById(R.id.cell_subtitle);
        mInfosContainer = (GBLinearLayout) findViewById(R.id.cell_infos_container);
        mCtaView = (GBTextView) findViewById(R.id.article_cta);
    }

    /**
     * ruleContentPosition is only forwarded, together with cellInfos, to the image's shape rules.
     * No text or image content is set here; the getters expose the views for that.
     */
    public void initUI(ArticleListSlideshowCell1PageUIParameters cellInfos, SettingsConstants.ContentPosition ruleContentPosition) {
        super.initUI(cellInfos);

        // Les cellules slideshow ne prennent pas en compte les marges à droite ni à gauche. Elles prennent toute la largeur de l'écran moins la marge.
        mInfosContainer.setIsRtl(cellInfos.mIsRtl);
        final ViewGroup.LayoutParams contentLayoutParams = mContent.getLayoutParams();
        // The width is the screen width minus both configured side margins. For example, a 1080 px
        // screen with 24 px margins on each side gives 1080 - 48 = 1032 px.
        contentLayoutParams.width = UiUtils.getScreenWidth(getContext()) - (cellInfos.mMarginLeft + cellInfos.mMarginRight);
        mContent.setLayoutParams(contentLayoutParams);

        // cell background color
        setCellBackgroundColor(Color.TRANSPARENT);
        // The cell itself is made transparent, so only the content area shows the configured cell
        // background color.
        mContent.setBackgroundColor(cellInfos.mCellBackgroundColor);

        // GBImageView background color avec les règles GBSettings
        mSlideshowImage.setGBSettingsShapeWithRules(cellInfos, ruleContentPosition);
        mSlideshowImage.setBackgroundColor(cellInfos.mDefaultThumbColor);

        // Cut the image depending on Corner Radius
        mContent.setClipToOutline(true);
        // The outline provider is read from the image only after its shape has been applied above,
        // so the content and all its children, including the overlay and texts, are clipped to
        // that same shape.
        mContent.setOutlineProvider(mSlideshowImage.getOutlineProvider());

        // The title overrides below must come after ItemTitleView.initUI so they replace what it
        // set: at most three lines, ellipsized at the end, in the section's mUneTitleFont.
        mItemTitleView.initUI(cellInfos.mSectionId);
        // on remplace les paramètres de l'item title view
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(cellInfos.mUneTitleFont);
        mSubtitleTextView.setGBSettingsFont(cellInfos.mUneSubtitleFont);

        // effect image
        UiUtils.generateEffectImageOverlay(cellInfos.mEffectImage.getIntImageEffect(), mOverlayEffectView);

        // In centered mode the top padding is 0 unless the section's navbar is transparent and the
        // section has at most one subsection; then it equals the navbar height, so the centered
        // block starts below it. Bottom padding is forced to 0 and the side paddings are kept.
        if (cellInfos.mCenterTitleAndInfos) {
            int paddingTop = 0;
            if (NavbarUtils.isNavbarTransparent(cellInfos.mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(cellInfos.mSectionId) <= 1) {
                paddingTop = NavbarUtils.getNavbarHeight(cellInfos.mSectionId);
            }
            mInfosContainer.setPadding(mInfosContainer.getPaddingLeft(), paddingTop, mInfosContainer.getPaddingRight(), 0);

            mItemTitleView.getTitleView().setGravity(Gravity.CENTER);
            mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            mSubtitleTextView.setGravity(Gravity.CENTER);
            mSubtitleTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            mInfosContainer.setGravity(Gravity.CENTER);
        } else {
            // Otherwise the title, subtitle and container are anchored to start and bottom, and
            // the container padding is not touched.
            mItemTitleView.getTitleView().setGravity(Gravity.START | Gravity.BOTTOM);
            mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            mSubtitleTextView.setGravity(Gravity.START | Gravity.BOTTOM);
            mSubtitleTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            mInfosContainer.setGravity(Gravity.START | Gravity.BOTTOM);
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

    public GBImageView getSlideshowImage() {
        return mSlideshowImage;
    }

    public GBTextView getCtaView() {
        return mCtaView;
    }

    /**
     * Adds to the base list-cell parameters the section-level fonts, overlay color, image effect
     * and centering flag. These fields are filled only by generateParameters.
     */
    public static class ArticleListSlideshowCell1PageUIParameters extends CommonListCellBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public int mUneOverlayColor;

        public SettingsConstants.EffectImage mEffectImage;

        public boolean mCenterTitleAndInfos;

        /**
         * The base generation runs first so inherited fields are filled before the
         * section-specific ones. The method returns itself so the result can be passed straight to
         * initUI.
         */
        @Override
        public ArticleListSlideshowCell1PageUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
            mCenterTitleAndInfos = Settings.getGbsettingsSectionCenterTitleAndInfos(sectionId);

            // Overlay color
            final float uneOpacity = Settings.getGbsettingsSectionsUneopacity(sectionId);
            // The overlay color is the section's background color with the section's opacity
            // setting applied through UiUtils.addOpacity.
            mUneOverlayColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsUnebackgroundcolor(sectionId), uneOpacity);

            mEffectImage = Settings.getGbsettingsSectionsEffectImage(sectionId);

            return this;
        }
    }
}
