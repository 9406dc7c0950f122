package com.obvizo.v2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.obvizo.v2.core.common.utils.GBLog;

import java.util.List;

/**
 * Keeps the connection to the device browser's Custom Tabs service while the root screen is
 * shown: the root binds it when created and unbinds it when destroyed. While connected, links are
 * opened in a Custom Tab with the session made here; without a browser that offers the service,
 * the app's own browser is used.
 */
public class CustomTabsServiceController {

	private static final String TAG = "CustomTabsServiceController";

	private static CustomTabsServiceController sInstance;

	private CustomTabsClient mClient;
	private CustomTabsSession mSession;
	private CustomTabsServiceConnection mConnection;

	private CustomTabsServiceController() {
	}

	/**
	 * Created lazily. The method is synchronized so that every thread gets the same instance.
	 */
	public static synchronized CustomTabsServiceController instance() {
		if (sInstance == null) {
			sInstance = new CustomTabsServiceController();
		}
		return sInstance;
	}

	/**
	 * Binds to the Custom Tabs service of the default browser (or the first browser that offers
	 * one). Does nothing when already bound or when no browser offers the service.
	 */
	public void bindCustomTabsService(Context context) {
		// mConnection doubles as the bound flag: it is set before binding and cleared when the
		// bind fails or on unbind.
		if (mConnection != null) {
			return;
		}
		String packageName = CustomTabsClient.getPackageName(context, null);
		if (packageName == null) {
			GBLog.d(TAG, "No browser offers Custom Tabs");
			return;
		}
		mConnection = new CustomTabsServiceConnection() {
			@Override
			public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
				mClient = client;
				// The warm-up and the session are made once per connection and are lost on
				// disconnect.
				mClient.warmup(0L);
				mSession = mClient.newSession(null);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// mConnection stays set, so a later bind call does nothing until unbind is called.
				mClient = null;
				mSession = null;
			}
		};
		try {
			// A false result means nothing was bound; clearing the connection lets a later call
			// try again.
			if (!CustomTabsClient.bindCustomTabsService(context, packageName, mConnection)) {
				mConnection = null;
			}
		} catch (SecurityException e) {
			GBLog.w(TAG, "Custom Tabs service cannot be bound: " + e.getMessage());
			mConnection = null;
		}
	}

	public void unbindCustomTabsService(Context context) {
		if (mConnection == null) {
			return;
		}
		try {
			// unbindService throws IllegalArgumentException for a connection it does not know. The
			// fields are cleared in either case.
			context.unbindService(mConnection);
		} catch (IllegalArgumentException e) {
			GBLog.w(TAG, "Custom Tabs service was not bound: " + e.getMessage());
		}
		mConnection = null;
		mClient = null;
		mSession = null;
	}

	/**
	 * True while a browser's Custom Tabs service is connected.
	 */
	public boolean isCustomTabsActive() {
		// Checks the client rather than the connection, so a service that is bound but not yet
		// connected counts as inactive.
		return mClient != null;
	}

	/**
	 * The session of the connected service, or null (a Custom Tab then opens without one).
	 */
	public CustomTabsSession getCustomTabsSession() {
		return mSession;
	}

	/**
	 * True when an installed app other than a plain browser declares that it handles this URL
	 * (an intent filter naming the URL's host or path), for example the app of a social network.
	 */
	public boolean hasSpecializedHandlerIntents(Context context, String url) {
		try {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			List<ResolveInfo> handlers = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
			if (handlers == null) {
				return false;
			}
			for (ResolveInfo resolveInfo : handlers) {
				IntentFilter filter = resolveInfo.filter;
				if (filter == null) {
					continue;
				}
				// Filters missing a host or a path are the generic ones a plain browser declares.
				// Only a filter that has both counts as a specialized handler.
				if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) {
					continue;
				}
				if (resolveInfo.activityInfo == null) {
					continue;
				}
				return true;
			}
		} catch (RuntimeException e) {
			GBLog.e(TAG, "Runtime exception while getting specialized handlers", e);
		}
		return false;
	}
}
