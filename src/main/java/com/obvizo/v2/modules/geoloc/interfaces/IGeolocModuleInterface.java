package com.obvizo.v2.modules.geoloc.interfaces;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LiveData;

/**
 * What the core asks of the geolocation module (location permissions, the location alert popup,
 * geofences) through its bridge.
 */
public interface IGeolocModuleInterface {

	/**
	 * Shows the settings' location message once, if there is one.
	 */
	void initLocationAlertPopup(Context context);

	/**
	 * False while the location alert popup waits for the user, true once it is done with.
	 */
	LiveData<Boolean> isPopupInitialized();

	/**
	 * GBGeolocModuleBridge answers the same as isForegroundPermissionGranted: fine or coarse
	 * location.
	 */
	boolean isLocationPermissionGranted();

	boolean isForegroundPermissionGranted();

	void requestLocationPermissionFromActivity(Activity activity);

	void requestBackgroundLocationPermissionFromActivity(Activity activity);

	void showToastForLocationPermission();

	/**
	 * Tells whether this module carries geofences, before getGeofenceModuleManager is used.
	 */
	boolean hasGeofenceModule();

	IGeofenceModuleManager getGeofenceModuleManager();
}
