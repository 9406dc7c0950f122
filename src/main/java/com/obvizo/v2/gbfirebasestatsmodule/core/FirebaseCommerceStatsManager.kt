/*
 * Sends bag changes to Firebase Analytics as its standard add-to-cart and remove-from-cart events.
 * Both track methods pass their arguments to logCart. logCart packs them into a Bundle under
 * Firebase's item parameters and logs the event through the analytics instance that
 * FirebaseStatsManager provides. trackCartEvent logs nothing here.
 */
package com.obvizo.v2.gbfirebasestatsmodule.core

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.modules.commerce.data.types.BagActionType
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceStatsInterface

/**
 * The bag's events as Firebase's add-to-cart and remove-from-cart events.
 */
class FirebaseCommerceStatsManager : ICommerceStatsInterface {

    /**
     * Builds the item bundle shared by both cart events, and null strings are put as they come.
     */
    private fun logCart(event: String, itemId: String?, itemName: String?, itemCategory: String?, itemVariant: String?,
                        quantity: Long, price: Double, currency: String?) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant)
        // The quantity is sent as its absolute value, so a count of -2 is logged as 2.
        bundle.putLong(FirebaseAnalytics.Param.QUANTITY, Math.abs(quantity))
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, price)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency)
        // Going through FirebaseStatsManager means cart events and the other stats events log to
        // the same application-context instance.
        FirebaseStatsManager.analytics().logEvent(event, bundle)
    }

    override fun trackAddToCard(itemId: String?, itemName: String?, itemCategory: String?, itemVariant: String?,
                                quantity: Long, price: Double, currency: String?) {
        logCart(FirebaseAnalytics.Event.ADD_TO_CART, itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
    }

    override fun trackRemoveFromCart(itemId: String?, itemName: String?, itemCategory: String?, itemVariant: String?,
                                     quantity: Long, price: Double, currency: String?) {
        logCart(FirebaseAnalytics.Event.REMOVE_FROM_CART, itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
    }

    override fun trackCartEvent(variant: GBVariant?, quantity: Long, actionType: BagActionType?) {
        // The external stats module turns the bag's changes into the two calls above
    }
}
