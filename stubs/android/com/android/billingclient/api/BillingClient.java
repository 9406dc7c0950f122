/*
 * Stand-in for Google Play Billing (not served on Maven Central; the store is a device service).
 * Its catalogue (product details) is the stand-in server's /playstore/products. No payment can be
 * made here: a billing flow ends as cancelled (unpaid). Only a test's own recordTestPurchase() puts
 * a purchase in the store.
 */
package com.android.billingclient.api;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_UNAVAILABLE = 2;

    private static final String CATALOGUE_URL = "http://127.0.0.1:8765/playstore/products";

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(int responseCode, List<ProductDetails> productDetails);
    }

    /** The device's store (its purchases). */
    private static BillingClient sStore;

    private final List<Purchase> mPurchases = new ArrayList<>();
    private PurchasesUpdatedListener mListener;

    public static synchronized BillingClient getInstance(PurchasesUpdatedListener listener) {
        if (sStore == null) {
            sStore = new BillingClient();
        }
        sStore.mListener = listener;
        return sStore;
    }

    /** Details of the asked products the store sells, told on a background thread. */
    public void queryProductDetailsAsync(final List<String> productIds, final ProductDetailsResponseListener listener) {
        new Thread(() -> {
            List<ProductDetails> details = new ArrayList<>();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(CATALOGUE_URL).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    JSONArray products = new JSONObject(out.toString("UTF-8")).getJSONArray("products");
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        if (productIds.contains(product.optString("productId"))) {
                            details.add(new ProductDetails(product));
                        }
                    }
                }
            } catch (Exception e) {
                listener.onProductDetailsResponse(SERVICE_UNAVAILABLE, details);
                return;
            }
            listener.onProductDetailsResponse(OK, details);
        }).start();
    }

    /** No payment on this device: the flow ends cancelled, nothing is bought. */
    public int launchBillingFlow(Activity activity, String productId) {
        // The activity and product are ignored, and the listener hears USER_CANCELED inside this
        // call. The real client first shows the store's purchase screen.
        if (mListener != null) {
            mListener.onPurchasesUpdated(USER_CANCELED, null);
        }
        return USER_CANCELED;
    }

    public synchronized List<Purchase> queryPurchases() {
        return new ArrayList<>(mPurchases);
    }

    public synchronized void acknowledgePurchase(String purchaseToken) {
        for (Purchase purchase : mPurchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
    }

    /** Tests only: a purchase of the product is made in the store and told to the app. */
    public static Purchase recordTestPurchase(String packageName, String productId) {
        BillingClient store = getInstance(sStore == null ? null : sStore.mListener);
        Purchase purchase;
        synchronized (store) {
            int n = store.mPurchases.size() + 1;
            purchase = new Purchase(packageName, productId, "standin-token-" + productId + "-" + n, "GPA.standin-" + n);
            store.mPurchases.add(purchase);
        }
        if (store.mListener != null) {
            store.mListener.onPurchasesUpdated(OK, store.queryPurchases());
        }
        return purchase;
    }
}
