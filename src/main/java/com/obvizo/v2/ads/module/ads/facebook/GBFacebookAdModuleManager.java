package com.obvizo.v2.ads.module.ads.facebook;

import com.obvizo.v2.ads.module.ads.facebook.Interfaces.IFacebookAdModuleInterface;
import com.obvizo.v2.modules.AbsBaseModuleManager;

/**
 * Manager of the Facebook Audience Network ads module (not part of this build: its SDK is not
 * served, so the module reports itself off).
 */
public class GBFacebookAdModuleManager extends AbsBaseModuleManager<IFacebookAdModuleInterface> {

	private static GBFacebookAdModuleManager sInstance;

	/**
	 * Created lazily. The method is synchronized, so two threads get the same instance.
	 */
	public static synchronized GBFacebookAdModuleManager getInstance() {
		if (sInstance == null) {
			sInstance = new GBFacebookAdModuleManager();
		}
		return sInstance;
	}

	@Override
	public String getModuleName() {
		return "GBFacebookAdModule";
	}

	@Override
	public String getBridgeClassName() {
		// The bridge is named by string, not by import, so this must match its fully qualified
		// name.
		return "com.obvizo.v2.ads.module.ads.facebook.GBFacebookAdModuleBridge";
	}
}
