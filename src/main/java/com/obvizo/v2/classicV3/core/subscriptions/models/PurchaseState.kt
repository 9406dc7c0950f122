package com.obvizo.v2.classicV3.core.subscriptions.models

/** State of a store purchase. */
enum class PurchaseState { UNSPECIFIED_STATE, PURCHASED, PENDING }
