/*
 * Sends geopush actions to the push service's "geopush/ping/" endpoint. The singleton keeps no
 * state. doGeopushPing gathers the webzine id, geopush id, action and device token on the caller's
 * thread. It then posts them from AsyncTask's shared thread pool with the push API's basic-auth
 * headers. Nothing is returned to the caller and nothing is retried.
 */
package com.obvizo.v2.core.geopush;

import android.os.AsyncTask;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.data.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to the push service what the user did with a geolocated push.
 */
public class GeopushManager {
    private static final String TAG = GeopushManager.class.getSimpleName();

    private static GeopushManager mInstance = null;

    private GeopushManager() {
    }

    public static synchronized GeopushManager getInstance() {
        if (mInstance == null) {
            mInstance = new GeopushManager();
        }
        return mInstance;
    }

    /**
     * Sends, in the background, the action ("opened", ...) done on the geopush; failures are only
     * logged.
     */
    public void doGeopushPing(final String geopushId, final String action) {
        // The map is filled before the hand-off and only read by the background task. The values,
        // including the token, are those at call time. An empty token ("" before registration) is
        // still sent.
        final Map<String, String> params = new HashMap<>();
        params.put("webzine_id", Settings.getWebzineid());
        params.put("geopush_id", geopushId);
        params.put("action", action);
        params.put("token", PushAPIUtils.getDeviceToken());

        // The method returns before the request is made, and the network call never runs on the
        // calling thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GBNetworkManager.instance().post(PushAPIUtils.PUSH_API_BASE_URL + "geopush/ping/", params, PushAPIUtils.getAuthHeaders(), GBNetworkManager.DEFAULT_TIMEOUT);
                } catch (Exception e) {
                    GBLog.e(TAG, "Geopush ping failed", e);
                }
            }
        });
    }
}
