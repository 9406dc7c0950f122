/*
 * Holds the app-wide subscription state in three LiveData fields: available product details, known
 * purchases and the current purchase flow state. Sandbox apps load product details from the
 * platform API; otherwise the Google Play billing module supplies them, and its LiveData replaces
 * the default one at init when the module is active. A purchase is launched through the billing
 * module, or sent to the restore flow when acknowledged purchases already exist. Restore asks the
 * backend which purchase tokens can be restored and, after user confirmation where needed, hands
 * them to transferSubscriptions, which publishes SUCCESS. Network calls run on Dispatchers.IO,
 * while direct LiveData assignments switch to Dispatchers.Main.
 */
package com.obvizo.v2.classicV3.core.subscriptions

import android.app.Activity
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.subscriptions.interfaces.OnSubscriptionPurchaseResultListener
import com.obvizo.v2.classicV3.core.subscriptions.models.GBApiSubscription
import com.obvizo.v2.classicV3.core.subscriptions.models.GBProductDetails
import com.obvizo.v2.classicV3.core.subscriptions.models.GBPurchase
import com.obvizo.v2.classicV3.core.subscriptions.models.GBSubscriptionProduct
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseFlowState
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseState
import com.obvizo.v2.classicV3.core.subscriptions.utils.GBSubscriptionsRequestUtils
import com.obvizo.v2.classicV3.core.subscriptions.utils.SubscriptionAlertPopup
import com.obvizo.v2.classicV3.core.subscriptions.utils.SubscriptionTokenUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.ClassicUserV3AuthJWTRequests
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.module.googleplaybilling.GBGooglePlayBillingModuleManager
import com.obvizo.v2.classicV3.module.googleplaybilling.interfaces.IGooglePlayBillingModuleInterface
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreSelector
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.Settings
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions
import com.obvizo.v2.store.data.models.LoadingType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray

/**
 * This object manage the core of subscriptions
 */
object GBSubscriptionManager: OnSubscriptionPurchaseResultListener {
    val TAG = GBSubscriptionManager::class.simpleName

    /**
     * Product details shown to the user. Within this object, only init reassigns the reference.
     */
    var mSubscriptionsDetailsLive = MutableLiveData(arrayListOf<GBProductDetails>())
        private set
    /**
     * acknowledgePurchaseTask and getAcknowledgedPurchases read this value with !!, so it is
     * expected to always hold a list, empty when there are no purchases; resetManager posts an
     * empty list rather than null.
     */
    var mPurchasesListLive = MutableLiveData(arrayListOf<GBPurchase>())
        private set
    /**
     * Starts at UNKNOWN; acknowledgePurchaseTask sets it to SUCCESS or FAILED, and
     * transferSubscriptions sets it to SUCCESS.
     */
    var mOnPurchaseFlowStateLive = MutableLiveData(PurchaseFlowState.UNKNOWN)
        private set

    /**
     * Each check builds a new GBGooglePlayBillingModuleManager. When the module is active, the
     * bridge's product-details LiveData becomes this object's list, so observers watch the
     * module's instance directly.
     */
    init {
        if (GBGooglePlayBillingModuleManager().isModuleActivated()) {
            mSubscriptionsDetailsLive =
                (GBGooglePlayBillingModuleManager().getBridgeImplementation() as IGooglePlayBillingModuleInterface).getSubscriptionProductDetails()
        }
    }

    /**
     * Sandbox apps fetch products from the platform API. Otherwise the product values from the app
     * info are passed to the billing module's queryProductDetails on the main thread.
     */
    fun loadAppSubscriptions() {
        //If the app is run in sandbox, the subscriptions are retrieved from GB Api below
        if (GBApplication.isSandboxApp()) {
            loadAppSubscriptionsFromGBApi()
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                if (GBGooglePlayBillingModuleManager().isModuleActivated()) {
                    val appInfoStore = ClassicAppInfoStoreManagement.getSelectorStore() as ClassicAppInfoStoreSelector
                    // The products map is read twice, and the !! on the second read relies on this
                    // check having found values. An app info with no products, or no app info at
                    // all, skips the query.
                    if (appInfoStore.stateData?.appInfo?.getProducts()?.values.isNullOrEmpty().not()) {
                        val products = ArrayList(appInfoStore.stateData?.appInfo?.getProducts()?.values!!)
                        (GBGooglePlayBillingModuleManager().getBridgeImplementation() as IGooglePlayBillingModuleInterface).queryProductDetails(products)
                    }
                }
            }
        }
    }

    /**
     * Shows a progress dialog on IO, fetches the product list for the current webzine id and
     * builds one GBProductDetails per entry. The dismiss at the end runs after both a successful
     * load and a caught exception.
     */
    private fun loadAppSubscriptionsFromGBApi() {
        CoroutineScope(Dispatchers.IO).launch {
            AppStateStoreManagement.dispatchSynchAction(LoadingActions.DisplayLoadingAction(LoadingType.PROGRESS_DIALOG, Languages.getPullToRefreshLoading()))

            try {
                val result = GBNetworkManager.instance()
                    .get(String.format("https://classicappinfo.service.example/v1/front/app/%s/products", Settings.getWebzineid()), null)
                if (!result.is2XX()) {
                    GBLog.w(TAG, "Impossible to do get app subscriptions")
                } else {
                    val jsonToString = Utils.getTextFromStream(result.downloadStream)
                    val jsonArray = JSONArray(jsonToString)
                    val subscriptionsList = arrayListOf<GBProductDetails>()
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val productObj = GBSubscriptionProduct(jsonObject)

                        // skip the product if it does not have an id
                        if (productObj.getAndroidProductId().isEmpty()) {
                            continue
                        }

                        val productId = productObj.getAndroidProductId()
                        // The price value is a string with the preview currency appended and no
                        // separator; for example, a price value of 4.99 with currency EUR gives
                        // 4.99EUR.
                        val formattedPrice = productObj.getPriceValue() + SubscriptionTokenUtils.getCurrencyForPreview()
                        val title = productObj.getTitle()
                        val desc = productObj.getDescription()
                        val isoCode = SubscriptionTokenUtils.getCurrencyForPreview()
                        val freeTrialPeriod = productObj.getFreeTrialPeriod()
                        val subscriptionPeriod = productObj.getSubscriptionPeriod()
                        // The constructor takes subscriptionPeriod before freeTrialPeriod, which
                        // is the reverse of the order of the local variables above.
                        subscriptionsList.add(GBProductDetails(productId, formattedPrice, title, desc, isoCode, subscriptionPeriod, freeTrialPeriod))
                    }
                    // The list is published only after the whole array has been parsed, so a
                    // failure partway through leaves the previous value in place.
                    withContext(Dispatchers.Main) {
                        mSubscriptionsDetailsLive.value = subscriptionsList
                    }
                }

            } catch (e: Exception) {
                // No need to crash the app on error
            }

            AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
        }
    }

    /**
     * Sandbox apps get a toast and stop here. A user who already holds acknowledged, purchased
     * entries is sent to restore instead of buying again. The purchase flow launches only when the
     * billing module is active and the context is an Activity; otherwise nothing happens and no
     * loading indicator is shown.
     */
    fun initSubscriptionProcess(context : Context, subscriptionId : String) {
        if (GBApplication.isSandboxApp()) {
            Utils.showSandboxDisableFeatureToast()
            return
        }

        if (getAcknowledgedPurchases().isNotEmpty()) {
            initRestoreProcess(context)
            return
        }

        if (GBGooglePlayBillingModuleManager().isModuleActivated() && context is Activity) {
            AppStateStoreManagement.dispatchAsyncAction(LoadingActions.DisplayLoadingAction())
            (GBGooglePlayBillingModuleManager().getBridgeImplementation() as IGooglePlayBillingModuleInterface).launchSubscriptionFlow(context, subscriptionId)
        }
    }

    /**
     * Logged-in users go through loggedRestoreProcessFlow. Anonymous users with no known purchases
     * get an invalid-restore alert. Any other anonymous user triggers an asynchronous
     * anonymous-token request with the flag set to true.
     */
    fun initRestoreProcess(context : Context) {
        if (GBApplication.isSandboxApp()) {
            Utils.showSandboxDisableFeatureToast()
            return
        }

        val uiStore = UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector
        // getIsLoggedIn is nullable, and null counts as not logged in.
        if (uiStore.getIsLoggedIn() != null && uiStore.getIsLoggedIn()!!) {
            loggedRestoreProcessFlow()
            return
        }

        if (mPurchasesListLive.value.isNullOrEmpty()) {
            SubscriptionAlertPopup.displayAlertPopup(Languages.getIAPRestoreInvalid())
            return
        }

        JWTStoreManagement.dispatchAsyncAction(JWTActions.GetAnonymousTokenAction(true))
    }

    //The user is logged
    private fun loggedRestoreProcessFlow() {
        // A user who is already subscribed gets an alert instead of a restore check.
        if ((UserV3StoreManagement.getSelectorStore()  as UserV3AppStoreSelector).isUserSubscribed()) {
            SubscriptionAlertPopup.displayAlertPopup(Languages.getIAPRestoreAlreadySubscribed())
            return
        }

        isRestorable()
    }

    interface ISubscriptionFlowCallback {
        fun onFlowFinish()
    }
    /**
     * Sends the acknowledged purchases to the restorable endpoint and picks one outcome for each
     * key in the reply. isAccountTransfer changes the alert wording. When isFromOptionalLogin is
     * false, isAccountTransfer also adds a confirmation before anonymous tokens are moved.
     * flowListener.onFlowFinish is reached either through transferSubscriptions or through the
     * alert callbacks.
     */
    fun isRestorable(isAccountTransfer: Boolean = false, flowListener: ISubscriptionFlowCallback? = null, isFromOptionalLogin: Boolean = false) {
        CoroutineScope(Dispatchers.IO).launch {
            AppStateStoreManagement.dispatchSynchAction(LoadingActions.DisplayLoadingAction())

            val params = GBSubscriptionsRequestUtils.getIsRestorableParams(getAcknowledgedPurchases())

            val result = ClassicUserV3AuthJWTRequests.post(GBSubscriptionsRequestUtils.isRestorableUrl(), params)
            // On failure, the loading indicator is dismissed and the listener finishes without any
            // alert.
            if (!result.is2XX()) {
                AppStateStoreManagement.dispatchAsyncAction(LoadingActions.DismissLoadingAction())
                withContext(Dispatchers.Main) {
                    flowListener?.onFlowFinish()
                }
                return@launch
            }

            try {
                // Both collections are created once and accumulate over every key of the reply, so
                // the decision for a later key also sees tokens gathered for earlier keys.
                var anonymousTokens = arrayListOf<String>()
                val authTokens = hashMapOf<String, String>()
                val resultObj = result.getJsonBody()
                // Parsing and popups run on Main because alerts are shown from here. A JSON error
                // inside, such as a key whose value is not an object, is caught below.
                withContext(Dispatchers.Main) {
                    AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())

                    for (key in resultObj.keys()) {
                        val obj = resultObj.getJSONObject(key)
                        val isAuthRestorable = obj.optBoolean("authenticated_is_restorable", false)

                        val isAnonymousRestorable = obj.optBoolean("anonymous_is_restorable", false)
                        if (isAnonymousRestorable) {
                            val jsonArray = obj.optJSONArray("anonymous")
                            for (i in 0 until jsonArray.length()) {
                                anonymousTokens.add(jsonArray.getString(i))
                            }
                        }

                        val jsonArray = obj.optJSONArray("authenticated")
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Only the first element of authenticated is read. Each of its entries
                            // maps a token key to a value that the alerts show as the user's
                            // email; for example, {"t1": "v1"} stores t1 -> v1.
                            val jsonObj = jsonArray.getJSONObject(0)
                            for (key2 in jsonObj.keys()) {
                                val resultUserEmail = jsonObj.getString(key2)
                                authTokens.put(key2, resultUserEmail)
                            }
                        }

                        // The outcomes are checked in this order. Restorable authenticated tokens
                        // come first: after confirmation, both the anonymous and the authenticated
                        // keys are transferred. Next come anonymous tokens, then authenticated
                        // tokens that are linked but not restorable, which get an information
                        // alert only. Anything else ends in failure.
                        if (isAuthRestorable && authTokens.isNotEmpty()) {
                            val alertPopupMsg = if (isAccountTransfer) {
                                // values.first() follows HashMap iteration order, which is
                                // unspecified when several entries exist.
                                Languages.getIAPTransferAccountCreation(authTokens.values?.first())
                            } else {
                                Languages.getIAPRestoreAccountToAccount(authTokens.values?.first())
                            }

                            SubscriptionAlertPopup.displayAlertPopup(alertPopupMsg, {
                                anonymousTokens.addAll(authTokens.keys)
                                transferSubscriptions(anonymousTokens, flowListener)
                            })
                        } else if (anonymousTokens.isNotEmpty()) {
                            // A direct account transfer asks before moving anonymous purchases to
                            // the signed-in user's email. The optional-login path and a plain
                            // restore transfer without asking.
                            if (isAccountTransfer && !isFromOptionalLogin) {
                                val alertPopupMsg = Languages.getIAPRestoreAnonymousToAccount(GBAppUser.instance().getEmail())
                                SubscriptionAlertPopup.displayAlertPopup(alertPopupMsg, {
                                    transferSubscriptions(anonymousTokens, flowListener)
                                })
                            } else {
                                transferSubscriptions(anonymousTokens, flowListener)
                            }
                        } else if (authTokens.isNotEmpty()) {
                            val alertPopupMsg = Languages.getIAPRestoreLinkedAccount(authTokens.values?.first())
                            SubscriptionAlertPopup.displayAlertPopup(alertPopupMsg, { flowListener?.onFlowFinish() }, true)
                        } else {
                            val alertPopupMsg = Languages.getIAPRestoreFailed()
                            SubscriptionAlertPopup.displayAlertPopup(alertPopupMsg, { flowListener?.onFlowFinish() }, true)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any JSON or parsing error ends with the restore-failed alert, whose callback
                // finishes the listener.
                AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
                SubscriptionAlertPopup.displayAlertPopup(Languages.getIAPRestoreFailed(), { flowListener?.onFlowFinish() }, true)
            }
        }
    }

    /**
     * A null list only finishes the listener. Any non-null list, even an empty one, publishes
     * SUCCESS and then finishes the listener on the main thread.
     */
    internal fun transferSubscriptions(tokens: ArrayList<String>?, flowListener: ISubscriptionFlowCallback?) {
        if (tokens == null) {
            flowListener?.onFlowFinish()
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                mOnPurchaseFlowStateLive.value = PurchaseFlowState.SUCCESS
                flowListener?.onFlowFinish()
            }
        }
    }

    /**
     * Keeps only entries that are both acknowledged and in PURCHASED state, so an acknowledged
     * purchase in any other state is left out. The result is a new list built on each call.
     */
    fun getAcknowledgedPurchases(): ArrayList<GBPurchase> {
        val acknowledgedPurchases = arrayListOf<GBPurchase>()
        mPurchasesListLive.value!!.forEach{
            if (it.isAcknowledged && it.purchaseState == PurchaseState.PURCHASED) {
                acknowledgedPurchases.add(it)
            }
        }
        return acknowledgedPurchases
    }

    /**
     * postValue allows this to be called off the main thread. The empty list is applied later on
     * Main, so a read made right after the call may still see the old purchases.
     */
    fun resetManager() {
        mPurchasesListLive.postValue(arrayListOf())
        if (GBGooglePlayBillingModuleManager().isModuleActivated()) {
            (GBGooglePlayBillingModuleManager().getBridgeImplementation() as IGooglePlayBillingModuleInterface).resetManager()
        }
    }

    /**
     * Suspends during the authenticated GET and wraps each array element in a GBApiSubscription. A
     * non-2XX reply and an unparsable body both return an empty list, and the loading dialog is
     * shown before and dismissed after in both cases.
     */
    suspend fun getSubscriptionsFromAPI() : List<GBApiSubscription> {
        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DisplayLoadingAction(LoadingType.PROGRESS_DIALOG, Languages.getPullToRefreshLoading()))

        // The value named params is the status URL, passed straight to the GET.
        val params = GBSubscriptionsRequestUtils.getSubscriptionStatusUrl()
        val result = ClassicUserV3AuthJWTRequests.get(params)
        var subscriptionsList : JSONArray
        val formattedObjects = ArrayList<GBApiSubscription>()
        if (!result.is2XX()) {
            GBLog.w(TAG, "Impossible to get the subscriptions of the user")
        } else {
            subscriptionsList = try {
                JSONArray(result.getBody())
            } catch (e: Exception) {
                // Return empty array
                JSONArray()
            }
            for (i in 0 until subscriptionsList.length()) {
                val subscriptionObj = subscriptionsList.optJSONObject(i)
                formattedObjects.add(GBApiSubscription(subscriptionObj))
            }
        }

        AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())

        return formattedObjects
    }

    /**
     * Index 0 of the purchase list, so which purchase is returned depends on the order in which
     * the list was filled.
     */
    fun getFirstPurchase() : GBPurchase? {
        //If the list is empty, there is no purchase
        return if (mPurchasesListLive?.value.isNullOrEmpty()) null else mPurchasesListLive.value?.get(0)
    }

    /**
     * Returns the first purchase's productId, or an empty string when there is no purchase or its
     * productId is null.
     */
    fun getProduct() : String {
        val purchase = getFirstPurchase()
        return if (purchase?.productId != null) purchase.productId else ""
    }

}
