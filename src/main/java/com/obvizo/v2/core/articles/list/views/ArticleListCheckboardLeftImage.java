/*
 * A list cell that inflates a fixed layout into the inherited content container when constructed,
 * then binds and styles its child views in initUI from a per-section parameters object. The
 * content area's height is set to half the screen width, and the image's width is set to that
 * half-width minus half of the combined horizontal margins. The title is limited to three lines
 * with an ellipsis and aligned to the end of its view. The getters only return the bound children
 * after initUI has run: before that they return null, and getTitle throws.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

public class ArticleListCheckboardLeftImage extends CommonCell2 {
	
	private static final int ID = R.layout.article_list_checkerboard_left_image;
	
	public GBImageView mIcon;
	protected ItemTitleView mItemTitleView;
	protected GBTextView mSubtitle;
	protected boolean mShowInfos;
	protected boolean mShowSummary;
	protected int mCesureOffset;
	private GBRelativeLayout mViewInfos;
	
	/**
	 * Each constructor inflates into mContent, which the superclass constructor must already have
	 * created; child views are not looked up until initUI.
	 */
	public ArticleListCheckboardLeftImage(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);	
	}
	
	public ArticleListCheckboardLeftImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);	
	}
	
	public ArticleListCheckboardLeftImage(Context context, AttributeSet attrs) {
		super(context, attrs);	
		LayoutInflater.from(context).inflate(ID, mContent, true);
	}
	
	/**
	 * Call once after construction and before any getter. A second call repeats the lookups and
	 * re-applies the sizes and fonts.
	 */
	public void initUI(ArticleListCheckboardLeftImageUIParams gbView) {
		
		super.initUI(gbView);

		mItemTitleView = (ItemTitleView)findViewById(R.id.article_title);
		mSubtitle = (GBTextView)findViewById(R.id.article_subtitle);
		mIcon = (GBImageView) findViewById(R.id.article_icon);
		mViewInfos = (GBRelativeLayout)findViewById(R.id.checkersboard_left_infos);
		
		// specific cases
		mContent.setBackgroundColor(gbView.mCellBackgroundColor);
		// The parameter colour goes on the inner content view only, while the cell's own
		// background is cleared.
		setCellBackgroundColor(Color.TRANSPARENT);
		mViewInfos.setIsRtl(gbView.mIsRtl);
		
		// The thumbnail shape is applied only when the section has horizontal margins and no
		// background colour; otherwise the image keeps the shape from its layout.
		if (gbView.hasHorizontalMargins() && gbView.mCellBackgroundColor == Color.TRANSPARENT) {
			mIcon.setGBSettingsShape(gbView.mThumbShape);
		}
		
		// cell height is half the screen width
		int width = UiUtils.getScreenWidth(getContext()) / 2;
		// Example: a 1080 px screen gives width 540, so the content height becomes 540 px. The
		// cast assumes mContent's layout params are FrameLayout params.
		FrameLayout.LayoutParams li = (FrameLayout.LayoutParams)mContent.getLayoutParams();
		li.height = width; // ref wide
		mContent.setLayoutParams(li);

		ViewGroup.LayoutParams params = mIcon.getLayoutParams();
		// The margins are summed before halving, with integer division: margins of 16 and 16 give
		// 540 - 16 = 524 px, and margins of 15 and 0 give 540 - 7 = 533 px.
		params.width = width - (gbView.mMarginLeft + gbView.mMarginRight) / 2; // ref wide minus margins
		mIcon.setLayoutParams(params);
		
		// These values are only stored here; nothing in this class reads them again.
		mShowInfos = gbView.mShowInfos;
		mShowSummary = gbView.mShowSummary;
		mCesureOffset = gbView.mCesureOffset;
		
		mItemTitleView.initUI(gbView.mSectionId);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setEllipsize(TruncateAt.END);
		// VIEW_END follows the layout direction, so in right-to-left layouts the title sits
		// against the left edge.
		mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

		mItemTitleView.getTitleView().setGBSettingsFont(gbView.mTitleFont);
		mSubtitle.setGBSettingsFont(gbView.mSubtitleFont);

		// The separator takes its colour from the title font, so mTitleFont must be non-null by
		// this point.
		findViewById(R.id.article_separator).setBackgroundColor(gbView.mTitleFont.getColor());
		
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

	public ImageView getIcon() {
		return mIcon;
	}

	/**
	 * Adds no fields of its own. generateParameters fills the inherited fields for a section and
	 * returns this same instance, so it can be passed straight to initUI.
	 */
	public static class ArticleListCheckboardLeftImageUIParams extends CommonListCellBaseUIParameters {

		public ArticleListCheckboardLeftImageUIParams() {
			
		}
		
		@Override
		public ArticleListCheckboardLeftImageUIParams generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			return this;
		}

	}
}
