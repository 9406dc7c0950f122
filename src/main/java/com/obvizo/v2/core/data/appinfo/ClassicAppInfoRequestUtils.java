package com.obvizo.v2.core.data.appinfo;

import com.obvizo.v2.data.Settings;

/**
 * Requests of the classic app info service (contact mail, in-app purchases and their products).
 */
public class ClassicAppInfoRequestUtils {

    private static final String APP_INFO_URL = "https://classicappinfo.service.example/v1/front/app/%s";

    /**
     * The app info of the app's webzine.
     */
    public static String getAppInfoUrl() {
        // %s takes the webzine id; an id of 123 gives ".../front/app/123".
        return String.format(APP_INFO_URL, Settings.getWebzineid());
    }
}
