/*
 * Connects the subscriptions core to the store billing client. queryProductDetails fetches product
 * details into a LiveData, then replays the purchases the client already holds through
 * onPurchasesUpdated, the same path live updates take. That path publishes the purchases to
 * GBSubscriptionManager on the main thread. On the IO dispatcher it then sends each bought,
 * unacknowledged purchase to acknowledgePurchaseTask, and acknowledges it in the store when its
 * flag is set afterwards. resetManager empties the product list.
 */
package com.obvizo.v2.classicV3.module.googleplaybilling

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.subscriptions.acknowledgePurchaseTask
import com.obvizo.v2.classicV3.core.subscriptions.models.GBProductDetails
import com.obvizo.v2.classicV3.core.subscriptions.models.GBPurchase
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseFlowState
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseState
import com.obvizo.v2.classicV3.module.googleplaybilling.interfaces.IGooglePlayBillingModuleInterface
import com.obvizo.v2.core.data.models.GBClassicAppInfo
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Bridge of the Play Billing module: product details and purchases of the store; each purchase not
 * acknowledged yet is sent to the server, then acknowledged in the store once the server took it.
 */
object GBGooglePlayBillingModuleBridge : IGooglePlayBillingModuleInterface, BillingClient.PurchasesUpdatedListener {

    private val mProductDetailsLive = MutableLiveData(arrayListOf<GBProductDetails>())

    /**
     * Read anew on each use; it passes this object, a PurchasesUpdatedListener, to getInstance.
     */
    private val billingClient get() = BillingClient.getInstance(this)

    override fun getSubscriptionProductDetails() = mProductDetailsLive

    override fun queryProductDetails(products: List<GBClassicAppInfo.Product>) {
        billingClient.queryProductDetailsAsync(products.map { it.productId }) { responseCode, details ->
            if (responseCode == BillingClient.OK) {
                mProductDetailsLive.postValue(ArrayList(details.map {
                    GBProductDetails(it.productId, it.formattedPrice, it.title, it.description, it.priceCurrencyCode, it.billingPeriod, it.freeTrialPeriod)
                }))
            }
        }
        // A null result from queryPurchases takes the failure branch of onPurchasesUpdated, which
        // dismisses the loading and marks the flow FAILED.
        onPurchasesUpdated(BillingClient.OK, billingClient.queryPurchases())
    }

    override fun launchSubscriptionFlow(activity: Activity, productId: String) {
        billingClient.launchBillingFlow(activity, productId)
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        if (responseCode != BillingClient.OK || purchases == null) {
            // Nothing bought (cancelled or the store unavailable)
            AppStateStoreManagement.dispatchAsyncAction(LoadingActions.DismissLoadingAction())
            CoroutineScope(Dispatchers.Main).launch {
                GBSubscriptionManager.mOnPurchaseFlowStateLive.value = PurchaseFlowState.FAILED
            }
            return
        }
        val gbPurchases = ArrayList(purchases.map {
            // Any store state other than PURCHASED maps to PENDING, so those purchases skip the
            // acknowledgement below.
            GBPurchase(it.packageName, it.productId, it.purchaseToken, it.orderId,
                if (it.purchaseState == Purchase.PURCHASED) PurchaseState.PURCHASED else PurchaseState.PENDING, it.isAcknowledged)
        })
        CoroutineScope(Dispatchers.Main).launch {
            // Set with value rather than postValue, so the list is published before the IO work
            // starts; this needs the main dispatcher it runs on.
            GBSubscriptionManager.mPurchasesListLive.value = gbPurchases
            withContext(Dispatchers.IO) {
                gbPurchases.filter { !it.isAcknowledged && it.purchaseState == PurchaseState.PURCHASED }.forEach { purchase ->
                    acknowledgePurchaseTask(JSONObject()
                        .put("platform", "android")
                        .put("package_name", purchases.first { it.purchaseToken == purchase.purchaseToken }.packageName)
                        .put("product_id", purchase.productId)
                        .put("purchase_token", purchase.purchaseToken), purchase)
                    if (purchase.isAcknowledged) {
                        billingClient.acknowledgePurchase(purchase.purchaseToken)
                    }
                }
            }
        }
    }

    override fun resetManager() {
        mProductDetailsLive.postValue(arrayListOf())
    }
}
