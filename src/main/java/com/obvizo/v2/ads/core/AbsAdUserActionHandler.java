package com.obvizo.v2.ads.core;

import android.app.Activity;

import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

/**
 * Shows a network's interstitial for a campaign when the user's actions call for one.
 */
public abstract class AbsAdUserActionHandler {

	/**
	 * Loads the campaign's interstitial and shows it when it comes; the listener hears
	 * didGetSplash or didFailGetSplash.
	 */
	public abstract void showInterstitial(Activity activity, AdItem item, AdsHandlerListener listener);
}
