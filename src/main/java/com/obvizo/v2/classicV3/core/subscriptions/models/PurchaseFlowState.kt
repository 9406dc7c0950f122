package com.obvizo.v2.classicV3.core.subscriptions.models

/** Where a purchase (or restore) flow ended. */
enum class PurchaseFlowState { UNKNOWN, SUCCESS, FAILED }
