/*
 * A list row with a thumbnail beside the title and info text. The constructors inflate the layout
 * into the inherited content container. initUI then fixes a minimum height and padding, chooses
 * the left or right image view from the thumbnail position, sizes it by thumbnail format when
 * thumbnails are shown, and otherwise sets a minimum content height and top alignment. The title
 * is capped at three ellipsized lines and given the section fonts. The nested parameters class
 * extends the base parameters with four margin values read from Settings for the section.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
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
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListClassicCell extends CommonCell2 {

	private static final int ID = R.layout.article_list_classic_cell;

	private GBRelativeLayout mView;
	protected ItemTitleView mItemTitleView;
	protected GBTextView mSubtitle;
	private GBImageView mIcon;
	private GBTextView mCta;

	/**
	 * Each constructor inflates into mContent, which the superclass sets up first; views are bound
	 * later in initUI.
	 */
	public ArticleListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);	
	}

	public ArticleListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);	
	}

	public ArticleListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(ID, mContent, true);	
	}

	/**
	 * Call once before the getters; until then every getter returns null except getTitleView,
	 * which throws.
	 */
	public void initUI(ArticleListClassicCellUIParams gbView) {

		super.initUI(gbView);

		// constant height
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_classic_minimum_height));

		addCommonPadding();

		mView = (GBRelativeLayout) findViewById(R.id.classic_cell_root_layout);
		mItemTitleView = (ItemTitleView)findViewById(R.id.article_title);
		mSubtitle = (GBTextView)findViewById(R.id.article_infos);

		// Only right-to-left sections change gravity here; left-to-right rows keep the gravity
		// from the layout.
		if (gbView.mIsRtl) {
			mItemTitleView.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}

		// Only LEFT picks the left image view; every other position uses the right one. The image
		// view that is not chosen is never touched here.
		int thumbId = (gbView.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) ? R.id.article_icon_left : R.id.article_icon_right;
		mIcon = (GBImageView) findViewById(thumbId);
		// The shape is set whether or not the thumbnail will be shown.
		mIcon.setGBSettingsShape(gbView.mThumbShape);
		mCta = (GBTextView) findViewById(R.id.article_cta);

		mView.setIsRtl(gbView.mIsRtl);

		ViewGroup.LayoutParams layoutParams = mIcon.getLayoutParams();

		if (gbView.mShowThumb ) {

			mIcon.setVisibility(View.VISIBLE);
			
			// SQUARE and RATIO_43 share the square dimensions. Any format not listed leaves the
			// layout's own width and height, which are then written back unchanged.
			switch (gbView.mThumbFormat) {
			case SQUARE : 
			case RATIO_43:
			    layoutParams.width = this.getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_w);
			    layoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_h);			
				break;
			case WIDE:
				layoutParams.width = this.getResources().getDimensionPixelSize(R.dimen.article_classic_icon_rectangle_w);
			    layoutParams.height = this.getResources().getDimensionPixelSize(R.dimen.article_classic_icon_rectangle_h);		
				break;
			}
				
			mIcon.setLayoutParams(layoutParams);
		} else {

			// Without a thumbnail, the content still gets the square thumbnail height as its
			// minimum, so a text-only row is no shorter than a row with a square image.
			int height = this.getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_h);
			mContent.setMinimumHeight(height);
			alignContentTop();

		}


		// The title view is initialised for the section before its line limit, ellipsis and font
		// are set on the inner text view.
		mItemTitleView.initUI(gbView.mSectionId);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setEllipsize(TruncateAt.END);

		mItemTitleView.getTitleView().setGBSettingsFont(gbView.mTitleFont);
		mSubtitle.setGBSettingsFont(gbView.mSubtitleFont);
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

	public GBTextView getCtaView() {
		return mCta;
	}

	public GBImageView getIconView() {
		return mIcon;
	}

	/**
	 * Adds four margin fields to the base parameters, filled per section in generateParameters.
	 */
	public static class ArticleListClassicCellUIParams extends CommonListCellBaseUIParameters {

		public int mMarginLeft;
		public int mMarginTop;
		public int mMarginRight;
		public int mMarginBottom;

		public ArticleListClassicCellUIParams() {

		}
		@Override
		public ArticleListClassicCellUIParams generateParameters(String sectionId) {
			// The base fields are filled first; the margins are then read from Settings with the
			// flag set to true, and the same instance is returned.
			super.generateParameters(sectionId);

			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
			mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
			mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
			mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);

			return this;
		}

	}

}
