/*
 * Answers the core's subscription questions from the v3 user store's selector, which is read anew
 * on each call. List filtering goes to SubscriptionUtils, subscription navigation to
 * NavigationV3Utils, and purchase restore to GBSubscriptionManager.
 */
package com.obvizo.v2.classicV3.module.implementations

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.utils.NavigationV3Utils
import com.obvizo.v2.classicV3.core.users.utils.SubscriptionUtils
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3SubscriptionsManager

/**
 * The user's subscriptions (access levels) from UserV3StoreManagement.
 */
class GBClassicV3SubscriptionsManager : IClassicV3SubscriptionsManager {

    private val selector get() = UserV3StoreManagement.getSelectorStore()

    /**
     * A store holding no subscriptions gives a new empty list rather than null.
     */
    override fun getUserSubscriptions(): ArrayList<String> = selector.getUserSubscriptions() ?: arrayListOf()

    @Suppress("UNCHECKED_CAST")
    override fun getUserSubscriptionsLiveData() = selector.selectorGetUserSubscriptions() as LiveData<ArrayList<String>>

    override fun hasPremiumAccess(item: GBItem) = selector.getHasPremiumAccess(item)

    override fun getRestrictedFilteredList(items: List<GBItem>, fullItems: List<GBItem>) =
        SubscriptionUtils.getRestrictedFilteredList(items, fullItems)

    /** The subscription landing page (subscriptions part). */
    override fun initSubscriptionNavigation(context: Context, fromLink: Boolean) {
        NavigationV3Utils.initSubscriptionNavigation(context, fromLink)
    }

    override fun initRestorePurchase(context: Context) = GBSubscriptionManager.initRestoreProcess(context)
}
