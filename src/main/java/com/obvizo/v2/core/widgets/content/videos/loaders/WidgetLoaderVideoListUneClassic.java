/*
 * Builds a single-column video list whose first video uses a distinct row type, with native ad
 * rows inserted between videos when ads are allowed. Ad eligibility, spacing settings and the ad
 * count are fixed before the loop. Inside the loop, currentIndexForAd gives each row's position
 * after counting the ads placed before it, and that position drives the margins, borders, corners
 * and the under-navbar flag. mWidgetItems is cleared first and refilled in display order, and the
 * refresh is signalled once at the end. A click opens video details for the video's index in the
 * trimmed copy of the list.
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

public class WidgetLoaderVideoListUneClassic extends WidgetLoaderContent {

	public WidgetLoaderVideoListUneClassic(Context context, String widgetid, WidgetLoader.WidgetLoaderListener listener) {
		super(context, widgetid, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> list) {

		final ArrayList<GBItem> items = new ArrayList<GBItem>(list.subList(0, Math.min(list.size(), mNbItems)));

		mWidgetItems.clear();

		final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

		final String sectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
		// Ads require four things: the ads module is on, the ads manager allows this section, the
		// content is fresh rather than from the cache, and the widget's native-ad setting is
		// enabled.
		final boolean isAdEnabled = AdsModuleManager.getInstance().isModuleActivated()
				&& AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance()
						.shouldDisplayNativeAds(sectionId)
				&& !mIsContentFromCache
				&& WidgetsSettings.getGbsettingsWidgetsNativeadsEnabled(mWidgetId);
		final int adsFrequency = WidgetsSettings.getGbsettingsWidgetsNativeadsFrequency(mWidgetId);
		final int adsIndex = WidgetsSettings.getGbsettingsWidgetsNativeadsIndex(mWidgetId);

		// When ads are on, itemsCount includes the ad rows, so the last-row tests target the final
		// row of the combined list.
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
			// Computed for every item before the video check, although only video items use it.
			int currentIndexForAd = i + adCount;

			// the first video uses the "une" layout, the others the classic one
			final int widgetTypeForItem = (i == 0) ? 13 : 12;

			// Index 0 keeps type 13 even when an ad comes first. With adsIndex 1, the ad fires at
			// i 0, takes position 0 with the top corners, and the first video follows at position
			// 1.
			if (items.get(i) instanceof GBVideo) {
				final GBVideo video = (GBVideo) items.get(i);

				// insert a native ad before this video when its slot is reached
				if (isAdEnabled && numberOfAds > 0) {
					// Worked case with adsIndex 2, adsFrequency 3 and six videos with two ads. The
					// first ad fires at i 1 and lands at position 1, so nextAdPosition becomes 2.
					// The second ad fires once the position reaches 2 + 3 - 1 = 4, at i 3. The ads
					// therefore sit at positions 1 and 4, and the last video sits at position 7 of
					// 8.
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

				final int itemPosition = i;
				// Unlike the top and bottom styling, the left and right corners are always
				// rounded. isUnderNavbarEnabled receives the combined position, so a leading ad
				// shifts which row it is asked about.
				mWidgetItems.add(new GBWidgetVideo.Builder(mWidgetId, widgetTypeForItem).setVideo(video)
						.setSpanWidth(1f).setId(video.getId()).setParentWidgetSectionId(sectionId)
						.setIsLastItem(currentIndexForAd == (itemsCount - 1))
						.setShoulApplyMarginTop(currentIndexForAd == 0 && !isHeaderEnabled)
						.setShouldApplyTopCorners(currentIndexForAd == 0)
						.setShoulApplyMarginBottom(currentIndexForAd == (itemsCount - 1))
						.setShouldApplyBottomCorners(currentIndexForAd == (itemsCount - 1))
						.setShowBorderTop(currentIndexForAd == 0 && !isHeaderEnabled)
						.setShowBorderBottom(currentIndexForAd == (itemsCount - 1))
						.setShouldApplyLeftCorners(true).setShouldApplyRightCorners(true)
						.setShouldBeginUnderNavbar(isUnderNavbarEnabled((currentIndexForAd)))
						.setClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The detail intent receives the trimmed list and i, since ads are
								// not part of that list.
								Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(
										mParentSectionWidgetId, items, itemPosition, mContext);
								startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation,
										R.anim.activity_forward_exit_lateral_animation);
							}
						}).build());
			}
		}
		notifyDataRefreshed();
	}

	@Override
	protected boolean applyTopBorderToHeader() {
		return true;
	}

}
