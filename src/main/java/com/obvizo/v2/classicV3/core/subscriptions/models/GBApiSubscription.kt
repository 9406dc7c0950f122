/*
 * Builds a subscription record from an API JSON object. A null object or any absent key keeps its
 * default: UNKNOWN platform, not renewable, product id -1 and an empty SKU.
 */
package com.obvizo.v2.classicV3.core.subscriptions.models

import org.json.JSONObject

class GBApiSubscription(jsonObject: JSONObject?) {
    enum class PlatformType(val type: String = "unknown") {
        ANDROID("android"),
        IOS("ios"),
        INTERNAL("internal"),
        UNKNOWN;

        companion object {
            /**
             * Linear match on the wire string. Any name without a match falls back to UNKNOWN, and
             * so does "unknown", since that is UNKNOWN's own default string.
             */
            fun getTypeByName(name: String): PlatformType {
                for (value in PlatformType.values()) {
                    if (value.type == name) {
                        return value
                    }
                }
                return UNKNOWN
            }
        }
    }

    var platform = PlatformType.UNKNOWN
        private set
    private val PLATFORM = "platform"
    var isRenewable = false
        private set
    private val IS_RENEWABLE = "is_renewable"
    private var productId = -1
    private val PRODUCT_ID = "product_id"
    var productSku = ""
        private set
    private val PRODUCT_SKU = "product_sku"

    init {
        if (jsonObject != null) {
            // Each key is checked with has first, so a missing key never overwrites the default
            // above.
            if (jsonObject.has(PLATFORM)) {
                platform = try {
                    val platformType = jsonObject.optString(PLATFORM)
                    PlatformType.getTypeByName(platformType)
                } catch (e: Exception) {
                    PlatformType.UNKNOWN
                }
            }
            if (jsonObject.has(IS_RENEWABLE)) {
                isRenewable = jsonObject.optBoolean(IS_RENEWABLE, false)
            }
            if (jsonObject.has(PRODUCT_ID)) {
                // optInt also returns -1 when the key exists but its value cannot be read as a
                // number.
                productId = jsonObject.optInt(PRODUCT_ID, -1)
            }
            if (jsonObject.has(PRODUCT_SKU)) {
                productSku = jsonObject.optString(PRODUCT_SKU, "")
            }
        }
    }
}
