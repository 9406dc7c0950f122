package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.obvizo.v2.GBApplication;

/**
 * Chrome client of the app's web pages: the page's console goes to the log and a page asking for
 * the location gets it once the user allows it for the page's origin (refused when no screen can ask).
 */
public class CustomWebChromeClient extends WebChromeClient {

	private static final String TAG = "CustomWebChromeClient";

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		GBLog.d(TAG, consoleMessage.message() + " (" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		Activity activity = GBApplication.getForegroundActivity();
		if (activity == null) {
			callback.invoke(origin, false, false);
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(origin)
				.setMessage("This page wants to use your location.")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}
}
