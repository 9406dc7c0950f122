package com.obvizo.v2.core.geopush;

import android.content.Context;
import android.util.Base64;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.data.Settings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls of the push service (api.pushservice.example/pushapi/...), authenticated with the app's API
 * key and secret.
 */
public class PushAPIUtils {

    /**
     * Ends with a slash: callers append paths such as "ping/" directly.
     */
    static final String PUSH_API_BASE_URL = "https://api.pushservice.example/pushapi/";

    /**
     * Basic authorization made of the app's API key and secret.
     */
    public static Map<String, String> getAuthHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Joined as key:secret, the user:password form of Basic authentication.
        String credentials = CommonConstants.WM_API_KEY + ":" + CommonConstants.WM_API_SECRET;
        // NO_WRAP keeps line breaks out of the header value, which cannot contain them.
        headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return headers;
    }

    /**
     * The token this device is registered with for pushes, or "" before registration.
     */
    static String getDeviceToken() {
        // Read on every call, so a token saved after registration is picked up at once.
        return GBApplication.getAppContext()
                .getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .getString("deviceToken", "");
    }

    /**
     * Tells the push service that the notification was opened. Runs on the calling thread.
     */
    public static HttpResult doPushPing(String notificationId) {
        Map<String, String> params = new HashMap<>();
        params.put("webzine_id", Settings.getWebzineid());
        params.put("notif_id", notificationId);
        params.put("token", getDeviceToken());
        // Blocks until the answer or the timeout; call it off the main thread.
        return GBNetworkManager.instance().post(PUSH_API_BASE_URL + "ping/", params, getAuthHeaders(), GBNetworkManager.DEFAULT_TIMEOUT);
    }
}
