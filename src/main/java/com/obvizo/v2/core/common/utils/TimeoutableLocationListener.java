package com.obvizo.v2.core.common.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Location listener that gives up after a timeout. Every fix is passed on to the
 * {@link GeolocationListener}; once a usable fix (accuracy known and under
 * {@link #MAX_USABLE_ACCURACY} metres) has come, the listener unregisters and the timeout is
 * cancelled. If no usable fix comes in time, the listener unregisters and reports a failure.
 */
public class TimeoutableLocationListener implements LocationListener {

	private static final String TAG = "TimeoutableLocationListener";

	/**
	 * Same bound as the stats: a fix less precise than this does not end the wait.
	 */
	private static final float MAX_USABLE_ACCURACY = 5000f;

	public interface GeolocationListener {
		void onLocationChanged(Location location);

		void onLocationFailed(String providerName);
	}

	private final LocationManager locationManager;
	private final GeolocationListener geolocationListener;
	/**
	 * The timeout runs on the main thread.
	 */
	private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
	/**
	 * Once set, no later fix and no timeout reaches the GeolocationListener again.
	 */
	private boolean finished = false;
	private String lastProvider;

	private final Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			if (!finished) {
				finished = true;
				stopUpdates();
				GBLog.i(TAG, "no usable location before the timeout");
				// The provider named is that of the last fix or the last disabled provider. It is
				// null when neither has happened.
				geolocationListener.onLocationFailed(lastProvider);
			}
		}
	};

	public TimeoutableLocationListener(LocationManager locationManager, long timeoutMillis, GeolocationListener geolocationListener) {
		this.locationManager = locationManager;
		this.geolocationListener = geolocationListener;
		// The countdown starts here, not when updates are requested, so a late registration
		// shortens the wait.
		timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (finished || location == null) {
			return;
		}
		lastProvider = location.getProvider();
		// An accuracy of 0 is taken as unknown, not as perfect. A 30 m fix ends the wait; a 6000 m
		// fix is passed on, but the wait goes on.
		boolean usable = location.hasAccuracy() && location.getAccuracy() != 0 && location.getAccuracy() < MAX_USABLE_ACCURACY;
		if (usable) {
			finished = true;
			timeoutHandler.removeCallbacks(timeoutRunnable);
			stopUpdates();
		}
		// Every fix, usable or not, is passed on. A usable fix arrives after unregistering, so it
		// is the last one the GeolocationListener gets.
		geolocationListener.onLocationChanged(location);
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		lastProvider = provider;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	private void stopUpdates() {
		try {
			// A failure to unregister is only logged, so the final fix or the failure still
			// reaches the GeolocationListener.
			locationManager.removeUpdates(this);
		} catch (Exception e) {
			GBLog.w(TAG, "could not remove location updates: " + e.getMessage());
		}
	}
}
