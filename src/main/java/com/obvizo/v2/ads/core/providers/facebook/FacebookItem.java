/*
 * Reads a Facebook placement id and an index from JSON, keeping index 3 when the index cannot be
 * read.
 */
package com.obvizo.v2.ads.core.providers.facebook;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

public class FacebookItem extends AdItem {
	
	private String TAG = FacebookItem.class.getSimpleName();
	
    private String mPlacementId;
    private int mIndex = 3;
	
	public FacebookItem(JsonNode adItem){
		
		mType = SettingsConstants.AdType.FACEBOOK;
		
		try {
        	// No has() check guards these reads. If "placementId" is absent, get() returns null
        	// and the exception is caught, so the id stays null and mIndex keeps 3. asInt(3) also
        	// falls back to 3 for a value that cannot be converted.
        	mPlacementId = adItem.get("placementId").textValue();
        	mIndex = adItem.get("index").asInt(3);
		} catch (Exception e) {
			GBLog.w(TAG, "placementId impossible to get, campaign not retrieved");
		}
	
	}
	
}
