package com.obvizo.v2.classicV3.core.subscriptions.utils

import com.obvizo.v2.classicV3.core.subscriptions.models.GBPurchase
import com.obvizo.v2.data.Settings
import org.json.JSONArray
import org.json.JSONObject

/**
 * Urls and bodies of the v3 subscriptions API.
 */
object GBSubscriptionsRequestUtils {

    /**
     * This is a getter rather than a stored value, so each URL picks up the current webzine id
     * from Settings.
     */
    private val baseUrl get() = "https://api.contentplatform.example/front/subscriptions/${Settings.getWebzineid()}/"

    fun acknowledgePurchaseUrl() = baseUrl + "acknowledge/"

    fun isRestorableUrl() = baseUrl + "isRestorable/"

    fun getSubscriptionStatusUrl() = baseUrl + "status/"

    /**
     * Collects every purchase token into a "purchase_tokens" array; an empty list sends an empty
     * array.
     */
    fun getIsRestorableParams(purchases: List<GBPurchase>): JSONObject {
        val tokens = JSONArray()
        purchases.forEach { tokens.put(it.purchaseToken) }
        return JSONObject().put("purchase_tokens", tokens)
    }
}
