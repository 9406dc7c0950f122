/*
 * Binds one article to a minimal-style list cell whose look depends on the minimal mode given at
 * construction. PICTURE mode shows and loads the article thumbnail, and COLOR mode cycles
 * background and text colors through the section's palette by row position. refreshCell fills
 * title, info subtitle and author from the article and the section's UI parameters. It then
 * registers line rules so the visible texts together fit in at most six lines. getUIParameters
 * builds those parameters from the section id, and they are passed into initCell and refreshCell.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.articles.list.views.ArticleListMinimalCell;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;

public class ArticleListMinimalIndicator extends GBRecyclerViewIndicator<ArticleListMinimalCell, GBArticle, ArticleListMinimalCell.ArticleListMinimalCellUIParams>{

	/**
	 * Fixed per indicator; it picks both the cell built in getViewCell and the icon or color
	 * branch in refreshCell.
	 */
	private CommonConstants.MinimalMode mMinimalMode;
	
	public ArticleListMinimalIndicator(GBArticle data, CommonConstants.MinimalMode minimalMode) {
		super(data);
		mMinimalMode = minimalMode;
	}

	@Override
	public ArticleListMinimalCell getViewCell(Context context, ViewGroup parent) {
		return new ArticleListMinimalCell(context, mMinimalMode);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<ArticleListMinimalCell> v, ArticleListMinimalCell.ArticleListMinimalCellUIParams params) {
		v.getView().initUI(params);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<ArticleListMinimalCell> v, final GBBaseRecyclerAdapter adapter, ArticleListMinimalCell.ArticleListMinimalCellUIParams uiParams, int position, int viewType) {
		
		ArticleListMinimalCell minimalCell = v.getView();
		
		GBArticle article = getObjectData();
		
		// A title that fails the non-null check hides the title view; otherwise the title is
		// uppercased when the section asks for it.
		if(Utils.isStringNonNull(article.getTitle())){
			String title;
			if(uiParams.mShowUppercase)
				title = article.getTitle().toUpperCase();
			else
				title = article.getTitle();
			minimalCell.getItemTitleView().setVisibility(View.VISIBLE);
			// Articles available by subscription get the premium title layout, which also takes
			// the title font size.
			if(article.isAvailableForSubscription())
				minimalCell.getItemTitleView().configurePremiumItem(uiParams.mTitleFont.getSize(), title);
			else
				minimalCell.getItemTitleView().configurePremiumItem(title);
		}
		else{
			minimalCell.getItemTitleView().setVisibility(View.GONE);
		}
		
		// Show Infos
		if (uiParams.mShowInfos) {
			minimalCell.mSubtitle.setText(getObjectData().formatSubtitle(uiParams.mSectionId));
			minimalCell.mSubtitle.setVisibility(View.VISIBLE);
		} else {
			minimalCell.mSubtitle.setVisibility(View.GONE);
		}

		// Author text and avatar are filled only when shown; the author container's visibility is
		// set further down with the line rules.
		if(uiParams.mShowAuthor){
			minimalCell.mAuthor.setText(article.getAuthor());
			minimalCell.mAuthorAvatarView.setVisibility(View.VISIBLE);
			minimalCell.mAuthorAvatarView.setAvatarUI(article.getAuthorAvatarUrl(), article.getAuthor());
		}
		
		// Icon
		if (mMinimalMode == CommonConstants.MinimalMode.PICTURE) {
			minimalCell.getIconView().setVisibility(View.VISIBLE);
			DataManager.instance().loadItemImage(getObjectData().getXLargeThumbnailByDensity(), minimalCell.getIconView(), uiParams.mDefaultBitmap);
		} else if (mMinimalMode == CommonConstants.MinimalMode.COLOR) {
			// The palette repeats by position: with three entries, row 4 uses entry 1 (4 % 3), the
			// same entry as row 1.
			minimalCell.setBackgroundColor(uiParams.mMinimalParams[position % uiParams.mMinimalParams.length].mBackgroundColor);
			minimalCell.getTitleView().setTextColor(uiParams.mMinimalParams[position % uiParams.mMinimalParams.length].mTitleColor);
			minimalCell.mSubtitle.setTextColor(uiParams.mMinimalParams[position % uiParams.mMinimalParams.length].mSubtitleColor);
		}
		
		// The title rule is always added, with a six-line cap over all rules registered before
		// build.
		TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
		builder.setObservedView(minimalCell)
		.addRule(minimalCell.getTitleView(), 0, 3);
		builder.setMaxLines(6);
		
		// Subtitle and author rules are added only when those views are visible, so hidden texts
		// take no share of the line budget.
		if (uiParams.mShowInfos)
		{
			minimalCell.getSubtitleView().setVisibility(View.VISIBLE);
			builder.addRule(minimalCell.getSubtitleView(), 1, 1);
		}
		else minimalCell.getSubtitleView().setVisibility(View.GONE);
		
		if (uiParams.mShowAuthor)
		{
			minimalCell.getAuthorContainer().setVisibility(View.VISIBLE);
			builder.addRule(minimalCell.getAuthorView(), 2, 2);
		}
		else minimalCell.getAuthorContainer().setVisibility(View.GONE);
		
		builder.build();
		
		// Only horizontal padding comes from the section margins; vertical padding is zero.
		v.getView().setPadding(uiParams.mMarginLeft, 0, uiParams.mMarginRight, 0);		
	}

	@Override
	public ArticleListMinimalCell.ArticleListMinimalCellUIParams getUIParameters(String sectionId) {
		// A fresh parameter object is generated from the section id on each call.
		return new ArticleListMinimalCell.ArticleListMinimalCellUIParams().generateParameters(sectionId);
	}

}
