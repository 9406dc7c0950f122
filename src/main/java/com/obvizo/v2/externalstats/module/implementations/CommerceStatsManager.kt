/*
 * Turns cart changes into commerce events for the Firebase and Facebook stats modules. The
 * GBVariant overload resolves a category title through Settings from the product's first
 * collection id and drops the event when no valid title is found. The string overload runs only
 * when the commerce module is active. It takes the currency from that module, falling back to "$",
 * and routes by BagActionType. trackAddToCard and trackRemoveFromCart check each module's
 * activation on every call, so nothing is cached between events.
 */
package com.obvizo.v2.externalstats.module.implementations

import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.commerce.models.AbsCommerceBaseModel
import com.obvizo.v2.core.data.commerce.models.GBVariant
import com.obvizo.v2.data.Settings
import com.obvizo.v2.externalstats.module.facebookstats.FacebookStatsModuleManager
import com.obvizo.v2.externalstats.module.facebookstats.interfaces.IFacebookStatsModuleInterface
import com.obvizo.v2.externalstats.module.firebasestats.FirebaseStatsModuleManager
import com.obvizo.v2.externalstats.module.firebasestats.interfaces.IFirebaseStatsModuleInterface
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager
import com.obvizo.v2.modules.commerce.data.types.BagActionType
import com.obvizo.v2.modules.commerce.interfaces.ICommerceModuleInterface
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceStatsInterface

/**
 * Commerce tracking forwarded to the Firebase and Facebook stats modules.
 *
 * This manager implements [ICommerceStatsInterface] by delegating commerce events
 * to each of these modules that is activated.
 *
 */
class CommerceStatsManager : ICommerceStatsInterface {

    /**
     * Log tag used when the variant overload catches an exception.
     */
    private val TAG = "CommerceFirebaseStatsManager"

    /**
     * The sign of quantity picks the event. For example, -2 sends a Firebase remove-from-cart with
     * -2 unchanged and sends nothing to Facebook. A quantity of 3 sends add-to-cart to both
     * modules, and 0 sends nothing.
     */
    override fun trackAddToCard(itemId: String, itemName: String, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String) {
        if (quantity < 0) {
            if (FirebaseStatsModuleManager.isModuleActivated) {
                val firebaseModule = FirebaseStatsModuleManager.getBridgeImplementation() as IFirebaseStatsModuleInterface
                firebaseModule.firebaseCommerceStatsManager.trackRemoveFromCart(itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
            }
        } else if (quantity > 0) {
            if (FirebaseStatsModuleManager.isModuleActivated) {
                val firebaseModule = FirebaseStatsModuleManager.getBridgeImplementation() as IFirebaseStatsModuleInterface
                firebaseModule.firebaseCommerceStatsManager.trackAddToCard(itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
            }

            if (FacebookStatsModuleManager.isModuleActivated) {
                val facebookModule = FacebookStatsModuleManager.getBridgeImplementation() as IFacebookStatsModuleInterface
                facebookModule.facebookCommerceStatsManager.trackAddToCard(itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
            }
        }
    }

    /**
     * Any nonzero quantity, positive or negative, is reported as a removal to both modules with
     * its value unchanged; 0 is dropped.
     */
    override fun trackRemoveFromCart(itemId: String, itemName: String?, itemCategory: String, itemVariant: String, quantity: Long, price: Double, currency: String) {
        if (quantity != 0L) {
            if (FirebaseStatsModuleManager.isModuleActivated) {
                val firebaseModule = FirebaseStatsModuleManager.getBridgeImplementation() as IFirebaseStatsModuleInterface
                firebaseModule.firebaseCommerceStatsManager.trackRemoveFromCart(itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
            }

            if (FacebookStatsModuleManager.isModuleActivated) {
                val facebookModule = FacebookStatsModuleManager.getBridgeImplementation() as IFacebookStatsModuleInterface
                facebookModule.facebookCommerceStatsManager.trackRemoveFromCart(itemId, itemName, itemCategory, itemVariant, quantity, price, currency)
            }
        }
    }

    /**
     * A null variant is ignored. Any exception from the lookup or the forwarding is caught and
     * logged, so a failed event never reaches the caller.
     */
    override fun trackCartEvent(variant: GBVariant?, quantity: Long, actionType: BagActionType) {
        if (variant != null) {
            try {
                // The first collection id is turned into a string, mapped to a commerce section
                // id, and that id is mapped to the section's title.
                val catTitle = Settings.getCommerceSectionId("" + variant.product.getCollectionIdFromIndex(0))
                    .let { Settings.getGbsettingsSectionsTitle(it) }

                // Without a valid category title, the event is dropped entirely.
                if (Utils.isStringValid(catTitle)) {
                    val item = variant.product!!
                    trackCartEvent(
                        itemId = (item as AbsCommerceBaseModel).id,
                        itemName = item.title,
                        itemCategory = catTitle,
                        itemVariant = variant.optionsTextStats,
                        quantity = quantity,
                        price = variant.price,
                        actionType = actionType
                    )
                }
            } catch (e: Exception) {
                GBLog.e(TAG, e.message, e)
            }
        }
    }

    /**
     * Sends nothing unless the commerce module is activated.
     */
    fun trackCartEvent(itemId: String, itemName: String, itemCategory: String, itemVariant: String, quantity: Long, price: Double, actionType: BagActionType) {
        if (GBCommerceModuleManager.getInstance().isModuleActivated) {
            val bridge = GBCommerceModuleManager.getInstance().bridgeImplementation as ICommerceModuleInterface
            val commerceBaseInfos = bridge.commerceBaseInfos
            // Falls back to "$" when there are no base infos or their currency string is not
            // valid.
            val currencyStr = if (commerceBaseInfos != null && Utils.isStringValid(commerceBaseInfos.currency)) {
                commerceBaseInfos.currency
            } else {
                "$"
            }

            // ADD and UPDATE_QUANTITY both go through trackAddToCard, and REMOVE goes through
            // trackRemoveFromCart; other action types are ignored. For example, UPDATE_QUANTITY
            // with -1 reaches only Firebase, as a removal, while REMOVE with -1 reaches both
            // modules.
            when (actionType) {
                BagActionType.ADD -> trackAddToCard(itemId, itemName, itemCategory, itemVariant, quantity, price, currencyStr)
                BagActionType.UPDATE_QUANTITY -> trackAddToCard(itemId, itemName, itemCategory, itemVariant, quantity, price, currencyStr)
                BagActionType.REMOVE -> trackRemoveFromCart(itemId, itemName, itemCategory, itemVariant, quantity, price, currencyStr)
                else -> {}
            }
        }
    }
}
