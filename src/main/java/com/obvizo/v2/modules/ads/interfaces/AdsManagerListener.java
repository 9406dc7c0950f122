package com.obvizo.v2.modules.ads.interfaces;

import android.view.View;

/**
 * Told what became of a banner placement: an ad view to show, no ad, or the ad closed.
 */
public interface AdsManagerListener {

	void onAdExists(View adView);

	void onAdFailed();

	/**
	 * Separate from onAdFailed: an ad was there and was closed.
	 */
	void onCloseAd();
}
