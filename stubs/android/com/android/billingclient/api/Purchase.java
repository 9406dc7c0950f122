/*
 * Stand-in for Google Play Billing's Purchase (see BillingClient): a purchase kept by the store stand-in.
 */
package com.android.billingclient.api;

public class Purchase {

    public static final int PURCHASED = 1;

    private final String packageName;
    private final String productId;
    private final String purchaseToken;
    private final String orderId;
    volatile boolean acknowledged;

    Purchase(String packageName, String productId, String purchaseToken, String orderId) {
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    public String getPackageName() { return packageName; }
    public String getProductId() { return productId; }
    public String getPurchaseToken() { return purchaseToken; }
    public String getOrderId() { return orderId; }
    public boolean isAcknowledged() { return acknowledged; }
    /**
     * Always PURCHASED here; Play Billing's Purchase can also report a pending state.
     */
    public int getPurchaseState() { return PURCHASED; }
}
