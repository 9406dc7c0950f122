package com.obvizo.v2.core.users.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Customer part of a user (commerce accounts), read from the "customer" object of the user JSON.
 * The id stays null until a customer JSON with an "id" is given, which is what makes
 * GBAppUser.isValidCustomer false for other users.
 */
public class GBCustomer {

    private String id = null;
    private String firstName = null;
    private String lastName = null;
    private String email = null;
    private String phone = null;
    private String birthday = null;
    private String defaultAddress = null;
    private JSONArray addresses = null;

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
        email = optString(json, "email");
        phone = optString(json, "phone");
        birthday = optString(json, "birthday");
        defaultAddress = optString(json, "default_address_id");
        addresses = json.optJSONArray("addresses");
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

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    public JSONArray getUserAddressesJSON() {
        return addresses != null ? addresses : new JSONArray();
    }

    /**
     * The birthday ("yyyy-MM-dd" in the JSON) in the format given, or null.
     */
    public String getFormattedBday(String format) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            return new SimpleDateFormat(format, Locale.US).format(in.parse(birthday));
        } catch (Exception e) {
            return null;
        }
    }
}
