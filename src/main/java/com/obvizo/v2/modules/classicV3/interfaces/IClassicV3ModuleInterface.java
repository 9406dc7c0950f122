package com.obvizo.v2.modules.classicV3.interfaces;

import com.obvizo.v2.modules.IWidgetsFactoryModule;

/**
 * What the core asks of the classic v3 module (v3 users, subscriptions, restricted content)
 * through its bridge.
 */
public interface IClassicV3ModuleInterface {

	/**
	 * Each getter hands one part of the module to the core, which reaches the module only through
	 * this bridge.
	 */
	IClassicV3UserManager getClassicV3UserManager();

	IClassicV3UserLogin getClassicV3UserLogin();

	IClassicV3SubscriptionsManager getSubscriptionsManager();

	IClassicV3ContentManager getClassicV3ContentManager();

	IClassicV3NavigationController getNavigationController();

	/** The v3 widgets (subscription promo) of the home screens. */
	IWidgetsFactoryModule getClassicV3WidgetsModule();
}
