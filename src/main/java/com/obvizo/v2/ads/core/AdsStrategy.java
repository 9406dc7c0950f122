/*
 * Builds the campaign list once, on the first getInstance, from the "ads.strategy" JSON array in
 * the settings through the ads module's factory. reset makes the next getInstance read the
 * settings again.
 */
package com.obvizo.v2.ads.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The campaigns of the settings' "ads.strategy", in the order the placements try them.
 */
public class AdsStrategy {

	private static AdsStrategy sInstance;

	private final List<AdItem> mAdItems = new ArrayList<>();

	public static synchronized AdsStrategy getInstance() {
		if (sInstance == null) {
			sInstance = new AdsStrategy();
		}
		return sInstance;
	}

	public static synchronized void reset() {
		sInstance = null;
	}

	private AdsStrategy() {
		JsonNode strategy = Settings.getGbsettingsAdsStrategy();
		if (strategy != null) {
			for (JsonNode node : strategy) {
				AdItem item = AdsModuleManager.getInstance().getBridgeImplementation().factoryAdItemsFromJson(node);
				// Entries the factory cannot turn into a campaign are dropped, and the rest keep
				// their order.
				if (item != null) {
					mAdItems.add(item);
				}
			}
		}
	}

	public List<AdItem> getAdItems() {
		// The live list is returned; the placements index into it while walking the campaigns.
		return mAdItems;
	}

	/**
	 * The first campaign of that provider's class, or null.
	 */
	public <T extends AdItem> T getFirstAdItem(Class<T> type) {
		for (AdItem item : mAdItems) {
			// isInstance also matches subclasses of the requested type.
			if (type.isInstance(item)) {
				return type.cast(item);
			}
		}
		return null;
	}
}
