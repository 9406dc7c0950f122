/*
 * Connects the core app to the geolocation features: the location alert popup through
 * GBLocationAlertPopupManager, location permission checks and requests, and the geofence manager.
 * Foreground and background location are requested separately, under codes 1 and 2, so an
 * activity's permission result can tell them apart. The foreground grant counts as the location
 * permission, and the module always reports that it has geofences.
 */
package com.obvizo.v2.geoloc.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LiveData;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.geoloc.geofence.GBGeofenceManager;
import com.obvizo.v2.geoloc.manager.GBLocationAlertPopupManager;
import com.obvizo.v2.modules.geoloc.interfaces.IGeofenceModuleManager;
import com.obvizo.v2.modules.geoloc.interfaces.IGeolocModuleInterface;

/**
 * Bridge of the geolocation module: the settings' location alert popup, then the location
 * permissions (request code 1 for the foreground one, as SplashscreenActivity expects), and the
 * geopushes' geofences (GBGeofenceManager).
 */
public class GBGeolocModuleBridge implements IGeolocModuleInterface {

	private static final int REQUEST_FOREGROUND_LOCATION = 1;
	private static final int REQUEST_BACKGROUND_LOCATION = 2;

	@Override
	public void initLocationAlertPopup(Context context) {
		GBLocationAlertPopupManager.INSTANCE.initLocationAlertPopup(context);
	}

	@Override
	public LiveData<Boolean> isPopupInitialized() {
		return GBLocationAlertPopupManager.INSTANCE.isPopupInitialized();
	}

	@Override
	public boolean isLocationPermissionGranted() {
		// The location permission means the foreground one, so background access is not needed for
		// this check.
		return isForegroundPermissionGranted();
	}

	@Override
	public boolean isForegroundPermissionGranted() {
		// Either precise or approximate access counts as granted.
		return PermissionsUtils.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
				|| PermissionsUtils.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@Override
	public void requestLocationPermissionFromActivity(Activity activity) {
		// Both permissions go in one request, so the user may grant approximate access only, and
		// that still passes the check above.
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_FOREGROUND_LOCATION);
	}

	@Override
	public void requestBackgroundLocationPermissionFromActivity(Activity activity) {
		// Background location gets its own request with code 2, apart from the foreground request.
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_BACKGROUND_LOCATION);
	}

	@Override
	public void showToastForLocationPermission() {
		Toast.makeText(GBApplication.getAppContext(), R.string.location_permission_needed, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean hasGeofenceModule() {
		// True because this module includes GBGeofenceManager.
		return true;
	}

	@Override
	public IGeofenceModuleManager getGeofenceModuleManager() {
		// Always the shared singleton, so geofences registered through one caller are seen by all.
		return GBGeofenceManager.getInstance();
	}
}
