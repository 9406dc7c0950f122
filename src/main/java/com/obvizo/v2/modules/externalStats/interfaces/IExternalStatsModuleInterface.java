/*
 * Gives the core one entry point to the analytics providers: the providers are set up, tracking
 * follows an activity's start and stop, and page views, events, sharing, search, location and
 * account changes are passed through, while commerce events go through their own interface.
 */
package com.obvizo.v2.modules.externalStats.interfaces;

import android.app.Activity;
import android.location.Location;

import com.obvizo.v2.core.data.stats.StatsManager;

import java.util.HashMap;

/**
 * What the core's stats hand to the external stats module (analytics providers) through its
 * bridge.
 */
public interface IExternalStatsModuleInterface {

	void initExternalProviders();

	void startTrackingExternalStats(Activity activity);

	void stopTrackingExternalStats(Activity activity);

	void trackPageView(String contentDescription, String contentTitle);

	void trackEventExternalStats(String category, String action, String label);

	void trackEventWithCustomParams(String eventName, HashMap<String, String> params);

	void trackSharingExternalStats(StatsManager.SharedStatsItem sharedItem);

	void trackSearch(StatsManager.SearchStatsItem searchStatsItem);

	void trackLocation(Location location);

	void trackLogin(String method);

	void trackSignUp(String method);

	void trackLogout();

	/**
	 * Turns the providers' tracking on or off to match the user's consent.
	 */
	void updateTrackingConsent(boolean trackingEnabled);

	ICommerceStatsInterface getCommerceStatsManager();
}
