package com.obvizo.v2.modules.ads.interfaces;

import android.view.View;

/**
 * Told what an ad network answered: a full-screen (splash) ad or a banner, or none.
 */
public interface AdsHandlerListener {

	/**
	 * A full-screen ad came; view is null when the network shows it itself.
	 */
	void didGetSplash(View view, boolean clickable, boolean transition, AbstractAdHandler adHandler);

	void didFailGetSplash();

	/**
	 * A banner failure comes through didFailGetBanner instead, never as a null view here.
	 */
	void didGetBanner(View view);

	void didFailGetBanner();
}
