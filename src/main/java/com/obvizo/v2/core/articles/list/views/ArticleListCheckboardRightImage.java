/*
 * The mirror of the left-image checkerboard cell. It inflates its own layout into the inherited
 * content container and, in initUI, binds the title, subtitle, image and info group. The content
 * height is half the screen width, and the image width is that value minus half the summed
 * horizontal margins. The title is capped at three ellipsized lines and aligned to the start of
 * its view. The getters are only meaningful after initUI: before it they return null, and getTitle
 * throws.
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

public class ArticleListCheckboardRightImage extends CommonCell2 {
	
	private static final int ID = R.layout.article_list_checkerboard_right_image;
	
	public GBImageView mIcon;
	protected ItemTitleView mItemTitleView;
	protected GBTextView mSubtitle;
	protected boolean mShowInfos;
	protected boolean mShowSummary;
	protected int mCesureOffset;
	private GBRelativeLayout mViewInfos;
	
	/**
	 * Inflation needs mContent, which the superclass constructor provides; the view lookups wait
	 * until initUI.
	 */
	public ArticleListCheckboardRightImage(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(ID, mContent, true);	
	}
	
	public ArticleListCheckboardRightImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(ID, mContent, true);	
	}
	
	public ArticleListCheckboardRightImage(Context context, AttributeSet attrs) {
		super(context, attrs);	
		LayoutInflater.from(context).inflate(ID, mContent, true);	
	}
	
	/**
	 * Run once before using any getter. The info group is bound before the backgrounds are set,
	 * which differs in order from the left-image cell but has the same effect.
	 */
	public void initUI(ArticleListCheckerboardRightImageUIParameters gbView) {
		
		super.initUI(gbView);

		mItemTitleView = (ItemTitleView)findViewById(R.id.article_title);
		mSubtitle = (GBTextView)findViewById(R.id.article_subtitle);
		mIcon = (GBImageView) findViewById(R.id.article_icon);

		mViewInfos = (GBRelativeLayout)findViewById(R.id.checkersboard_right_infos);
		
		mViewInfos.setIsRtl(gbView.mIsRtl);

		mContent.setBackgroundColor(gbView.mCellBackgroundColor);
		// The section colour is painted on the inner content view and the outer cell is made
		// transparent.
		setCellBackgroundColor(Color.TRANSPARENT);
		
		// The thumb shape only applies when both conditions hold: the section has horizontal
		// margins and its background colour is transparent.
		if (gbView.hasHorizontalMargins() && gbView.mCellBackgroundColor == Color.TRANSPARENT) {
			mIcon.setGBSettingsShape(gbView.mThumbShape);
		}
		
		// cell height is half the screen width
		int width = UiUtils.getScreenWidth(getContext()) / 2;
		// A 720 px screen gives width 360, so the content is 360 px tall. The cast requires
		// mContent's parent to use FrameLayout params.
		FrameLayout.LayoutParams li = (FrameLayout.LayoutParams)mContent.getLayoutParams();
		li.height = width; // ref wide
		mContent.setLayoutParams(li);

		ViewGroup.LayoutParams params = mIcon.getLayoutParams();
		// The sum is halved with integer division: margins of 12 and 12 leave 360 - 12 = 348 px,
		// and margins of 5 and 0 leave 360 - 2 = 358 px.
		params.width = width - (gbView.mMarginLeft + gbView.mMarginRight) / 2; // ref wide minus margins
		mIcon.setLayoutParams(params);
		
		// These are stored for other code to read; this class does not use them after this point.
		mShowInfos = gbView.mShowInfos;
		mShowSummary = gbView.mShowSummary;
		mCesureOffset = gbView.mCesureOffset;
		
		mItemTitleView.initUI(gbView.mSectionId);
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setEllipsize(TruncateAt.END);
		// VIEW_START follows the layout direction, so in right-to-left layouts the title starts at
		// the right edge.
		mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

		mItemTitleView.getTitleView().setGBSettingsFont(gbView.mTitleFont);
		mSubtitle.setGBSettingsFont(gbView.mSubtitleFont);

		// The separator uses the title font's colour, which needs mTitleFont to be set.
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
	 * Carries only the base parameters. generateParameters returns the same object after the base
	 * has filled it for the section.
	 */
	public static class ArticleListCheckerboardRightImageUIParameters extends CommonListCellBaseUIParameters {

		public ArticleListCheckerboardRightImageUIParameters() {
			
		}
		
		@Override
		public ArticleListCheckerboardRightImageUIParameters generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			return this;
		}

	}
	
}
