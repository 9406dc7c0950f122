package com.obvizo.v2.ads.core.loaders;

import android.content.Context;

import com.obvizo.v2.ads.core.providers.internal.InternalAdHandler;
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.ads.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * Ad widget of one of the app's own campaigns, the campaign id being the widget's "campain.android.id".
 */
public class WidgetLoaderInternalAds extends WidgetLoaderAds {

	public WidgetLoaderInternalAds(Context aContext, String aWidgetId, WidgetLoaderListener listener) {
		super(aContext, aWidgetId, listener);
		// Each widget names its own campaign, so two widgets can show different campaigns.
		adHandler = new InternalAdHandler(new InternalAdItem(WidgetsSettings.getGbsettingsWidgetsCampainAndroidId(aWidgetId)), this);
	}

	@Override
	public void selfInit() {
	}
}
