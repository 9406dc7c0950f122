/*
 * Grid cell for one article, placed by column in a grid. Constructors inflate a fixed layout into
 * mContent, and initUI binds the title, subtitle, call-to-action and thumbnail views and styles
 * them from ArticleListGridUne2UIParams. The minimum height grows when a thumbnail is shown.
 * setPaddingByPosition derives padding from the item's index, its column and the list length. The
 * views are bound only in initUI, so the getters return null before it runs.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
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
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListGridUneCell2 extends CommonCell2  {

    private static final int ID  = R.layout.article_list_gridune_cell_2;

    protected ItemTitleView mItemTitleView;
    protected GBTextView mSubtitle;
    private GBTextView mCta;
    private GBImageView mThumbnail;

    private View mCtaContainer;
    protected RelativeLayout mTextContainer;

    public ArticleListGridUneCell2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public ArticleListGridUneCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ID, mContent, true);
    }

    public ArticleListGridUneCell2(Context context, AttributeSet attrs) {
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
	public GBImageView getThumbnail() {
		return mThumbnail;
	}

	public View getCtaContainerView() {
		return mCtaContainer;
	}

    /**
     * Passes only the border colour, divider type and divider colour to the parent initUI, then
     * binds the child views. It limits the title to three lines with an end ellipsis and
     * right-aligns the subtitle in right-to-left mode.
     */
    public void initUI(ArticleListGridUne2UIParams arg) {

        super.initUI(arg.mBorderColor, arg.mDividerType, arg.mDividerColor);

        mContent.setBackgroundColor(arg.mCellBackgroundColor);

        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.article_grid_thumb_h);
        // With a thumbnail, the minimum height is 1.7 times the thumbnail height, truncated: 200
        // px becomes 340. Without one it stays 200.
        mContent.setMinimumHeight(arg.mShowThumb ? (int)(defaultHeight*1.7f) : defaultHeight);

        mItemTitleView = (ItemTitleView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
        mTextContainer = (RelativeLayout) findViewById(R.id.text_container);
        mCtaContainer = findViewById(R.id.article_cta_container);
        mCta = (GBTextView) findViewById(R.id.article_cta);

        mThumbnail = (GBImageView) findViewById(R.id.article_icon);

        applyBackgroundShape(arg, true);
        mThumbnail.setGBSettingsShapeWithRules(arg, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
        mItemTitleView.initUI(arg.mSectionId);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        if(arg.mIsRtl) {
        	mSubtitle.setGravity(Gravity.RIGHT);
        }
        
        mThumbnail.setVisibility(arg.mShowThumb ? View.VISIBLE : View.GONE);

        mItemTitleView.getTitleView().setGBSettingsFont(arg.mTitleFont);
        mSubtitle.setGBSettingsFont(arg.mSubtitleFont);

    }
    
    /**
     * Column 0 doubles the left padding and column 1 doubles the right; any other column gets
     * single padding on both sides. The bottom is doubled for the last index when len is even (len
     * 4: only pos 3). It is doubled for the last two indices when len is odd (len 5: pos 3 and 4).
     * The top is always one margin.
     */
    public void setPaddingByPosition(int pos, int column, int len) {
    	int pad_value = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);
		int left, top, right, bottom;
		top = pad_value;
		bottom = pad_value;
		left = column == 0 ? 2*pad_value : pad_value;
		right = column == 1 ? 2*pad_value : pad_value;
		if(len%2==0) {
			bottom = pos >= (len-1) ? 2*pad_value : pad_value;
		}
		else {
			bottom = pos >= (len-2) ? 2*pad_value : pad_value;
		}

		setPadding(left, top, right, bottom);
	}

    /**
     * Adds no fields of its own. It reports horizontal margins and reuses the base parameter
     * generation unchanged.
     */
    public static class ArticleListGridUne2UIParams extends CommonListCellBaseUIParameters {

        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }

        @Override
        public ArticleListGridUne2UIParams generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            return this;
        }
    }
}
