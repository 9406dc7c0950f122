/*
 * Handles a login action by posting the credentials, loading the returned user and tokens into
 * their stores, and then either finishing login at once or waiting for a subscription restore flow
 * to call back. A progress dialog is shown before the request and dismissed after it, including
 * when the request throws. A non-2XX response or an exception becomes a message shown to the user,
 * and login is then not completed here. When the user is not subscribed and an anonymous JWT
 * exists, this object is handed to GBSubscriptionManager.isRestorable, whose onFlowFinish callback
 * later runs completeLogin.
 */
package com.obvizo.v2.classicV3.core.users.data.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseFlowState
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3RequestUtils
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3ResponseUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserInfoState
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions
import com.obvizo.v2.store.data.models.LoadingType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class LoginEffect : BaseSideEffect<Actions.Login, UserInfoState>(),
    GBSubscriptionManager.ISubscriptionFlowCallback {

    private val TAG = LoginEffect::class.simpleName

    override suspend fun run(action: Actions.Login, state: UserInfoState?): BaseActionStore? {

        // Only an explicit false enters; otherwise the action is returned without any request or
        // dialog.
        if (UserV3StoreManagement.selectorStore.isLoggedIn == false) {
            LoadingActions.DisplayLoadingAction(
                LoadingType.PROGRESS_DIALOG,
                Languages.getPullToRefreshLoading()
            ).also { AppStateStoreManagement.dispatchSynchAction(it) }

            // Cleared when the restore flow takes over, so completeLogin runs once, from
            // onFlowFinish, instead of here.
            var shouldCompleteLogin = true
            var errorMsg: String? = null

            try {
                val result = GBNetworkManager
                    .instance()
                    .postWithJson(
                        GBClassicUserV3RequestUtils.loginUrl,
                        GBClassicUserV3RequestUtils.getLoginJsonParams(action.login, action.password)
                    )

                if (result.is2XX()) {
                    val jsonObject: JSONObject =
                        try {
                            JSONObject(Utils.getTextFromStream(result.downloadStream))
                        } catch (e: Exception) {
                            // An unreadable body becomes an object with no id or token keys, so no
                            // user or token is stored, yet the subscription check below still
                            // runs.
                            JSONObject("{\"stat\" : \"ko\"}")
                        }

                    // The user store is initialized only when the body carries an id, so the
                    // subscription check reads whatever user state the store already holds
                    // otherwise.
                    if (jsonObject.has("id")) {
                        GBClassicUserV3(jsonObject).also { state ->
                            Actions.InitializeUser(state).also {
                                UserV3StoreManagement.dispatchSynchAction(it)
                            }
                        }
                    }

                    // SUCCESS is posted and then immediately replaced by UNKNOWN, leaving the live
                    // flow state at UNKNOWN.
                    if (UserV3StoreManagement.selectorStore.isUserSubscribed()) {
                        GBSubscriptionManager.mOnPurchaseFlowStateLive
                            .postValue(PurchaseFlowState.SUCCESS)

                        GBSubscriptionManager.mOnPurchaseFlowStateLive
                            .postValue(PurchaseFlowState.UNKNOWN)

                    } else {
                        val anonymousToken = JWTStoreManagement.stateData?.anonymousJWT
                        // With no anonymous token, no restore is attempted and login completes
                        // directly below.
                        if (!anonymousToken.isNullOrEmpty()) {
                            // Login is completed later through onFlowFinish
                            shouldCompleteLogin = false
                            GBSubscriptionManager.isRestorable(
                                true,
                                this,
                                action.isOptionalLogin()
                            )
                        }
                    }


                    // Tokens are stored after the restore check has started, so isRestorable runs
                    // before the new JWT and refresh token are dispatched.
                    if (jsonObject.has("token")) {
                        JWTActions.SetJWTokenAction(jsonObject.optString("token"))
                            .also { JWTStoreManagement.dispatchSynchAction(it) }
                    }
                    if (jsonObject.has("refresh_token")) {
                        JWTActions.SetRefreshTokenAction(jsonObject.optString("refresh_token"))
                            .also { JWTStoreManagement.dispatchSynchAction(it) }
                    }

                } else {
                    GBLog.w(TAG, "Impossible to do login")
                    val errorString =
                        try {
                            // The error body is parsed the same way as a success body, with a
                            // fixed fallback object when parsing fails.
                            JSONObject(Utils.getTextFromStream(result.downloadStream))
                        } catch (e: Exception) {
                            try {
                                JSONObject("{\"stat\" : \"ko\"}")
                            }
                            catch (e: Exception){
                                GBLog.e(TAG, "Error while parsing json while login", e)
                                null
                            }
                        }

                    errorString?.let{

                        // The localized message is built from the parsed error body; if building
                        // it throws, errorMsg stays null.
                        errorMsg = try {
                            GBClassicUserV3ResponseUtils.createLocalizedErrorMessage(it);
                        } catch (e: Exception) {
                            GBLog.e(TAG, "Error while parsing json while login", e)
                            null
                        }
                    }
                }
            } catch (e: Exception) {
                GBLog.e(TAG, "Error while login", e)
                // Any failure in the request or in handling a success response ends here with a
                // generic error string.
                errorMsg = GBClassicUserV3ResponseUtils.getErrorString()
            }

            LoadingActions.DismissLoadingAction().also {
                AppStateStoreManagement.dispatchSynchAction(it)
            }

            // A valid error message takes precedence, so the user sees it and completeLogin is
            // skipped.
            if (Utils.isStringValid(errorMsg)) {
                GBClassicUserV3ResponseUtils.showMessage(errorMsg!!)
            } else if(shouldCompleteLogin){
                completeLogin()
            }
        }

        // The same action is returned whatever the outcome.
        return action

    }

    private fun completeLogin() {
        // completeLoginBlock runs in a new IO coroutine scope, so this call returns immediately
        // and the work is not bound to run's lifetime.
        CoroutineScope(Dispatchers.IO).launch {
            completeLoginBlock()
        }
    }

    /**
     * Called by the subscription manager when the restore flow begins from run ends, finishing the
     * login that run deferred.
     */
    override fun onFlowFinish() {
        completeLogin();
    }
}
