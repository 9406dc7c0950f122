package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

/**
 * A banner placement of a screen, made by the ads module for an {@link AdsManagerListener}.
 */
public interface IAdsBannerManager {

	/**
	 * Loads (again) the banner for the placement; the listener hears the result.
	 */
	void refreshBanner(Activity activity);

	/**
	 * Ends the automatic reloads only; refreshBanner can still load the banner.
	 */
	void stopAutoRefresh();

	void stopBanner();
}
