/*
 * Confirms a completed purchase with the backend and records the outcome in the shared
 * subscription state. The caller's params are posted to the acknowledge endpoint. A non-2XX reply,
 * or any exception while reading the reply, dismisses the loading indicator and publishes FAILED
 * through GBSubscriptionManager.mOnPurchaseFlowStateLive. A non-empty access_level adds that
 * subscription to the user store and flags the matching purchase as acknowledged, so
 * GBSubscriptionManager.getAcknowledgedPurchases can include it from then on.
 */
package com.obvizo.v2.classicV3.core.subscriptions

import com.obvizo.v2.classicV3.core.subscriptions.models.GBPurchase
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseFlowState
import com.obvizo.v2.classicV3.core.subscriptions.utils.GBSubscriptionsRequestUtils
import com.obvizo.v2.classicV3.core.subscriptions.utils.SubscriptionAlertPopup
import com.obvizo.v2.classicV3.core.users.data.jwtoken.ClassicUserV3AuthJWTRequests
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreSelector
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Suspends during the POST, so it must be called from a coroutine; purchase is only used to find
 * its own entry in the purchase list by purchaseToken.
 */
internal suspend fun acknowledgePurchaseTask(params: JSONObject, purchase: GBPurchase) {
    val result = ClassicUserV3AuthJWTRequests.post(GBSubscriptionsRequestUtils.acknowledgePurchaseUrl(), params)
    if (!result.is2XX()) {
        AppStateStoreManagement.dispatchAsyncAction(LoadingActions.DismissLoadingAction())
        // LiveData.value may only be assigned on the main thread, so the state change is launched
        // on Dispatchers.Main instead of being set from the caller's context.
        CoroutineScope(Dispatchers.Main).launch {
            GBSubscriptionManager.mOnPurchaseFlowStateLive.value = PurchaseFlowState.FAILED
        }
        return
    }
    try {
        val resultObj = result.getJsonBody()
        // When access_level is missing or empty, the try block does nothing more: no store action
        // and no state change.
        if (resultObj.has("access_level") && resultObj.getString("access_level").isNotEmpty()) {
            UserV3StoreManagement.dispatchAsyncAction(Actions.AddSubscription(resultObj.optString("access_level")))

            //Update the acknowledged bool
            GBSubscriptionManager.mPurchasesListLive.value!!.find { it.purchaseToken == purchase.purchaseToken }?.isAcknowledged = true

            // This branch handles a buyer who is not logged in and whose reply carries a
            // purchase_id. getIsLoggedIn is force-unwrapped, so a null there throws into the catch
            // below and ends as FAILED.
            if (!(UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).getIsLoggedIn()!! && resultObj.optString("purchase_id").isNotEmpty()) {
                //Subscriptions purchased without account
                JWTStoreManagement.dispatchSynchAction(JWTActions.GetAnonymousTokenAction(false))
                // When the app info marks an account as mandatory for in-app purchases, an alert
                // is shown; withContext suspends until the popup call on Main returns.
                if ((ClassicAppInfoStoreManagement.getSelectorStore() as ClassicAppInfoStoreSelector).stateData?.appInfo?.isIAPAccountMandatory()!!) {
                    withContext(Dispatchers.Main) {
                        SubscriptionAlertPopup.displayAlertPopup(Languages.getIAPPurchaseFailedAccountMandatory())
                    }
                }
            } else {
                // Logged-in users, and replies without a purchase_id, finish the flow here with
                // SUCCESS.
                AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
                CoroutineScope(Dispatchers.Main).launch {
                    GBSubscriptionManager.mOnPurchaseFlowStateLive.value = PurchaseFlowState.SUCCESS
                }
            }
        }
    } catch (e: Exception) {
        AppStateStoreManagement.dispatchAsyncAction(LoadingActions.DismissLoadingAction())
        CoroutineScope(Dispatchers.Main).launch {
            GBSubscriptionManager.mOnPurchaseFlowStateLive.value = PurchaseFlowState.FAILED
        }
        return
    }
}
