package com.obvizo.v2.classicV3.core.subscriptions.interfaces

/** Told by the billing module when a purchase flow ends. */
interface OnSubscriptionPurchaseResultListener
