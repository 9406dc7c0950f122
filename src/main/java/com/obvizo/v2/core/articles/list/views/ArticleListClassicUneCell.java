/*
 * A headline ("une") row whose layout is inflated into the view with the cell_content id in the
 * superclass's hierarchy. initUI binds the title, info text, large thumbnail, call-to-action and
 * info container. It shapes and colours the thumbnail, hides it when thumbnails are off, and
 * styles the title and info text with headline-specific fonts. The nested parameters class
 * supplies those two fonts and four margins, all read from Settings for the section.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListClassicUneCell extends CommonCell2 {

	private static final int ID = R.layout.article_list_classicune_cell;

	private ItemTitleView mItemTitleView;
	private GBTextView mSubtitle;
	private GBImageView mThumbnail;
	private GBTextView mCta;

	private GBLinearLayout mViewInfos;

	public ArticleListClassicUneCell(Context context) {
		super(context);
		// The inflation target is found by id instead of through the mContent field, so the
		// superclass hierarchy must contain a ViewGroup with this id.
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);	
	}

	public ArticleListClassicUneCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);	
	}

	public ArticleListClassicUneCell(Context context, AttributeSet attrs) {
		super(context, attrs);	
		ViewGroup vg = (ViewGroup)findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(ID, vg, true);	
	}

	/**
	 * Call before the getters; the fields stay null until this runs.
	 */
	public void initUI(ArticleListClassicUneCellUIParams gbView) {

		super.initUI(gbView);
		
		// constant height
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_classic_minimum_height));
		
		mViewInfos = (GBLinearLayout)findViewById(R.id.article_info_container);

		mItemTitleView = (ItemTitleView)findViewById(R.id.article_title);
		mSubtitle = (GBTextView)findViewById(R.id.article_infos);
		mThumbnail = (GBImageView) findViewById(R.id.article_une_thumbnail);
		
		// The shape is chosen by rules from the parameters, with content positioned below the
		// image.
		mThumbnail.setGBSettingsShapeWithRules(gbView, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
		// The default thumbnail colour fills the view until an image is drawn over it.
		mThumbnail.setBackgroundColor(gbView.mDefaultThumbColor);
		// GONE removes the thumbnail from the layout entirely, so the text takes its space.
		mThumbnail.setVisibility(gbView.mShowThumb ? View.VISIBLE : View.GONE);
		mViewInfos.setIsRtl(gbView.mIsRtl);

		mItemTitleView.initUI(gbView.mSectionId);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setEllipsize(TruncateAt.END);
		
		// Headline fonts from this parameters class are used instead of the base title and
		// subtitle fonts.
		mItemTitleView.getTitleView().setGBSettingsFont(gbView.mUneTitleFont);

		// The call-to-action view is only bound here, not styled; callers reach it through
		// getCtaView.
		mCta = (GBTextView) findViewById(R.id.article_cta);

		mSubtitle.setGBSettingsFont(gbView.mUneSubtitleFont);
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
	
	public GBImageView getThumbnail() {
		return mThumbnail;
	}

	public GBTextView getCtaView() {
		return mCta;
	}


	/**
	 * Extends the base parameters with headline fonts and section margins.
	 */
	public static class ArticleListClassicUneCellUIParams extends CommonListCellBaseUIParameters {

		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;
			
		public int mMarginLeft;
		public int mMarginTop;
		public int mMarginRight;
		public int mMarginBottom;

		public ArticleListClassicUneCellUIParams() {

		}
		
		@Override
		public ArticleListClassicUneCellUIParams generateParameters(String sectionId) {
			// The base fields are filled first, then the headline fonts and margins for the same
			// section; the method returns this instance.
			super.generateParameters(sectionId);
			
			mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
			mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
			
			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
			mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
			mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
			mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
			
			return this;
		}

	}
	
}
