/*
 * Ad widget that serves DFP ad units through the Google ads handler used for AdMob.
 */
package com.obvizo.v2.ads.core.loaders;

import android.content.Context;

import com.obvizo.v2.ads.core.providers.admob.AdmobAdHandler;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.data.Settings;

/**
 * Ad widget of the DFP network, with the ad units of the settings' "ads.external.dfp".
 */
public class WidgetLoaderDfp extends WidgetLoaderAds {

	public WidgetLoaderDfp(Context aContext, String aWidgetId, WidgetLoaderListener listener) {
		super(aContext, aWidgetId, listener);
		DfpAdItem item = new DfpAdItem(Settings.getGbsettingsAdsExternalAdnetworktype("dfp"));
		// The DFP list publisher id serves as the banner unit and the splashscreen id as the
		// interstitial unit.
		adHandler = new AdmobAdHandler(item.getListPublisherId(), item.getHomePublisherId(), item.getSplashscreenPublisherId(), this);
	}

	@Override
	public void selfInit() {
	}
}
