package com.obvizo.v2.core.users.data;

import org.json.JSONObject;

/**
 * Customer part of a user (commerce accounts), read from the "customer" object of the user JSON.
 * The id stays null until a customer JSON with an "id" is given, which is what makes
 * GBAppUser.isValidCustomer false for other users.
 */
public class GBCustomer {

    private String id = null;
    private String firstName = null;
    private String lastName = null;

    public GBCustomer() {
    }

    /**
     * A null JSON leaves the customer empty.
     */
    public void refreshCustomerFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        id = optString(json, "id");
        firstName = optString(json, "first_name");
        lastName = optString(json, "last_name");
    }

    private static String optString(JSONObject json, String key) {
        if (json.has(key) && !json.isNull(key)) {
            return json.optString(key);
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
