/*
 * Grid cell for one article. Each constructor inflates a fixed layout into the inherited content
 * container. initUI then finds the title, subtitle, call-to-action and thumbnail views and styles
 * them from ArticleListGridUneCell1UIParams, which generateParameters fills for a section. The
 * outer cell is made transparent, while the content, text and call-to-action areas take the
 * configured cell colour. The view fields are set only in initUI, so the getters return null until
 * it has run.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A view representing a list item.
 */
public class ArticleListGridUneCell1 extends CommonCell2 {

    /**
     * Every constructor inflates this layout into mContent. initUI later looks up its children by
     * id, so the layout must hold each id used there.
     */
    private static final int ID  = R.layout.article_list_gridune_cell_1;

    protected ItemTitleView mItemTitleView;
    protected GBTextView mSubtitle;
    public GBImageView mThumbnail;
    private View mCtaContainer;
    private GBTextView mCta;

    protected RelativeLayout mTextContainer;

    public ArticleListGridUneCell1(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public ArticleListGridUneCell1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public ArticleListGridUneCell1(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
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

    public GBTextView getCtaView() {
        return mCta;
    }

    public View getCtaContainerView() {
        return mCtaContainer;
    }

    /**
     * Call this once after construction and before using the getters. It runs the parent initUI
     * first, then binds the child views and applies shape, colours, fonts and thumbnail visibility
     * from the parameters.
     */
    public void initUI(ArticleListGridUneCell1UIParams arg) {

        super.initUI(arg);

        // The outer cell is cleared and the content painted with the configured colour, so that
        // colour shows only inside the content area.
        setCellBackgroundColor(Color.TRANSPARENT);
        mContent.setBackgroundColor(arg.mCellBackgroundColor);

        // The minimum height always uses the no-thumbnail dimension, whether or not mShowThumb is
        // set.
        mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_gridune_nothumb_h));

        mItemTitleView = (ItemTitleView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
        mTextContainer = (RelativeLayout) findViewById(R.id.text_container);
        mCtaContainer = findViewById(R.id.article_cta_container);
        mCta = (GBTextView) findViewById(R.id.article_cta);

        mThumbnail = (GBImageView) findViewById(R.id.article_icon);

        // The background shape is applied before the thumbnail's own shape rules, which are told
        // that the content sits below the image.
        applyBackgroundShape(arg, true);
        mThumbnail.setGBSettingsShapeWithRules(arg, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
        mThumbnail.setBackgroundColor(arg.mDefaultThumbColor);
        mItemTitleView.initUI(arg.mSectionId);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        if(arg.mIsRtl) {
        	mSubtitle.setGravity(Gravity.RIGHT);
        }

        // GONE rather than INVISIBLE, so a hidden thumbnail takes no room in the layout.
        mThumbnail.setVisibility(arg.mShowThumb ? View.VISIBLE : View.GONE);

        mTextContainer.setBackgroundColor(arg.mCellBackgroundColor);
        mCtaContainer.setBackgroundColor(arg.mCellBackgroundColor);

        mItemTitleView.getTitleView().setGBSettingsFont(arg.mUneTitleFont);
        mSubtitle.setGBSettingsFont(arg.mUneSubtitleFont);
    }
    
    /**
     * Pads left, top and right by twice the grid margin and the bottom by one margin. With a
     * margin of 8 px that gives 16, 16, 16 and 8.
     */
    public void setPadding() {
    	int pad_value = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);
		setPadding(2*pad_value, 2*pad_value, 2*pad_value, pad_value);
	}

    /**
     * Parameters for this cell: the base list-cell settings plus the section's Une title and
     * subtitle fonts, which initUI applies to the title and subtitle.
     */
    public static class ArticleListGridUneCell1UIParams extends CommonListCellBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;

        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }

        @Override
        public ArticleListGridUneCell1UIParams generateParameters(String sectionId) {
            // The base fields are filled first, so this subclass only adds to them. Returning this
            // lets the result go straight into initUI.
            super.generateParameters(sectionId);

            mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
            mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);

            return this;
        }
    }
}
