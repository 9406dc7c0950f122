/*
 * Singleton manager that gives AbsBaseModuleManager the AdMob module's name and the bridge class
 * to load for it.
 */
package com.obvizo.v2.ads.module.ads.admob;

import com.obvizo.v2.ads.module.ads.admob.Interfaces.IAdmobModuleInterface;
import com.obvizo.v2.modules.AbsBaseModuleManager;

/**
 * Manager of the AdMob module (Google Mobile Ads: AdMob and DFP ad units).
 */
public class GBAdmobModuleManager extends AbsBaseModuleManager<IAdmobModuleInterface> {

	private static GBAdmobModuleManager sInstance;

	/**
	 * Creates the instance lazily; synchronized so concurrent first calls share one manager.
	 */
	public static synchronized GBAdmobModuleManager getInstance() {
		if (sInstance == null) {
			sInstance = new GBAdmobModuleManager();
		}
		return sInstance;
	}

	@Override
	public String getModuleName() {
		return "GBAdmobModule";
	}

	@Override
	public String getBridgeClassName() {
		// Must stay equal to GBAdmobModuleBridge's fully qualified name, since the bridge is named
		// only by this string.
		return "com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleBridge";
	}
}
