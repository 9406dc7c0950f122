package com.obvizo.v2.core.data.models;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app info of the classic app info service: contact mail, in-app purchases and their
 * products, legal texts. Read from
 * {"contactMail": "...", "inAppPurchaseEnabled": true, "iapAdsDisabledForSubscribers": false,
 *  "privacyPolicyTitle": "...", "privacyPolicy": "...", "termsOfServicesTitle": "...",
 *  "termsOfServices": "...", "products": {"<store product id>": {"productSettingsId": "..."}}}.
 * Two app infos are equal when they come from the same JSON text, which is also what is kept on
 * disk (getJsonString).
 */
public class GBClassicAppInfo {

    private final String jsonString;
    private final String contactMail;
    private final boolean inAppPurchaseEnabled;
    private final boolean iapAccountMandatory;
    private final boolean iapAdsDisabledForSubscribers;
    private final String privacyPolicyTitle;
    private final String privacyPolicy;
    private final String termsOfServicesTitle;
    private final String termsOfServices;
    private final Map<String, Product> products;

    public GBClassicAppInfo(JSONObject json) {
        // equals and hashCode compare this text, not the parsed fields.
        jsonString = json.toString();
        // Every flag is false when its key is missing.
        iapAccountMandatory = json.optBoolean("iapAccountMandatory", false);
        // isNull is checked first, so a JSON null or a missing key gives null rather than a "null"
        // string.
        contactMail = json.isNull("contactMail") ? null : json.optString("contactMail", null);
        inAppPurchaseEnabled = json.optBoolean("inAppPurchaseEnabled", false);
        iapAdsDisabledForSubscribers = json.optBoolean("iapAdsDisabledForSubscribers", false);
        privacyPolicyTitle = json.optString("privacyPolicyTitle", "");
        privacyPolicy = json.optString("privacyPolicy", "");
        termsOfServicesTitle = json.optString("termsOfServicesTitle", "");
        termsOfServices = json.optString("termsOfServices", "");
        // A LinkedHashMap keeps the products in the order the JSON keys are iterated.
        Map<String, Product> parsedProducts = new LinkedHashMap<>();
        JSONObject productsJson = json.optJSONObject("products");
        if (productsJson != null) {
            Iterator<String> keys = productsJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject productJson = productsJson.optJSONObject(key);
                // A product whose value is not an object is skipped, so getProducts may hold fewer
                // entries than "products".
                if (productJson != null) {
                    parsedProducts.put(key, new Product(key, productJson));
                }
            }
        }
        // The map is a read-only view, so callers cannot add or remove products.
        products = Collections.unmodifiableMap(parsedProducts);
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getContactMail() {
        return contactMail;
    }

    public boolean getInAppPurchaseEnabled() {
        return inAppPurchaseEnabled;
    }

    public boolean getIapAdsDisabledForSubscribers() {
        return iapAdsDisabledForSubscribers;
    }

    public String getPrivacyPolicyTitle() {
        return privacyPolicyTitle;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getTermsOfServicesTitle() {
        return termsOfServicesTitle;
    }

    public String getTermsOfServices() {
        return termsOfServices;
    }

    /** "iapAccountMandatory": a purchase needs an account. */
    public boolean isIAPAccountMandatory() {
        return iapAccountMandatory;
    }

    /**
     * The products on sale, by store product id.
     */
    public Map<String, Product> getProducts() {
        return products;
    }

    @Override
    public boolean equals(Object o) {
        // Two infos with the same values but different JSON text are not equal.
        return o instanceof GBClassicAppInfo && jsonString.equals(((GBClassicAppInfo) o).jsonString);
    }

    @Override
    public int hashCode() {
        // The hash matches equals, since both rest on the same text.
        return jsonString.hashCode();
    }

    /**
     * A product on sale; its settings id names its texts in the subscription settings.
     */
    public static class Product {

        private final String productSettingsId;
        private final String productId;

        Product(String productId, JSONObject json) {
            this.productId = productId;
            // A JSON null or a missing "productSettingsId" gives null.
            productSettingsId = json.isNull("productSettingsId") ? null : json.optString("productSettingsId", null);
        }

        /** The store product id (the key of "products"). */
        public String getProductId() {
            return productId;
        }

        public String getProductSettingsId() {
            return productSettingsId;
        }
    }
}
