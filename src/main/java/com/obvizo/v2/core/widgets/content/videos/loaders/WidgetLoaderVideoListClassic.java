/*
 * Builds a single-column list of classic video rows and, when native ads are allowed, inserts ad
 * rows between them, starting at a configured slot and then at a configured spacing. Ad
 * eligibility and the ad count are settled before the loop. Inside the loop, currentIndexForAd
 * tracks each row's position after counting the ads placed before it, and that position, not the
 * video index, decides the first-row and last-row margins, borders and rounded corners. The list
 * is trimmed to mNbItems and copied, mWidgetItems is cleared and refilled, and the refresh is
 * signalled at the end.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderVideoListClassic extends WidgetLoaderContent {

	public WidgetLoaderVideoListClassic(Context context, String widgetid, WidgetLoader.WidgetLoaderListener listener) {
		super(context, widgetid, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> list) {

		final ArrayList<GBItem> items = new ArrayList<GBItem>(list.subList(0, Math.min(list.size(), mNbItems)));

		mWidgetItems.clear();

		final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

		final String sectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
		// Ads require four things: the ads module is on, the ads manager allows this section, the
		// content is fresh rather than from the cache, and the widget's own native-ad setting is
		// enabled.
		final boolean isAdEnabled = AdsModuleManager.getInstance().isModuleActivated()
				&& AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance()
						.shouldDisplayNativeAds(sectionId)
				&& !mIsContentFromCache
				&& WidgetsSettings.getGbsettingsWidgetsNativeadsEnabled(mWidgetId);
		final int adsFrequency = WidgetsSettings.getGbsettingsWidgetsNativeadsFrequency(mWidgetId);
		final int adsIndex = WidgetsSettings.getGbsettingsWidgetsNativeadsIndex(mWidgetId);

		// When ads are on, itemsCount becomes the total row count including ads, so the last-row
		// checks below point at the final row of the combined list.
		int itemsCount = items.size();
		int numberOfAds = 0;

		if (isAdEnabled) {
			numberOfAds = AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance()
					.getNumberOfAdsForList(items.size(), adsIndex, adsFrequency);
			itemsCount += numberOfAds;
		}

		// adCount is the number of ads already placed. nextAdPosition is the combined position
		// just after the latest ad, and the spacing check counts from it.
		int adCount = 0;
		int nextAdPosition = 0;

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof GBVideo) {
				final GBVideo video = (GBVideo) items.get(i);

				int currentIndexForAd = i + adCount;

				// insert a native ad before this video when its slot is reached
				if (isAdEnabled && numberOfAds > 0) {
					// Worked case with adsIndex 3, adsFrequency 4, eight videos and two ads. The
					// first ad fires at i 2 and lands at position 2, so that video moves to 3 and
					// nextAdPosition becomes 3. The second ad fires once the position reaches 3 +
					// 4 - 1 = 6, at i 5, and that video moves to 7. itemsCount is 10, so the last
					// video, at position 9, gets the bottom styling. Insertion stops once
					// numberOfAds reaches zero.
					if (i == (adsIndex - 1)
							|| (((currentIndexForAd > (adsIndex - 1)) && currentIndexForAd >= nextAdPosition + adsFrequency - 1))) {
						mWidgetItems.add(new GBWidgetNativeAd.Builder(mWidgetId, 102)
								.setSpanWidth(1f).setIsLastItem(currentIndexForAd == (itemsCount - 1))
								.setParentWidgetSectionId(sectionId)
								.setShowBorderTop(currentIndexForAd == 0 && !isHeaderEnabled)
								.setShowBorderBottom(currentIndexForAd == (itemsCount - 1))
								.setShoulApplyMarginTop(currentIndexForAd == 0 && !isHeaderEnabled)
								.setShoulApplyMarginBottom(currentIndexForAd == (itemsCount - 1))
								.setShouldApplyTopCorners(currentIndexForAd == 0)
								.setShouldApplyBottomCorners(currentIndexForAd == (itemsCount - 1))
								.setShouldApplyLeftCorners(true).setShouldApplyRightCorners(true).build());
						// Moving currentIndexForAd past the ad makes the video added next take the
						// following position.
						adCount++;
						currentIndexForAd = i + adCount;
						nextAdPosition = i + adCount;
						numberOfAds--;
					}
				}

				// The click target uses i, the index in the trimmed list, because the ads are not
				// in that list.
				final int itemPosition = i;
				// Every row rounds its left and right corners; a row rounds its top or bottom
				// corners only at the ends of the combined list.
				mWidgetItems.add(new GBWidgetVideo.Builder(mWidgetId, 12).setVideo(video)
						.setSpanWidth(1f).setId(video.getId())
						.setIsLastItem(currentIndexForAd == (itemsCount - 1))
						.setParentWidgetSectionId(sectionId)
						.setShoulApplyMarginTop(currentIndexForAd == 0 && !isHeaderEnabled)
						.setShoulApplyMarginBottom(currentIndexForAd == (itemsCount - 1))
						.setShowBorderTop(currentIndexForAd == 0 && !isHeaderEnabled)
						.setShowBorderBottom(currentIndexForAd == (itemsCount - 1))
						.setShouldApplyTopCorners(currentIndexForAd == 0)
						.setShouldApplyBottomCorners(currentIndexForAd == (itemsCount - 1))
						.setShouldApplyLeftCorners(true).setShouldApplyRightCorners(true)
						.setClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(
										mParentSectionWidgetId, items, itemPosition, mContext);
								startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation,
										R.anim.activity_forward_exit_lateral_animation);
							}
						}).build());
			}
		}

		// Runs after the loop, so the refresh sees the full list of ads and videos.
		notifyDataRefreshed();
	}

	@Override
	protected boolean applyTopBorderToHeader() {
		return true;
	}

}
