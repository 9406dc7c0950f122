package com.obvizo.v2.modules.commerce.interfaces;

import com.obvizo.v2.modules.IWidgetsFactoryModule;

import android.app.Activity;

import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos;
import com.obvizo.v2.core.users.data.GBApiUserManager;

/**
 * What the core asks of the commerce module through its bridge.
 */
public interface ICommerceModuleInterface {

	void initCommerceModule();

	/**
	 * Reminds the user of a cart left with products in it.
	 */
	void initBagReminder(Activity activity);

	ICommerceLinksManager getCommerceLinksManager();

	ICommerceUserLogin getCommerceUserLoginV2();

	/**
	 * The bag whose count feeds the bag links of the menus and the navbar.
	 */
	ICommerceBagModule getBagModule();

	/**
	 * The user API of commerce accounts, used in place of the classic one.
	 */
	GBApiUserManager generateAPIUserManager();

	void clearCache();

	/** The commerce widgets of the home screens. */
	IWidgetsFactoryModule getWidgetsFactoryModule();

	/**
	 * A second widgets factory, apart from getWidgetsFactoryModule; each knows only its own
	 * widgets and gives null for others.
	 */
	IWidgetsFactoryModule getCommerceWidgetsModule();

	/**
	 * The shop's base infos (currency, …); null before they are loaded.
	 */
	GBCommerceBaseInfos getCommerceBaseInfos();

	/** Price and weight formatting of the shop. */
	ICommerceUtils getCommerceUtils();
}
