package com.obvizo.v2.ads.core.widgets.data;

import android.view.View;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * The widget item of an ad widget: the banner view a network gave.
 */
public class GBWidgetAds extends GBWidgetItem {

	/**
	 * Set only through the Builder. It stays null when none was given, and the cell then stays
	 * empty.
	 */
	private View adView;

	public View getAdView() {
		return adView;
	}

	public static class Builder extends GBWidgetItem.Builder<Builder> {

		public Builder(String widgetId, int widgetItemType) {
			super(new GBWidgetAds(), widgetId, widgetItemType);
		}

		public Builder setAdView(View adView) {
			((GBWidgetAds) itemBuilt).adView = adView;
			return this;
		}
	}
}
