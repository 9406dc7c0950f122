/*
 * Stand-in for Google Play Billing's ProductDetails (see BillingClient): a product of the store's catalogue.
 */
package com.android.billingclient.api;

import org.json.JSONObject;

public class ProductDetails {

    private final JSONObject json;

    ProductDetails(JSONObject json) {
        this.json = json;
    }

    public String getProductId() { return json.optString("productId"); }
    public String getTitle() { return json.optString("title"); }
    public String getDescription() { return json.optString("description"); }
    /**
     * Price read from the catalogue entry; Play Billing's ProductDetails gives it only through
     * offer details.
     */
    public String getFormattedPrice() { return json.optString("price"); }
    public String getPriceCurrencyCode() { return json.optString("priceCurrencyCode"); }
    public String getBillingPeriod() { return json.optString("subscriptionPeriod"); }
    public String getFreeTrialPeriod() { return json.optString("freeTrialPeriod"); }
}
