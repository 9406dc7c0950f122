/*
 * Holds one store purchase with value semantics over all six fields, so two instances that report
 * the same purchase compare equal and hash alike. The constructor fixes every field except
 * isAcknowledged.
 */
package com.obvizo.v2.classicV3.core.subscriptions.models

class GBPurchase {
    lateinit var productId: String
        private set
    lateinit var purchaseToken: String
        private set
    /**
     * Publicly writable and part of both equals and hashCode, so changing it while the purchase is
     * a key in a hash-based set or map breaks lookup.
     */
    var isAcknowledged = false
    lateinit var purchaseState: PurchaseState
        private set
    private lateinit var packageName: String
    private lateinit var orderId: String

    /** A purchase as the store (billing module) reports it. */
    constructor(packageName: String, productId: String, purchaseToken: String, orderId: String, purchaseState: PurchaseState, isAcknowledged: Boolean) {
        this.packageName = packageName
        this.productId = productId
        this.purchaseToken = purchaseToken
        this.orderId = orderId
        this.purchaseState = purchaseState
        this.isAcknowledged = isAcknowledged
    }

    /**
     * A purchase that differs only in acknowledgement or state counts as a different value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GBPurchase) return false

        if (packageName != other.packageName) return false
        if (productId != other.productId) return false
        if (purchaseToken != other.purchaseToken) return false
        if (orderId != other.orderId) return false
        if (isAcknowledged != other.isAcknowledged) return false
        return purchaseState == other.purchaseState
    }

    /**
     * Folds in the same fields that equals compares, in the same order, with the usual
     * multiply-by-31 step. This keeps the hashes of equal objects equal, and the boolean adds 1 or
     * 0.
     */
    override fun hashCode(): Int {
        var result = packageName.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + purchaseToken.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + (if (isAcknowledged) 1 else 0)
        result = 31 * result + purchaseState.hashCode()
        return result
    }

    override fun toString(): String {
        return "GBPurchase(" +
                "packageName=$packageName, " +
                "productId=$productId, " +
                "purchaseToken=$purchaseToken, " +
                "orderId=$orderId, " +
                "isAcknowledged=$isAcknowledged, " +
                "purchaseState=$purchaseState)"
    }
}
