package com.obvizo.v2.classicV3.core.users.utils

import com.obvizo.v2.core.data.models.content.GBItem

/**
 * A null user list counts as holding nothing, and matching is exact string equality. Replacement
 * keeps the order of items, one full-list scan per item.
 */
object SubscriptionUtils {

    /** True when the user holds one of the subscriptions an item is available for. */
    fun areSubscriptionsMatching(userSubscriptions: List<String>?, itemSubscriptions: List<String>): Boolean =
        userSubscriptions?.any { itemSubscriptions.contains(it) } ?: false

    /**
     * The items in their order, each restricted one replaced by its full version when the server gave it
     * (the user may read it), else left as it is (locked).
     */
    fun getRestrictedFilteredList(items: List<GBItem>, fullItems: List<GBItem>): List<GBItem> =
        items.map { item -> fullItems.firstOrNull { it.id == item.id } ?: item }
}
