/*
 * Parses a DFP ad descriptor from JSON, storing the list, splash-screen and home publisher ids
 * when their keys exist and leaving each missing one null.
 */
package com.obvizo.v2.ads.core.providers.dfp;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

public class DfpAdItem extends AdItem {
	
	private static final String TAG = "DfpAdItem";

	private String listPublisherId;
	private String splashscreenPublisherId;
	private String homePublisherId;
	
	/**
	 * get() runs only after has() succeeds, so it returns a node. A non-text value still gives
	 * null from textValue(), and any exception is only logged, with the remaining fields left
	 * unset.
	 */
	public DfpAdItem(JsonNode adItem){
		
		mType = SettingsConstants.AdType.DFP;
		
		try {
			if (adItem.has("listPublisherId")){
				listPublisherId = adItem.get("listPublisherId").textValue();
			}
			if (adItem.has("splashscreenPublisherId")){
				splashscreenPublisherId = adItem.get("splashscreenPublisherId").textValue();
			}
			if (adItem.has("homePublisherId")){
				homePublisherId = adItem.get("homePublisherId").textValue();
			}
		} catch (Exception e) {
			GBLog.w(TAG, "publisherId impossible to get, campaign not retrieved");
		}
	
	}

	public String getListPublisherId() {
		return listPublisherId;
	}

	public String getSplashscreenPublisherId() {
		return splashscreenPublisherId;
	}

	public String getHomePublisherId() {
		return homePublisherId;
	}

}
