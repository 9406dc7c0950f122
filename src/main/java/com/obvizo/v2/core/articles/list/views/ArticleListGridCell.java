/*
 * A two-column grid cell with an optional thumbnail above its text and a call-to-action area. The
 * constructors inflate the layout into the inherited content container. initUI applies borders and
 * dividers, a minimum height that is larger when a thumbnail is shown, background and thumbnail
 * shapes, and the section fonts. setPaddingByPosition then spaces each cell by its list position
 * and column, so that the outer edges of the grid get double the gap of the inner edges. The
 * nested parameters class always reports horizontal margins.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListGridCell extends CommonCell2 {
	
	private static final int ID = R.layout.article_list_grid_cell;

	private GBImageView mThumbnail;
	protected ItemTitleView mItemTitleView;
	protected GBTextView mSubtitle;
	protected RelativeLayout mTextContainer;
	private View mCtaContainer;
	private GBTextView mCta;

	/**
	 * Inflation targets mContent, which the superclass constructor creates; the lookups happen in
	 * initUI.
	 */
	public ArticleListGridCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);	
	}
	
	public ArticleListGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);	
	}
	
	public ArticleListGridCell(Context context, AttributeSet attrs) {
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

	public GBTextView getCtaView() {
		return mCta;
	}
	
	public View getCtaContainerView() {
		return mCtaContainer;
	}
	
	public GBImageView getThumbnail() {
		return mThumbnail;
	}
	
	/**
	 * Call once before the getters and before setPaddingByPosition is relied on visually.
	 */
	public void initUI(ArticleListGridCellUIParams gbView) {
		
		// Unlike the other cells, only the border colour, divider type and divider colour go to
		// the superclass, not the whole parameters object.
		super.initUI(gbView.mBorderColor, gbView.mDividerType, gbView.mDividerColor);
		mContent.setBackgroundColor(gbView.mCellBackgroundColor);
		
		// forced height
		int height = getResources().getDimensionPixelSize(R.dimen.article_grid_thumb_h);
		// Example: a base height of 100 px gives a minimum of 170 px with a thumbnail and 100 px
		// without. The cast truncates, so 101 * 1.7 = 171.7 becomes 171.
		mContent.setMinimumHeight(gbView.mShowThumb ? (int) (height * 1.7f) : height);

		mItemTitleView = (ItemTitleView)findViewById(R.id.article_title);
		mSubtitle = (GBTextView)findViewById(R.id.article_subtitle);
		mTextContainer = (RelativeLayout)findViewById(R.id.text_container);
		
		mCtaContainer = findViewById(R.id.article_cta_container);
		mCta = (GBTextView) findViewById(R.id.article_cta);
		mThumbnail = (GBImageView) findViewById(R.id.article_thumbnail);
		

		// gbsettings
		applyBackgroundShape(gbView, true);
		mThumbnail.setGBSettingsShapeWithRules(gbView, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

		mItemTitleView.initUI(gbView.mSectionId);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setEllipsize(TruncateAt.END);
		mThumbnail.setVisibility(gbView.mShowThumb ? View.VISIBLE : View.GONE);

		mItemTitleView.getTitleView().setGBSettingsFont(gbView.mTitleFont);
		mSubtitle.setGBSettingsFont(gbView.mSubtitleFont);
		
	}
	
	/**
	 * Assumes two columns with column index 0 or 1. The outer sides get 2 × margin and the inner
	 * sides 1 × margin, so two neighbouring cells add up to the same 2 × margin gap. Example,
	 * margin 8 and size 5: position 0 in column 0 gets left 16, top 16, right 8, bottom 8, and
	 * position 4 in column 0 gets left 16, top 8, right 8, bottom 16. Any other column index gets
	 * 1 × margin on both sides.
	 */
	public void setPaddingByPosition(int position, int columnIndex, int size) {
		
		int margin = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);
		
		// padding for isLastRow
		int paddingBottom = margin;
		boolean isLeft = columnIndex == 0;    
		boolean isRight = columnIndex == 1;    
	    
	    // check condition according to number of cells inside list
	    if (size % 2 == 0) {
	    	if (position >= size - 2) {
	    		// last row
	    		paddingBottom = margin * 2;
	    	}
	    } else {
	    	if (position >= size - 1) {
	    		// last row
	    		paddingBottom = margin * 2;
	    	}
	    }
	    
		// Positions 0 and 1 are the top row. With size 1, position 0 gets double top and double
		// bottom padding.
		if (position <= 1) {
			// top row
			setPadding(isLeft ? (margin * 2) : margin, margin * 2, isRight ? (margin * 2) : margin, paddingBottom);
		} else {
			setPadding(isLeft ? (margin * 2) : margin, margin, isRight ? (margin * 2) : margin, paddingBottom);
		}
	}
	
	/**
	 * Adds nothing to the base fields except a fixed answer for horizontal margins.
	 */
	public static class ArticleListGridCellUIParams extends CommonListCellBaseUIParameters {
		
		public ArticleListGridCellUIParams() {
			
		}
		
		@Override
		public ArticleListGridCellUIParams generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			
			return this;
		}
		
		@Override
		public boolean hasHorizontalMargins() {
			return true;
		}

	}
	
}
