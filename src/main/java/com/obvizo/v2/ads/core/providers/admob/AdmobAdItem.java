/*
 * Builds an AdMob ad descriptor from one JSON node, storing up to five unit ids: banner,
 * interstitial, home, app open and native. Each id is read only when its key is present, so a
 * missing key leaves that field null. In sandbox apps, an id that passes Utils.isStringValid is
 * replaced by a fixed AdMob test unit id of the same ad format. The getters return the stored
 * values as they are.
 */
package com.obvizo.v2.ads.core.providers.admob;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

public class AdmobAdItem extends AdItem {
	
	private static final String TAG = "AdmobAdItem";
	private String bannerId;
	private String interstitialId;
	private String homePublisherId;
	private String openPublisherId;
	private String nativeId;
	
	/**
	 * All five keys are read in turn inside one try block, so an exception partway through leaves
	 * the later ids null and only logs a warning. textValue() gives null when a key holds a
	 * non-text value, such as a number.
	 */
	public AdmobAdItem(JsonNode adItem){
		
		// The type is set before parsing, so the item reports ADMOB even when parsing fails.
		mType = SettingsConstants.AdType.ADMOB;
		
		try {
			if (adItem.has("publisherId")) {
				bannerId = adItem.path("publisherId").textValue();
				
				// Sandbox apps use Admob's own test banner ad id
				if(GBApplication.isSandboxApp() && Utils.isStringValid(bannerId)) {
					bannerId = "ca-app-pub-3940256099942544/6300978111";
				}
			}
			if (adItem.has("splashscreenPublisherId")){
				// The interstitial id comes from the splashscreenPublisherId key, not from a key
				// named after interstitials.
				interstitialId = adItem.path("splashscreenPublisherId").textValue();
				
				// Sandbox apps use Admob's own test interstitial ad id
				if(GBApplication.isSandboxApp() && Utils.isStringValid(interstitialId)) {
					interstitialId = "ca-app-pub-3940256099942544/1033173712";
				}
			}
			if (adItem.has("homePublisherId")){
				homePublisherId = adItem.path("homePublisherId").textValue();
				
				// Sandbox apps use Admob's own test banner ad id
				if(GBApplication.isSandboxApp() && Utils.isStringValid(homePublisherId)) {
					// The home slot reuses the banner test id, because it is a banner placement
					// too.
					homePublisherId = "ca-app-pub-3940256099942544/6300978111";
				}
			}
			if (adItem.has("openPublisherId")){
				openPublisherId = adItem.path("openPublisherId").textValue();
				
				// Sandbox apps use Admob's own test app open ad id
				if(GBApplication.isSandboxApp() && Utils.isStringValid(openPublisherId)) {
					openPublisherId = "ca-app-pub-3940256099942544/9257395921";
				}
			}
			if (adItem.has("nativeAdId")){
				nativeId = adItem.path("nativeAdId").textValue();
				
				// Sandbox apps use Admob's own test native ad id
				if(GBApplication.isSandboxApp() && Utils.isStringValid(nativeId)) {
					nativeId = "ca-app-pub-3940256099942544/2247696110";
				}
			}
		} catch (Exception e) {
			GBLog.w(TAG, "publisherId impossible to get, campaign not retrieved");
		}
		
		
		
	}

	public String getBannerId() {
		return bannerId;
	}
	public String getInterstitialId() {
		return interstitialId;
	}
	public String getHomePublisherId() {
		return homePublisherId;
	}
	public String getOpenPublisherId() {
		return openPublisherId;
	}
	public String getNativeId() {
		return nativeId;
	}



}
