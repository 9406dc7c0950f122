package com.obvizo.v2.core.users.data.userv3;

import org.json.JSONObject;

/**
 * One social network account linked to a social user; every field stays null for a null JSON
 * object or an absent key.
 */
public class GBSocialAccount {

    // keys
    private static final String ID = "id";
    private static final String NETWORK = "network";
    private static final String URL = "url";

    // var
    private String id = null;
    private String network = null;
    private String url = null;

    public GBSocialAccount(JSONObject json) {
        if (json != null) {
            if (json.has(ID))
                id = json.optString(ID);
            if (json.has(NETWORK))
                network = json.optString(NETWORK);
            if (json.has(URL))
                url = json.optString(URL);
        }
    }
}
