package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

/**
 * Asks one ad network for the ads of a campaign; the answers go to its {@link AdsHandlerListener}.
 */
public abstract class AbstractAdHandler {

	/**
	 * Set once; every answer of this handler goes to this listener.
	 */
	protected final AdsHandlerListener mListener;

	protected AbstractAdHandler(AdsHandlerListener listener) {
		mListener = listener;
	}

	/**
	 * Asks for the ad of a home widget, format "homeBanner" or "homeRectangle" (may be called off
	 * the main thread).
	 */
	public abstract void getWidgetAdContent(Activity activity, String format);

	/**
	 * By default a refresh is simply a new request; a network with its own refresh overrides this.
	 */
	public void refreshAdWidget(Activity activity, String format) {
		getWidgetAdContent(activity, format);
	}

	/**
	 * Drops the ad shown and its pending request.
	 */
	public abstract void stop();
}
