package com.obvizo.v2.core.common.utils;

import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the app's web pages: the page's console goes to the log and the location is
 * given to pages that ask for it (the app holds the permission or the system refuses it).
 */
public class CustomWebChromeClient extends WebChromeClient {

	private static final String TAG = "CustomWebChromeClient";

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		GBLog.d(TAG, consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		callback.invoke(origin, true, false);
	}
}
