package com.obvizo.v2.ads.module;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;

/**
 * Cells of the native ads of the article lists. Those ads are the Facebook ads module's, which is
 * not part of this build: no cell.
 */
public class NativeAdsIndicatorFactory implements INativeAdsIndicatorsFactory {

	@Override
	public GBRecyclerViewIndicator buildArticleSlideshow1Indicator(GBNativeAd nativeAd) {
		// Every native ad gets null, so no cell is built for it.
		return null;
	}
}
