/*
 * Binds one article to a single page inside the slideshow row. The content position chosen by the
 * parent row is applied once in initCell. refreshCell fills the title, using the premium layout
 * for subscription articles, and the optional info subtitle. It then sets line limits, hides the
 * call-to-action view and loads the large thumbnail with no placeholder image.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListSlideshowCell1Page;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListSlideshowCell1PageIndicator extends GBRecyclerViewIndicator<ArticleListSlideshowCell1Page, GBArticle, ArticleListSlideshowCell1Page.ArticleListSlideshowCell1PageUIParameters> {

	/**
	 * Set by the parent row from its index and used only when the cell is first set up.
	 */
	private SettingsConstants.ContentPosition contentPosition;
	
	public ArticleListSlideshowCell1PageIndicator(GBArticle data, SettingsConstants.ContentPosition contentPosition) {
		super(data);
		this.contentPosition = contentPosition;
	}

	@Override
	public ArticleListSlideshowCell1Page getViewCell(Context context, ViewGroup parent) {
		return new ArticleListSlideshowCell1Page(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<ArticleListSlideshowCell1Page> v, ArticleListSlideshowCell1Page.ArticleListSlideshowCell1PageUIParameters params) {
		v.getView().initUI(params, contentPosition);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<ArticleListSlideshowCell1Page> v, GBBaseRecyclerAdapter adapter, ArticleListSlideshowCell1Page.ArticleListSlideshowCell1PageUIParameters uiParams, int position, int viewType) {
		
		// Subscription articles get the premium title layout sized with the headline font.
		if(getObjectData().isAvailableForSubscription())
			v.getView().getItemTitleView().configurePremiumItem(uiParams.mUneTitleFont.getSize(), getObjectData().getTitle());
		else
			v.getView().getItemTitleView().configurePremiumItem(getObjectData().getTitle());

		// Show Infos
		if (uiParams.mShowInfos) {
			v.getView().getSubtitleTextView().setText(getObjectData().formatSubtitle(uiParams.mSectionId));
			v.getView().getSubtitleTextView().setVisibility(View.VISIBLE);
		} else {
			v.getView().getSubtitleTextView().setVisibility(View.GONE);
		}
		
		// The title rule goes in first, and the cap is four lines in total.
		TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder()
		.setObservedView(v.getView())
		.addRule(v.getView().getTitleTextView(), 0, 3)
		.setMaxLines(4);
		
		// The subtitle rule depends on the visibility set just above, so a hidden subtitle takes
		// no line budget.
		if (v.getView().getSubtitleTextView().getVisibility() != View.GONE)
			builder.addRule(v.getView().getSubtitleTextView(), 1, 1);
		
		builder.build();
		
		// The call-to-action view is hidden on every article page.
		v.getView().getCtaView().setVisibility(View.GONE);
		
		// Null is passed as the default image, so no placeholder is given while the thumbnail
		// loads.
		DataManager.instance().loadItemImage(getObjectData().getLargeThumbnail(), v.getView().getSlideshowImage(), null);
		
		// Horizontal padding comes from the section margins, and vertical padding is zero.
		v.getView().setPadding(uiParams.mMarginLeft, 0, uiParams.mMarginRight, 0);
	}

	@Override
	public ArticleListSlideshowCell1Page.ArticleListSlideshowCell1PageUIParameters getUIParameters(String sectionId) {
		return new ArticleListSlideshowCell1Page.ArticleListSlideshowCell1PageUIParameters().generateParameters(sectionId);
	}
	
	

}
