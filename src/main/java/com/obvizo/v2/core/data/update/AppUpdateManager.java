/*
 * Runs one status check per init call: a daemon worker thread fetches the status JSON with a
 * blocking GET, builds a GBAppVersion that holds the installed versionName, and posts the result
 * to a main-looper Handler. There, exactly one of the two listener callbacks runs. A non-2XX
 * answer or a body that is not JSON yields null, and null always leads to onCheckUpdateDone.
 * GBAppVersion is the only state that passes from the worker to the main thread.
 */
package com.obvizo.v2.core.data.update;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.data.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks, at start, the app's status on the status service
 * (&lt;status api&gt;/app/&lt;webzine id&gt;/version/android) against the installed version.
 * The listener hears of an inactive app or of a mandatory or suggested update through
 * onUpdateAvailable; otherwise (up to date, or no answer) the start goes on with
 * onCheckUpdateDone. Both are called on the main thread.
 */
public class AppUpdateManager {

    private static final String TAG = "AppUpdateManager";

    public interface UpdateListener {
        void onUpdateAvailable(GBAppVersion gbAppVersion);

        void onCheckUpdateDone();
    }

    private final UpdateListener mListener;
    /**
     * Bound to the main looper, so the callbacks posted from the worker run on the UI thread,
     * whichever thread called init.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public AppUpdateManager(UpdateListener listener) {
        mListener = listener;
    }

    public void init() {
        // Each init call starts its own thread and ends in its own callback, so calling it twice
        // notifies the listener twice.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final GBAppVersion appVersion = fetchAppVersion();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any one of the three conditions is enough. For example, an active app at
                        // 2.3 with minimum 2.0 and latest 2.4 only has a suggested update, yet it
                        // still goes to onUpdateAvailable.
                        if (appVersion != null && (!appVersion.isActive() || appVersion.needsUpdate() || appVersion.hasSuggestedUpdate())) {
                            mListener.onUpdateAvailable(appVersion);
                        } else {
                            mListener.onCheckUpdateDone();
                        }
                    }
                });
            }
        }, TAG);
        // As a daemon, the worker does not keep the JVM alive while the request is pending.
        thread.setDaemon(true);
        thread.start();
    }

    static String getVersionUrl() {
        String statusBaseUrl = Settings.getEngineConfigApiBaseUrlStatusBaseUrl();
        // Strips every trailing slash so the joined path has a single separator: a base ending in
        // "api//" becomes "api" before "/app/" is added.
        while (statusBaseUrl.endsWith("/")) {
            statusBaseUrl = statusBaseUrl.substring(0, statusBaseUrl.length() - 1);
        }
        return statusBaseUrl + "/app/" + GBApplication.getAppResources().getString(R.string.wm_webzine) + "/version/android";
    }

    private GBAppVersion fetchAppVersion() {
        final String url = getVersionUrl();
        // This is a blocking network call, which is why it only runs on the worker thread.
        final HttpResult result = GBNetworkManager.instance().get(url, null);
        if (!result.is2XX()) {
            GBLog.w(TAG, "No app status from " + url + " (" + result.getHTTPCode() + ")");
            return null;
        }
        try {
            // The installed version may be null (see getInstalledVersion).
            // GBAppVersion.compareVersions then returns 0, so no update is asked for.
            final GBAppVersion appVersion = new GBAppVersion(new JSONObject(result.getBody()), getInstalledVersion());
            GBLog.d(TAG, appVersion.toString());
            return appVersion;
        } catch (JSONException e) {
            GBLog.e(TAG, "App status is not valid JSON", e);
            return null;
        }
    }

    /**
     * Reads this package's own versionName, or null if the package manager does not find it.
     */
    private static String getInstalledVersion() {
        try {
            final PackageInfo info = GBApplication.getAppContext().getPackageManager()
                    .getPackageInfo(GBApplication.getApplicationPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
