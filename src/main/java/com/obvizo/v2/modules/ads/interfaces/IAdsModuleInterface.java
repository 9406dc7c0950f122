package com.obvizo.v2.modules.ads.interfaces;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.modules.IWidgetsFactoryModule;
import com.obvizo.v2.modules.ads.data.AdItem;

import android.app.Activity;
import android.content.Context;

/**
 * What the core asks of the ads module through its bridge.
 */
public interface IAdsModuleInterface {

	void initAdsModule();

	IAppOpenAdManager getAppOpenAdManagerInstance();

	/**
	 * Each call builds a new placement manager for that activity and section; the listener hears
	 * its results.
	 */
	IAdsBannerManager buildAdsBannerManager(Activity activity, AdsManagerListener adsManagerListener, String sectionId);

	/**
	 * Native ads of a list shown as a banner; null when the Facebook ads module is off.
	 */
	IAdsBannerManager buildFacebookNativeAdsManager(Activity activity, AdsManagerListener adsManagerListener);

	/**
	 * Counts a user action of the section for the interstitial ads.
	 */
	void onUserAction(String origin);

	void startAdInterstitialActivity(Context context);

	/** The campaign of a strategy entry, by its "type"; null for a type not handled. */
	AdItem factoryAdItemsFromJson(JsonNode object);

	ITcfv2PopupManager getTcfv2PopupManager();

	INativeAdsManager getNativeAdsManagerInstance();

	INativeAdsIndicatorsFactory getNativeAdsIndicatorFactory();

	/**
	 * The widgets' native ads, apart from the list cells given by getNativeAdsIndicatorFactory.
	 */
	INativeAdsIndicatorsFactory2 getNativeAdsIndicatorFactory2();

	/** The ad widgets of the home screens. */
	IWidgetsFactoryModule getWidgetFactory();
}
