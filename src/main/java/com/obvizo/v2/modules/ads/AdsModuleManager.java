package com.obvizo.v2.modules.ads;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;

/**
 * Manager of the ads module. The module is off when it is not built in or when the settings give
 * no ads (neither a strategy nor external ad networks).
 */
public class AdsModuleManager extends AbsBaseModuleManager<IAdsModuleInterface> {

	private static AdsModuleManager sInstance;

	/**
	 * Synchronized so that only one manager, and one bridge lookup, ever exists.
	 */
	public static synchronized AdsModuleManager getInstance() {
		if (sInstance == null) {
			sInstance = new AdsModuleManager();
		}
		return sInstance;
	}

	@Override
	public String getModuleName() {
		return "GBAdsModule";
	}

	@Override
	public String getBridgeClassName() {
		return "com.obvizo.v2.ads.module.AdsModuleBridge";
	}

	@Override
	protected boolean isEnabledInSettings() {
		// One strategy entry, or any external ad networks setting, is enough to turn the module
		// on.
		return Settings.getGbsettingsAdsStrategyCount() > 0 || Settings.getGbsettingsAdsExternal() != null;
	}
}
