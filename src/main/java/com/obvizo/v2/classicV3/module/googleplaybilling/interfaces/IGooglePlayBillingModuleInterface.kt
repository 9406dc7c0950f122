/*
 * Lets the subscriptions core reach the billing module: product details as LiveData, a query that
 * fills them, the purchase flow for one product id, and a reset.
 */
package com.obvizo.v2.classicV3.module.googleplaybilling.interfaces

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.classicV3.core.subscriptions.models.GBProductDetails
import com.obvizo.v2.core.data.models.GBClassicAppInfo

/** What the subscriptions core asks of the Play Billing module. */
interface IGooglePlayBillingModuleInterface {
    fun getSubscriptionProductDetails(): MutableLiveData<ArrayList<GBProductDetails>>
    fun queryProductDetails(products: List<GBClassicAppInfo.Product>)
    fun launchSubscriptionFlow(activity: Activity, productId: String)
    fun resetManager()
}
