/*
 * Turns a list of content items into the ordered cell models of a classic article list, optionally
 * placing native ad cells between articles, then signals that the data was refreshed.
 * createGBWidgetItemsFromDataList caps the input at mNbItems, reads the widget's header and
 * native-ad settings, and walks the items once, adding at most one ad ahead of each article. Each
 * cell's border, corner and margin flags come from its slot index with ads counted, so only the
 * first and last slots get those edges. Each article cell opens the article detail screen when
 * clicked.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader for Articles List Widget (Classic Une): handles the creation of the
 * list of items to fill the content.
 */
public class WidgetLoaderArticleListUneClassic extends WidgetLoaderContent {

	public WidgetLoaderArticleListUneClassic(Context context, String parentSectionWidgetId, WidgetLoader.WidgetLoaderListener listener) {
		super(context, parentSectionWidgetId, listener);
	}


	@Override
	protected boolean applyTopBorderToHeader() {
		return true;
	}

	@Override
	public void createGBWidgetItemsFromDataList(final List<GBItem> items) {
        // Copies the first mNbItems entries into a separate list, which the click listeners keep;
        // with 10 items and mNbItems 6 only 6 are used, and an mNbItems above the size keeps them
        // all.
        final List<GBItem> itemList = new ArrayList<>(items.subList(0, Math.min(items.size(), mNbItems)));

        // Cells are rebuilt from scratch on each call, so none from an earlier call remain.
        mWidgetItems.clear();

		// we get settings
		final boolean widgetHasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
		String widgetSectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);

		// Get properties for Native Ads
		boolean isModuleActivated = AdsModuleManager.getInstance().isModuleActivated();
		boolean shouldDisplayNativeAds = isModuleActivated &&
				AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance().shouldDisplayNativeAds(widgetSectionId);

		// Ads need an active ads module, a section that allows them, content fetched fresh rather
		// than from cache, and the widget's own toggle.
		boolean mShowNativeAds = shouldDisplayNativeAds &&
				!mIsContentFromCache &&
				WidgetsSettings.getGbsettingsWidgetsNativeadsEnabled(mWidgetId);

		int mNativeAdsFrequency =  WidgetsSettings.getGbsettingsWidgetsNativeadsFrequency(mWidgetId);
		int mNativeAdsIndex = WidgetsSettings.getGbsettingsWidgetsNativeadsIndex(mWidgetId);

		// Calculate the total number of items, ads included
		int numberOfAds = itemList.size();
		int numberOfAdsToDisplay = 0;
		if (mShowNativeAds) {
			numberOfAdsToDisplay = AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance().getNumberOfAdsForList(itemList.size(), mNativeAdsIndex, mNativeAdsFrequency);
			numberOfAds += numberOfAdsToDisplay;
		}

		// counter for ad index
		int numberOfAdBeforeCurrentItem = 0;
		int nextAdPosition = 0;
		// counter for items
		for (int i = 0; i < itemList.size(); i ++) {

			// default item type
			int itemType = 2;

			// the 1st item uses its own type
			if (i == 0) {
				itemType = 3;
			}

			// Non-article items get no cell, yet their index still counts toward slot positions.
			if (itemList.get(i) instanceof GBArticle) {
                final List<GBItem> articleList = itemList;
                final int position = i;
				final GBArticle article = (GBArticle) articleList.get(position);

				int positionWithAds = position + numberOfAdBeforeCurrentItem;
				// Ads should always have priority when they appear at the selected index
				if ((positionWithAds == (mNativeAdsIndex-1) || positionWithAds > mNativeAdsIndex-1 && positionWithAds >= nextAdPosition + mNativeAdsFrequency - 1)
						&& mShowNativeAds && numberOfAdsToDisplay > 0) {

					// An ad goes in when the slot equals mNativeAdsIndex - 1, or lies past it and
					// at least frequency - 1 slots after the last article that followed an ad,
					// while ads remain. With index 3 and frequency 4, slot 2 gets an ad and its
					// article moves to 3, articles fill 3 to 5, then slot 6 gets the next ad and
					// its article moves to 7.
					mWidgetItems.add(new GBWidgetNativeAd.Builder(mWidgetId, 101)
							.setSpanWidth(1)
							.setIsLastItem(positionWithAds == numberOfAds - 1)
							.setParentWidgetSectionId(widgetSectionId)
							.setShowBorderTop(positionWithAds == 0 && !widgetHasHeader)
							.setShowBorderBottom(positionWithAds == numberOfAds - 1)
							.setShoulApplyMarginTop(positionWithAds == 0 && !widgetHasHeader)
							.setShoulApplyMarginBottom(positionWithAds == numberOfAds - 1)
							.setShouldApplyTopCorners(positionWithAds == 0)
							.setShouldApplyBottomCorners(positionWithAds == numberOfAds - 1)
							.setShouldApplyLeftCorners(true)
							.setShouldApplyRightCorners(true)
							.build());

					// Moves this article and all later ones down one slot, uses up one ad, and
					// records the article's new slot as the base for spacing the next ad.
					numberOfAdBeforeCurrentItem ++;
					positionWithAds = position + numberOfAdBeforeCurrentItem;
					numberOfAdsToDisplay --;

					nextAdPosition = positionWithAds;
				}

				// The article takes the slot after any ad just added; its top border and margin
				// need the first slot and no header, while top corners need only the first slot.
				mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, itemType)
						.setArticle(article)
						.setSpanWidth(1)
						.setId(article.getId())
						.setParentWidgetSectionId(widgetSectionId)
						.setIsLastItem(positionWithAds == numberOfAds - 1)
						.setShowBorderTop(positionWithAds == 0 && !widgetHasHeader)
						.setShouldApplyTopCorners(positionWithAds == 0)
						.setShowBorderBottom(positionWithAds == numberOfAds - 1)
						.setShouldApplyBottomCorners(positionWithAds == numberOfAds - 1)
						.setShoulApplyMarginTop(positionWithAds == 0 && !widgetHasHeader)
						.setShoulApplyMarginBottom(positionWithAds == numberOfAds - 1)
						.setShouldApplyLeftCorners(true)
						.setShouldApplyRightCorners(true)
						.setShouldBeginUnderNavbar(isUnderNavbarEnabled(positionWithAds))
						.setClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The capped list and this item's index are captured, so the
								// detail screen opens on this article within the same list.
								Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, articleList, position, mContext);
								startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
							}
						})
						.build());
			}
		}

		notifyDataRefreshed();
	}
}
