package com.obvizo.v2.classicV3.core.subscriptions.models

/**
 * A subscription product as the landing page shows it; periods are ISO 8601 ("P1M", "P7D").
 */
data class GBProductDetails(
    val productId: String,
    val price: String,
    val title: String,
    val description: String,
    val priceCurrencyCode: String,
    val subscriptionPeriod: String,
    val trialPeriod: String
)
