package com.obvizo.v2.modules.ads.interfaces;

import androidx.lifecycle.LiveData;

import com.obvizo.v2.modules.ads.data.OpenAdState;

/**
 * The ad shown when the app opens, and whether the home ads may show beside it.
 */
public interface IAppOpenAdManager {

	/**
	 * Whether an app-open ad is configured and may be shown now.
	 */
	boolean checkOpenAdAvailability();

	/**
	 * Loads the app-open ad; with showWhenLoaded it is shown as soon as it is loaded, otherwise it
	 * is kept for the next launch.
	 */
	void fetchAd(boolean showWhenLoaded);

	/**
	 * Follows the launch ad through its stages, from load failure or timeout to dismissal.
	 */
	LiveData<OpenAdState> getOpenAdStateLive();

	/**
	 * Boxed, unlike the setter's boolean, so callers must allow for null.
	 */
	Boolean getOpenAdShownAtLaunch();

	void setOpenAdShownAtLaunch(boolean shown);

	boolean shouldDisplayHomeAds();

	void setShouldDisplayHomeAds(boolean shouldDisplay);

	boolean shouldShowBannerAd();
}
