/*
 * Implements the AdMob module's interface on top of AdmobAdHandler. Interstitials go through one
 * of two AbsAdUserActionHandler fields, and banners go through createAdAdmod or createAdDfp. Each
 * path builds an AdmobAdHandler for the item, then asks it for splash content in the given
 * activity or for banner content on the application context. AdMob items get their handler from
 * AdmobAdHandler.forItem, while DFP items build it from the item's list, home and splash publisher
 * ids, in that order. Constructing the bridge initializes the Mobile Ads SDK, so an instance must
 * exist before any of these calls.
 */
package com.obvizo.v2.ads.module.ads.admob;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdHandler;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.module.NativeAdsIndicatorFactory2;
import com.obvizo.v2.ads.module.ads.admob.Interfaces.IAdmobModuleInterface;
import com.obvizo.v2.ads.module.ads.facebook.GBFacebookAdModuleManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory2;

/**
 * Bridge of the AdMob module, loaded by name by GBAdmobModuleManager.
 */
public class GBAdmobModuleBridge implements IAdmobModuleInterface {

	private static final String TAG = "GBAdmobModuleBridge";

	private final AbsAdUserActionHandler admobHandler = new AbsAdUserActionHandler() {
		@Override
		public void showInterstitial(Activity activity, AdItem item, AdsHandlerListener listener) {
			// The cast expects an AdmobAdItem, and any other AdItem throws ClassCastException
			// here.
			AdmobAdHandler.forItem((AdmobAdItem) item, listener).getSplashAdContent(activity);
		}
	};

	private final AbsAdUserActionHandler dfpHandler = new AbsAdUserActionHandler() {
		@Override
		public void showInterstitial(Activity activity, AdItem item, AdsHandlerListener listener) {
			DfpAdItem dfpItem = (DfpAdItem) item;
			// The constructor takes the publisher ids in the order list, home, splash, and
			// createAdDfp below uses the same order.
			new AdmobAdHandler(dfpItem.getListPublisherId(), dfpItem.getHomePublisherId(), dfpItem.getSplashscreenPublisherId(), listener)
					.getSplashAdContent(activity);
		}
	};

	public GBAdmobModuleBridge() {
		// Runs once per bridge instance, on the application context rather than an activity.
		MobileAds.initialize(GBApplication.getAppContext());
	}

	@Override
	public AbsAdUserActionHandler getAdmodHandler() {
		return admobHandler;
	}

	@Override
	public AbsAdUserActionHandler getDfpHandler() {
		return dfpHandler;
	}

	@Override
	public INativeAdsIndicatorsFactory2 getNativeAdsIndicatorFactory2() {
		// The Kotlin object's single instance is reached from Java through INSTANCE, so every
		// caller shares one factory.
		return NativeAdsIndicatorFactory2.INSTANCE;
	}

	@Override
	public void createAdAdmod(AdmobAdItem item, AdsHandlerListener listener) {
		AdmobAdHandler.forItem(item, listener).getBannerAdContent(GBApplication.getAppContext());
	}

	@Override
	public void createAdDfp(DfpAdItem item, AdsHandlerListener listener) {
		new AdmobAdHandler(item.getListPublisherId(), item.getHomePublisherId(), item.getSplashscreenPublisherId(), listener)
				.getBannerAdContent(GBApplication.getAppContext());
	}

	/**
	 * This only logs whether GBFacebookAdModuleManager reports its module activated; no mediation
	 * setup happens here.
	 */
	@Override
	public void initializeFacebookMediation() {
		// The Facebook adapter of the mediation comes with the Facebook ads module
		GBLog.i(TAG, "Facebook mediation " + (GBFacebookAdModuleManager.getInstance().isModuleActivated() ? "on" : "off"));
	}
}
