/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which is not served.
 * There is no analytics service behind it: events are only written to the log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Keeps one shared instance and a collection switch. logEvent only writes the event name and
 * bundle to the debug log while collection is on, whereas the real Firebase Analytics sends events
 * to its service.
 */
public final class FirebaseAnalytics {

    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";
        public static final String SHARE = "share";
        public static final String SEARCH = "search";
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";
        public static final String ADD_TO_CART = "add_to_cart";
        public static final String REMOVE_FROM_CART = "remove_from_cart";

        private Event() {
        }
    }

    public static final class Param {
        public static final String SCREEN_NAME = "screen_name";
        public static final String SCREEN_CLASS = "screen_class";
        public static final String METHOD = "method";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_VARIANT = "item_variant";
        public static final String QUANTITY = "quantity";
        public static final String PRICE = "price";
        public static final String CURRENCY = "currency";
        public static final String SEARCH_TERM = "search_term";

        private Param() {
        }
    }

    private static FirebaseAnalytics instance;
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored in this stub.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Log.d("FirebaseAnalytics", name + " " + params);
        }
    }
}
