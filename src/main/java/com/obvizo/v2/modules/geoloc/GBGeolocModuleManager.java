/*
 * Gives the base module manager the geolocation module's name and bridge class, behind one shared
 * instance made on first use.
 */
package com.obvizo.v2.modules.geoloc;

import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.geoloc.interfaces.IGeolocModuleInterface;

/**
 * Manager of the geolocation module (location permissions, location alert popup, geofences).
 */
public class GBGeolocModuleManager extends AbsBaseModuleManager<IGeolocModuleInterface> {

	private static GBGeolocModuleManager sInstance;

	/**
	 * Synchronized so that two first calls at once cannot make two instances.
	 */
	public static synchronized GBGeolocModuleManager getInstance() {
		if (sInstance == null) {
			sInstance = new GBGeolocModuleManager();
		}
		return sInstance;
	}

	@Override
	public String getModuleName() {
		return "GBGeolocModule";
	}

	@Override
	public String getBridgeClassName() {
		return "com.obvizo.v2.geoloc.module.GBGeolocModuleBridge";
	}
}
