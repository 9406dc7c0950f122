/*
 * Builds a visual article cell combining an icon image, title, subtitle, summary, author avatar
 * and name, and a call-to-action. The constructors only inflate article_list_visuels_cell into
 * mContent. initUI then finds the child views and sets RTL handling, the info container
 * background, title limits, fonts, avatar text size, the cell's background shape and the icon
 * shape. Since the views are found in initUI, the getters return null if called before it.
 * ArticleListVisuelsCellUIParams extends the base parameters with the section's author font and
 * show-author flag.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

public class ArticleListVisuelsCell extends CommonCell2 {

    /**
     * Layout ID of this view
     */
    private static final int ID = R.layout.article_list_visuels_cell;

    protected ItemTitleView mItemTitleView;
    protected GBTextView mSubtitle;
    protected GBTextView mSummary;

    private GBTextView mCta;

    private GBImageView mIcon;

    protected GBLinearLayout mAuthorContainer;
    /**
     * Holds the text block. In initUI this container, not the whole cell, receives the cell
     * background color.
     */
    protected ViewGroup mInfosContianer;
    protected AuthorDefaultAvatarView mAuthorAvatar;
    protected GBTextView mAuthorText;

    /**
     * In case there is an associated ad in this cell
     */
    private GBNativeAd mAd;

    public ArticleListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public ArticleListVisuelsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public ArticleListVisuelsCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    /**
     * The lookups come first because every later step uses the views they find. Calling initUI
     * again repeats the lookups and re-applies every setting.
     */
    public void initUI(ArticleListVisuelsCellUIParams cellInfos) {
        super.initUI(cellInfos);

        mItemTitleView = (ItemTitleView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
        mSummary = (GBTextView) findViewById(R.id.article_summary);
        mIcon = (GBImageView) findViewById(R.id.article_icon);
        mAuthorText = (GBTextView) findViewById(R.id.cell_text_infos);
        mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.cell_author_avatar);
        mAuthorContainer = (GBLinearLayout) findViewById(R.id.cell_author_container);
        mInfosContianer = (ViewGroup) findViewById(R.id.cell_infos_container);
        mCta = (GBTextView) findViewById(R.id.article_cta);

        mAuthorContainer.setIsRtl(cellInfos.mIsRtl);
        mInfosContianer.setBackgroundColor(cellInfos.mCellBackgroundColor);

        mItemTitleView.initUI(cellInfos.mSectionId);
        // on remplace les paramètres de l'item title view
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        // Limits the title to two lines, ellipsized at the end, replacing what
        // ItemTitleView.initUI applied just above.
        mItemTitleView.getTitleView().setMaxLines(2);

        // set the fonts for all texts
        mItemTitleView.getTitleView().setGBSettingsFont(cellInfos.mTitleFont);
        mSubtitle.setGBSettingsFont(cellInfos.mSubtitleFont);
        // The summary reuses the subtitle font, since the parameters carry no separate summary
        // font.
        mSummary.setGBSettingsFont(cellInfos.mSubtitleFont);
        mAuthorText.setGBSettingsFont(cellInfos.mAuthorFont);

        // In RTL, subtitle and summary align to the text end. The title's alignment is left to
        // ItemTitleView, and LTR keeps the layout defaults.
        if (cellInfos.mIsRtl) {
            mSubtitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            mSummary.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        }

        // The avatar text size is a fixed 17 and does not come from the section settings.
        mAuthorAvatar.setTextSize(17);

        // set background shape
        applyBackgroundShape(cellInfos, false);

        // The icon's shape rules always use BOTTOM_OF_IMAGE as the content position. In
        // ArticleListSlideshowCell1Page, by contrast, the caller passes the position to initUI.
        mIcon.setGBSettingsShapeWithRules(cellInfos, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
    }

    /**
     * The authors names
     */
    public GBTextView getAuthorText() {
        return mAuthorText;
    }

    /**
     * The authors' avatar
     */
    public AuthorDefaultAvatarView getAuthorAvatar() {
        return mAuthorAvatar;
    }

    public ViewGroup getAuthorContainer() {
        return mAuthorContainer;
    }

    /**
     * The container of the item title and infos
     */
    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    /**
     * The article title
     */
    public GBTextView getTitleView() {
        return mItemTitleView.getTitleView();
    }

    /**
     * The subtitle
     */
    public GBTextView getSubtitleView() {
        return mSubtitle;
    }

    /**
     * The article summary
     */
    public GBTextView getSummaryView() {
        return mSummary;
    }

    /**
     * The thumbnail of the item
     */
    public ImageView getIconView() {
        return mIcon;
    }

    public GBTextView getCtaView() {
        return mCta;
    }

    public GBNativeAd getAd() {
        return mAd;
    }

    /**
     * Section-level parameters for this cell: the base list-cell values plus the author font and
     * the show-author flag.
     */
    public static class ArticleListVisuelsCellUIParams extends CommonListCellBaseUIParameters {

        public GBSettingsFont mAuthorFont;
        public boolean mShowAuthor;

        /**
         * The base parameters are generated first. The author font and show-author flag are then
         * read for the same section, and the object returns itself for chaining into initUI.
         */
        @Override
        public ArticleListVisuelsCellUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            // settings article
            mAuthorFont = Settings.getGbsettingsSectionsAuthorfont(sectionId);
            mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId);
            return this;
        }
    }
}
