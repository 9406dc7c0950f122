/*
 * Read-only view over one product's JSON; optString gives an empty string for a missing key, so no
 * getter returns null.
 */
package com.obvizo.v2.classicV3.core.subscriptions.models

import org.json.JSONObject

/**
 * A product of the app's products list (classic app info service).
 */
class GBSubscriptionProduct(private val json: JSONObject) {
    fun getAndroidProductId(): String = json.optString("androidProductId")
    fun getTitle(): String = json.optString("title")
    fun getDescription(): String = json.optString("description")
    fun getPriceValue(): String = json.optString("price")
    fun getSubscriptionPeriod(): String = json.optString("subscriptionPeriod")
    fun getFreeTrialPeriod(): String = json.optString("freeTrialPeriod")
}
