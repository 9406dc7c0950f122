package com.obvizo.v2.core.data.stats;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.links.GBLinkScheme;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the campaign (UTM) parameters a visit comes with: those of the link that started the
 * app and those of each link the app routes. When a link carries any of them they are sent to the
 * stats as a "utm_campaign" event.
 */
public class UTMParamsManager {

	private static final String TAG = "UTMParamsManager";
	private static final String EVENT_NAME = "utm_campaign";
	/**
	 * Only these query keys are read; each one is kept only when its value is a valid string.
	 */
	private static final String[] UTM_KEYS = { "utm_source", "utm_medium", "utm_campaign", "utm_term", "utm_content" };

	private static UTMParamsManager sInstance;

	private UTMParamsManager() {
	}

	public static synchronized UTMParamsManager getInstance() {
		if (sInstance == null) {
			sInstance = new UTMParamsManager();
		}
		return sInstance;
	}

	/**
	 * Starts a session: its campaign is taken from the data of the intent that opened the app, if
	 * it has one.
	 */
	public void startSession(Intent intent, Context context) {
		// An app opened without a data URI sends no event; the context is not used.
		if (intent != null && intent.getData() != null) {
			applyParams(readParams(intent.getData()));
		}
	}

	/**
	 * Called for every link routed inside the app.
	 */
	public void openedLink(GBLinkScheme scheme) {
		if (scheme == null) {
			return;
		}
		// The link's parsed query params come first; the raw url is read only when they hold no
		// UTM key.
		HashMap<String, String> params = new HashMap<String, String>();
		Map<String, String> linkParams = scheme.getQparams();
		if (linkParams != null) {
			for (String key : UTM_KEYS) {
				if (Utils.isStringValid(linkParams.get(key))) {
					params.put(key, linkParams.get(key));
				}
			}
		}
		if (params.isEmpty() && Utils.isStringValid(scheme.getUrl())) {
			params = readParams(Uri.parse(scheme.getUrl()));
		}
		applyParams(params);
	}

	private static HashMap<String, String> readParams(Uri uri) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			// getQueryParameter throws on opaque URIs such as mailto:, so those give no params.
			if (uri.isHierarchical()) {
				for (String key : UTM_KEYS) {
					String value = uri.getQueryParameter(key);
					if (Utils.isStringValid(value)) {
						params.put(key, value);
					}
				}
			}
		} catch (Exception e) {
			// Any error keeps the params found up to that point.
			GBLog.w(TAG, "Link parameters not readable: " + e.getMessage());
		}
		return params;
	}

	private void applyParams(HashMap<String, String> params) {
		// With no UTM key found, no event is sent at all.
		if (params.isEmpty()) {
			return;
		}
		GBLog.d(TAG, "campaign " + params);
		// A copy is sent, so the stats do not hold the map built here.
		StatsManager.getInstance().trackEventCustomParams(EVENT_NAME, new HashMap<String, String>(params));
	}
}
