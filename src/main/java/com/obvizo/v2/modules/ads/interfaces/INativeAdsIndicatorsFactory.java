package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

/**
 * List cells of the native ads, built by the ads module.
 */
public interface INativeAdsIndicatorsFactory {

	/** A page of the articles' slideshow for the ad; null when there is none. */
	GBRecyclerViewIndicator buildArticleSlideshow1Indicator(GBNativeAd nativeAd);
}
