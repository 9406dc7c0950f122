package com.obvizo.v2.modules.geoloc.interfaces;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The geofences (areas that trigger a notification when entered) of the geolocation module.
 */
public interface IGeofenceModuleManager {

	/**
	 * Sets up the geofences; hasGeofences tells whether there are any.
	 */
	void initGeofenceManager();

	boolean hasGeofences();

	void resetGeofences();

	/**
	 * Explains why background location is asked; the listener runs when the popup is closed.
	 */
	void initBackgroundLocationPopup(Activity activity, DialogInterface.OnClickListener listener);
}
