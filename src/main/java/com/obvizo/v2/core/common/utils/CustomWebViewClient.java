package com.obvizo.v2.core.common.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * Web view client the app's screens extend. The screens register Javascript bridges on their web
 * views and name them in {@link #getJavascriptInterfaceNames()}; those bridges are meant for the
 * content the screen loads (its first page, local content, pages under the app's base URLs), so
 * when the view goes on to a page of another site they are withdrawn from it. The legacy bridges
 * old system web views add by themselves are always withdrawn.
 */
public class CustomWebViewClient extends WebViewClient {

	private static final String TAG = "CustomWebViewClient";

	private static final String[] SYSTEM_JAVASCRIPT_INTERFACES = { "searchBoxJavaBridge_", "accessibility", "accessibilityTraversal" };

	/**
	 * Scheme and host of the first page this client saw: the screen's own content.
	 */
	private String mFirstPageOrigin;

	/**
	 * Names of the Javascript bridges the screen registered on its web view. The default is
	 * none.
	 */
	protected String[] getJavascriptInterfaceNames() {
		return new String[] {};
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (view == null) {
			return;
		}
		for (String name : SYSTEM_JAVASCRIPT_INTERFACES) {
			view.removeJavascriptInterface(name);
		}
		String origin = getOrigin(url);
		if (mFirstPageOrigin == null) {
			mFirstPageOrigin = origin;
		}
		if (!mFirstPageOrigin.equals(origin) && !isAppPage(url)) {
			String[] names = getJavascriptInterfaceNames();
			if (names != null) {
				for (String name : names) {
					if (name != null) {
						GBLog.d(TAG, "Javascript bridge " + name + " withdrawn from " + url);
						view.removeJavascriptInterface(name);
					}
				}
			}
		}
	}

	private static String getOrigin(String url) {
		if (url == null) {
			return "";
		}
		Uri uri = Uri.parse(url);
		return uri.getScheme() + "://" + uri.getHost();
	}

	/**
	 * Local content (HTML loaded with a base URL, files, data and about pages) and pages under one
	 * of the app's base URLs count as the app's own pages.
	 */
	private static boolean isAppPage(String url) {
		if (!Utils.isStringValid(url)) {
			return true;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return true;
		}
		String appBaseUrl = GBLinksManager.getAppBaseURL();
		if (Utils.isStringValid(appBaseUrl) && url.startsWith(appBaseUrl)) {
			return true;
		}
		return Utils.isStringValid(GBLinksManager.getBaseUrlCorrespondingToUrl(url));
	}

	/**
	 * Empties the cache shared by every web view of the app (pages, scripts, images); the web
	 * views themselves are left as they are.
	 */
	public static void clearCache() {
		try {
			WebView webView = new WebView(GBApplication.getAppContext());
			webView.clearCache(true);
			webView.destroy();
		} catch (Exception e) {
			GBLog.e(TAG, "Web view cache not cleared", e);
		}
	}
}
