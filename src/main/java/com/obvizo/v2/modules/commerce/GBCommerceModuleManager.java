package com.obvizo.v2.modules.commerce;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.commerce.interfaces.ICommerceModuleInterface;

/**
 * Manager of the commerce module (shop, cart, commerce accounts). The module is off when it is
 * not built in or when the settings have no commerce section and no commerce accounts.
 */
public class GBCommerceModuleManager extends AbsBaseModuleManager<ICommerceModuleInterface> {

	private static GBCommerceModuleManager sInstance;

	/**
	 * Synchronized so that only one manager, and one bridge lookup, ever exists.
	 */
	public static synchronized GBCommerceModuleManager getInstance() {
		if (sInstance == null) {
			sInstance = new GBCommerceModuleManager();
		}
		return sInstance;
	}

	@Override
	public String getModuleName() {
		return "GBCommerceModule";
	}

	@Override
	public String getBridgeClassName() {
		return "com.obvizo.v2.commerce.module.GBCommerceModuleBridge";
	}

	@Override
	protected boolean isEnabledInSettings() {
		// Any one of three is enough: a commerce section, a commerce profile section, or commerce
		// as login type, even with no commerce section.
		return Settings.isModulePresent(SettingsConstants.ModuleType.COMMERCE)
				|| Settings.isModulePresent(SettingsConstants.ModuleType.PROFILE_COMMERCE)
				|| Settings.getGbsettingsLoginType() == SettingsConstants.UserApiType.COMMERCE;
	}
}
