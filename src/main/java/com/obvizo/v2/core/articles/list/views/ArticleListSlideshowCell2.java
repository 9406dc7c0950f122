/*
 * Builds a slideshow list cell with a title, subtitle, call-to-action and a thumbnail placed on
 * the left or the right. The constructors only inflate article_list_slideshow_cell_2 into
 * mContent. initUI looks up the child views and applies padding, RTL gravity, thumbnail choice and
 * size, background and fonts from an ArticleListClassicCellUIParams. Because the views are looked
 * up inside initUI, the getters return null until initUI has run.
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

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.SettingsConstants;

/**
 * <ul>
 * <li>Vue container = article_list_slideshow_cell_2</li>
 * <li>Vue liée = ArticleListSlideshowCell2</li>
 * </ul>
 */
public class ArticleListSlideshowCell2 extends CommonCell2 {

    /**
     * Layout ID of this view
     */
    private static final int ID = R.layout.article_list_slideshow_cell_2;

    // custom cell views
    protected ItemTitleView mItemTitleView;
    protected GBTextView mSubtitle;
    public GBImageView mThumbnail;
    private GBRelativeLayout mView;
    private GBTextView mCta;

    public ArticleListSlideshowCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public ArticleListSlideshowCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public ArticleListSlideshowCell2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

	public void initUI(ArticleListClassicCellUIParams cellInfos) {
        super.initUI(cellInfos);

        // cell margins
        if (cellInfos.mCellBackgroundColor == Color.TRANSPARENT && cellInfos.hasHorizontalMargins()) {
            final int topAndBottomMargins = getResources().getDimensionPixelOffset(R.dimen.common_padding);
            setCustomPadding(0, topAndBottomMargins, 0, topAndBottomMargins);
        } else {
            addCommonPadding();
        }

        mView = (GBRelativeLayout) findViewById(R.id.slideshow_cell_2_rootView);

        // title etc
        mItemTitleView = (ItemTitleView) findViewById(R.id.article_title);
        mItemTitleView.initUI(cellInfos.mSectionId);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);

        mSubtitle = (GBTextView) findViewById(R.id.article_infos);

        // Only the RTL case is handled here: the title container and subtitle get right gravity,
        // while LTR keeps the layout's own gravity.
        if (cellInfos.mIsRtl) {
            mItemTitleView.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        //thumbnail (shape, size, positionning...)
        mThumbnail = (GBImageView) findViewById(cellInfos.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.article_icon_left : R.id.article_icon_right);
        mThumbnail.setGBSettingsShape(cellInfos.mThumbShape);
        mCta = (GBTextView) findViewById(R.id.article_cta);
        mView.setIsRtl(cellInfos.mIsRtl);

        // cell background
        setCellBackgroundColor(Color.TRANSPARENT); // transparent
        // The cell stays transparent and the background color goes only on the content area.
        mContent.setBackgroundColor(cellInfos.mCellBackgroundColor);

        final ViewGroup.LayoutParams thumbParams = (ViewGroup.MarginLayoutParams) mThumbnail.getLayoutParams();
        
        if(cellInfos.mShowThumb) {
        	mThumbnail.setVisibility(View.VISIBLE);
	        // RATIO_43 falls through to the square dimensions. Any format not listed leaves the
	        // layout's own thumbnail size unchanged.
	        switch (cellInfos.mThumbFormat) {
	        case RATIO_43:
	        case SQUARE:
	        	thumbParams.width = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_w);
	        	thumbParams.height = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_h);
	            break;
	        case WIDE:
	        	thumbParams.width = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_rectangle_w);
	        	thumbParams.height = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_rectangle_h);
	            break;
	        }
	        mThumbnail.setLayoutParams(thumbParams);
        }
        else {
        	// no thumbnail
        	mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_h));
        	mContent.setGravity(Gravity.CENTER_VERTICAL);
        }

        // Font
        mItemTitleView.getTitleView().setGBSettingsFont(cellInfos.mTitleFont);
        mSubtitle.setGBSettingsFont(cellInfos.mSubtitleFont);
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
     * Adds no fields. generateParameters only runs the base generation and returns this with the
     * type that initUI expects.
     */
    public static class ArticleListClassicCellUIParams extends CommonListCellBaseUIParameters {

        @Override
        public ArticleListClassicCellUIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            return this;
        }
    }
}
