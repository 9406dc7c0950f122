package com.obvizo.v2.ads.core.loaders;

import android.content.Context;

import com.obvizo.v2.ads.core.providers.admob.AdmobAdHandler;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.data.Settings;

/**
 * Ad widget of the AdMob network, with the ad units of the settings' "ads.external.admob".
 */
public class WidgetLoaderAdmob extends WidgetLoaderAds {

	public WidgetLoaderAdmob(Context aContext, String aWidgetId, WidgetLoaderListener listener) {
		super(aContext, aWidgetId, listener);
		// The ad units come from the settings' "admob" block, not from the strategy's campaigns.
		AdmobAdItem item = new AdmobAdItem(Settings.getGbsettingsAdsExternalAdnetworktype("admob"));
		adHandler = AdmobAdHandler.forItem(item, this);
	}

	@Override
	public void selfInit() {
	}
}
