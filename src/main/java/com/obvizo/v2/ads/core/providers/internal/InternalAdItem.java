/*
 * Represents an internal ad campaign. It starts with only a campaign id, taken from the JSON key
 * "idCamp" or passed in directly, and completeAdItemWithJson later fills it with creative URLs.
 * There are four placements: banner, splash, home banner and home rectangle. Each has three
 * parallel lists (image, link and internal URL) indexed by creative position, with null wherever a
 * creative lacks that key. getIdentifier exposes the campaign id, and resetCampain drops every
 * list so another completeAdItemWithJson call can refill them.
 */
package com.obvizo.v2.ads.core.providers.internal;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.AdItem;

import java.util.ArrayList;

public class InternalAdItem extends AdItem {

	private static final String TAG = "InternalAdItem";
	
	private String campaignId;
	/**
	 * Set to true by completeAdItemWithJson for any non-null JSON and never cleared by
	 * resetCampain.
	 */
	private boolean isPreloadedData = false;
	
	/**
	 * For every placement, index i in the image, link and internal lists describes the same
	 * creative. All the lists stay null until completeAdItemWithJson sees that placement's key.
	 */
	private ArrayList<String> bannerImageUrl;
	private ArrayList<String> bannerLinkUrl;
	private ArrayList<String> bannerInternalUrl;
	private ArrayList<String> splashImageUrl;
	private ArrayList<String> splashLinkUrl;
	private ArrayList<String> splashInternalUrl;
	private ArrayList<String> homeBannerImageUrl;
	private ArrayList<String> homeBannerLinkUrl;
	private ArrayList<String> homeBannerInternalUrl;
	private ArrayList<String> homeRectangleImageUrl;
	private ArrayList<String> homeRectangleLinkUrl;
	private ArrayList<String> homeRectangleInternalUrl;
	private boolean downloadFinished = false;

	/**
	 * get() is used without has(), so an absent "idCamp" causes an exception that is caught and
	 * logged, leaving campaignId null.
	 */
	public InternalAdItem(JsonNode adItem){
		
		mType = SettingsConstants.AdType.INTERNAL;
		
		try {
			campaignId = adItem.get("idCamp").textValue();
		} catch (Exception e) {
			GBLog.w(TAG, "CampId impossible to get, campaign not retrieved");
		} 
		
	}
	
	/**
	 * Builds the campaign from a known id without JSON. All URL lists stay null until
	 * completeAdItemWithJson is called.
	 */
	public InternalAdItem(String id){
		
		mType = SettingsConstants.AdType.INTERNAL;
		
		campaignId = id;
	}
	
	/**
	 * A null argument changes nothing. Otherwise each placement's lists are replaced only when its
	 * key is present, so a placement missing from this JSON keeps whatever lists it had before.
	 * Example: "banner": [{"imageUrl":"a"},{"linkUrl":"b"}] gives bannerImageUrl [a, null],
	 * bannerLinkUrl [null, b] and bannerInternalUrl [null, null].
	 */
	public void completeAdItemWithJson(JsonNode campaignJson) {
		
		if (campaignJson != null){

            // The flag is set before any parsing, so it becomes true even when the JSON contains
            // none of the four placement keys.
            isPreloadedData = true;
			
			GBLog.v(TAG, "after banner and splash request");
			
			if (campaignJson.has("banner")) {
				JsonNode banner = campaignJson.get("banner");
				// The element count is also the starting capacity of all three lists for this
				// placement.
				int count = banner.size();
				bannerImageUrl = new ArrayList<String>(count);
				bannerLinkUrl = new ArrayList<String>(count);
				bannerInternalUrl = new ArrayList<String>(count);
				for (int i = 0; i < count; i++) {
					JsonNode currentBanner = banner.get(i);
					if (currentBanner.has("imageUrl")) {
						// add(i, ...) appends here, because each list already holds exactly i
						// entries when creative i is processed.
						bannerImageUrl.add(i, currentBanner.get("imageUrl").textValue());
					} else {
						// The null placeholder keeps the three lists the same length, so an index
						// stays valid across all of them.
						bannerImageUrl.add(i, null);
					}
					if (currentBanner.has("linkUrl")) {
						bannerLinkUrl.add(i, currentBanner.get("linkUrl").textValue());
					} else {
						bannerLinkUrl.add(i, null);
					}
					if (currentBanner.has("internalUrl")) {
						bannerInternalUrl.add(i, currentBanner.get("internalUrl").textValue());
					} else {
						bannerInternalUrl.add(i, null);
					}
				}
			}
			
			if (campaignJson.has("splash")) {
				JsonNode splash = campaignJson.get("splash");
				// Splash creatives follow the same parallel-list pattern as banners.
				int count = splash.size();
				splashImageUrl = new ArrayList<String>(count);
				splashLinkUrl = new ArrayList<String>(count);
				splashInternalUrl = new ArrayList<String>(count);
				for (int i = 0; i < count; i++) {
					JsonNode currentSplash = splash.get(i);
					if (currentSplash.has("imageUrl")) {
						splashImageUrl.add(i, currentSplash.get("imageUrl").textValue());
					} else {
						splashImageUrl.add(i, null);
					}
					if (currentSplash.has("linkUrl")) {
						splashLinkUrl.add(i, currentSplash.get("linkUrl").textValue());
					} else {
						splashLinkUrl.add(i, null);
					}
					if (currentSplash.has("internalUrl")) {
						splashInternalUrl.add(i, currentSplash.get("internalUrl").textValue());
					} else {
						splashInternalUrl.add(i, null);
					}
				}
			}
			
			if (campaignJson.has("homebanner")) {
				JsonNode homebanner = campaignJson.get("homebanner");
				// Home banner creatives use the "homebanner" key, with the same parallel lists.
				int count = homebanner.size();
				homeBannerImageUrl = new ArrayList<String>(count);
				homeBannerLinkUrl = new ArrayList<String>(count);
				homeBannerInternalUrl = new ArrayList<String>(count);
				for (int i = 0; i < count; i++) {
					JsonNode currentHomeBanner = homebanner.get(i);
					if (currentHomeBanner.has("imageUrl")) {
						homeBannerImageUrl.add(i, currentHomeBanner.get("imageUrl").textValue());
					} else {
						homeBannerImageUrl.add(i, null);
					}
					if (currentHomeBanner.has("linkUrl")) {
						homeBannerLinkUrl.add(i, currentHomeBanner.get("linkUrl").textValue());
					} else {
						homeBannerLinkUrl.add(i, null);
					}
					if (currentHomeBanner.has("internalUrl")) {
						homeBannerInternalUrl.add(i, currentHomeBanner.get("internalUrl").textValue());
					} else {
						homeBannerInternalUrl.add(i, null);
					}
				}
			}
			
			if (campaignJson.has("homerectangle")) {
				JsonNode homerectangle = campaignJson.get("homerectangle");
				// Home rectangle creatives use the "homerectangle" key, with the same parallel
				// lists.
				int count = homerectangle.size();
				homeRectangleImageUrl = new ArrayList<String>(count);
				homeRectangleLinkUrl = new ArrayList<String>(count);
				homeRectangleInternalUrl = new ArrayList<String>(count);
				for (int i = 0; i < count; i++) {
					JsonNode currentHomeRectangle = homerectangle.get(i);
					if (currentHomeRectangle.has("imageUrl")) {
						homeRectangleImageUrl.add(i, currentHomeRectangle.get("imageUrl").textValue());
					} else {
						homeRectangleImageUrl.add(i, null);
					}
					if (currentHomeRectangle.has("linkUrl")) {
						homeRectangleLinkUrl.add(i, currentHomeRectangle.get("linkUrl").textValue());
					} else {
						homeRectangleLinkUrl.add(i, null);
					}
					if (currentHomeRectangle.has("internalUrl")) {
						homeRectangleInternalUrl.add(i, currentHomeRectangle.get("internalUrl").textValue());
					} else {
						homeRectangleInternalUrl.add(i, null);
					}
				}
			}
			
		}
		
	}
	
	public boolean isPreloadedData() {
		return isPreloadedData;
	}


	public ArrayList<String> getBannerImageUrl() {
		return bannerImageUrl;
	}

	public ArrayList<String> getBannerLinkUrl() {
		return bannerLinkUrl;
	}

	public ArrayList<String> getBannerInternalUrl() {
		return bannerInternalUrl;
	}

	public ArrayList<String> getSplashImageUrl() {
		return splashImageUrl;
	}

	public ArrayList<String> getSplashLinkUrl() {
		return splashLinkUrl;
	}

	public ArrayList<String> getSplashInternalUrl() {
		return splashInternalUrl;
	}
	
	public ArrayList<String> getHomeBannerImageUrl() {
		return homeBannerImageUrl;
	}

	public ArrayList<String> getHomeBannerLinkUrl() {
		return homeBannerLinkUrl;
	}

	public ArrayList<String> getHomeBannerInternalUrl() {
		return homeBannerInternalUrl;
	}

	public ArrayList<String> getHomeRectangleImageUrl() {
		return homeRectangleImageUrl;
	}

	public ArrayList<String> getHomeRectangleLinkUrl() {
		return homeRectangleLinkUrl;
	}

	public ArrayList<String> getHomeRectangleInternalUrl() {
		return homeRectangleInternalUrl;
	}

	public String getCampaignId() {
		return campaignId;
	}


	/**
	 * The identifier is the campaign id, so it is null when "idCamp" could not be read.
	 */
	@Override
	public String getIdentifier() {
		return getCampaignId();
	}

	// Clears all loaded ad urls
	public void resetCampain() {
		// campaignId and isPreloadedData are left as they are, so isPreloadedData() can still
		// return true while every list getter returns null until completeAdItemWithJson runs
		// again.
		bannerImageUrl = null;
		bannerLinkUrl = null;
		bannerInternalUrl = null;
		splashImageUrl = null;
		splashLinkUrl = null;
		splashInternalUrl = null;
		homeBannerImageUrl = null;
		homeBannerLinkUrl = null;
		homeBannerInternalUrl = null;
		homeRectangleImageUrl = null;
		homeRectangleLinkUrl = null;
		homeRectangleInternalUrl = null;
	}

}
