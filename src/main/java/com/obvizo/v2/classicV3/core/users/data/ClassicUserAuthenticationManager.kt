/*
 * Most account operations go through request(), which runs the HTTP call on an IO coroutine. Only
 * on a 2XX answer does it hand the JSON body to a success block, which writes tokens or the user
 * into JWTStoreManagement and UserV3StoreManagement. Calls made inside a session use
 * ClassicUserV3AuthJWTRequests, which retries after a token refresh. Sign-up, reset start and
 * reset post directly, and the reset sends the link's token as bearer. Login instead goes through
 * the store's async Login action.
 */
package com.obvizo.v2.classicV3.core.users.data

import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.users.data.jwtoken.ClassicUserV3AuthJWTRequests
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.effects.completeLoginBlock
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.utils.network.HttpResult
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions
import com.obvizo.v2.store.data.models.LoadingType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The v3 account operations the screens call. Each runs off the main thread with the loading dialog,
 * keeps what the server answers in the stores and tells the result with Actions.OnAPIResponse; a refused
 * request shows the server's message.
 */
object ClassicUserAuthenticationManager {

    fun doLogin(login: String, password: String, isOptionalLogin: Boolean) {
        // Handled by the store's LoginEffect, so this call does not pass through request() below.
        UserV3StoreManagement.dispatchAsyncAction(Actions.Login(login, password, isOptionalLogin))
    }

    fun doCreate(name: String, email: String, password: String, termsAccepted: Boolean, isOptionalLogin: Boolean) {
        val body = JSONObject().put("email", email).put("password", password).put("terms_accepted", termsAccepted)
        // An empty name sends no first_name key at all, rather than an empty value.
        if (name.isNotEmpty()) body.put("first_name", name)
        request(APIRequestType.SignUp, { GBNetworkManager.instance().postWithJson(GBClassicUserV3RequestUtils.signupUrl, body) }) {
            // Tokens and the user are stored before completeLoginBlock, which reads the user's
            // email from the state and must therefore run last.
            JWTStoreManagement.dispatchSynchAction(JWTActions.SetJWTokenAction(it.optString("token")))
            JWTStoreManagement.dispatchSynchAction(JWTActions.SetRefreshTokenAction(it.optString("refresh_token")))
            UserV3StoreManagement.dispatchSynchAction(Actions.InitializeUser(GBClassicUserV3(it)))
            completeLoginBlock()
        }
    }

    fun getUserDetails() {
        // withLoading is false, so this user refresh shows no progress dialog.
        request(APIRequestType.GetUserDetails, { ClassicUserV3AuthJWTRequests.get(GBClassicUserV3RequestUtils.userUrl) }, false) {
            UserV3StoreManagement.dispatchSynchAction(Actions.InitializeUser(GBClassicUserV3(it)))
        }
    }

    fun doUpdateUserDetails(fields: JSONObject) {
        // The server's answer replaces the whole user through InitializeUser, access levels
        // included.
        request(APIRequestType.UpdatedUserDetails, { ClassicUserV3AuthJWTRequests.post(GBClassicUserV3RequestUtils.userUrl, fields) }) {
            UserV3StoreManagement.dispatchSynchAction(Actions.InitializeUser(GBClassicUserV3(it)))
        }
    }

    fun doUpdatePhoto(file: GBFileToUpload) {
        request(APIRequestType.UpdatedUserDetails, {
            // The user token is read directly rather than through ClassicUserV3AuthJWTRequests, so
            // a 401 on the upload triggers no token refresh.
            val token = JWTStoreManagement.getStateData()?.jwt
            GBNetworkManager.instance().postWithGBFileToUpload(GBClassicUserV3RequestUtils.userUrl + "picture/", null,
                mapOf("Authorization" to "Bearer $token"), GBNetworkManager.DEFAULT_TIMEOUT, "picture", file, true)
        }) {
            UserV3StoreManagement.dispatchSynchAction(Actions.InitializeUser(GBClassicUserV3(it)))
        }
    }

    fun doChangePassword(currentPassword: String, newPassword: String, userId: String) {
        val body = JSONObject().put("user_id", userId).put("old_password", currentPassword).put("new_password", newPassword)
        // The empty success block means the outcome is told only through OnAPIResponse.
        request(APIRequestType.ChangePassword, { ClassicUserV3AuthJWTRequests.post(GBClassicUserV3RequestUtils.changePasswordUrl, body) }) {}
    }

    fun doStartResetPassword(email: String) {
        request(APIRequestType.StartResetPassword, {
            GBNetworkManager.instance().postWithJson(GBClassicUserV3RequestUtils.forgotPasswordUrl, JSONObject().put("email", email))
        }) {}
    }

    /** The new password with the token of the reset link the user received. */
    fun doResetPassword(newPassword: String, userId: String, jwt: String) {
        request(APIRequestType.ResetPassword, {
            GBNetworkManager.instance().postWithJson(GBClassicUserV3RequestUtils.resetPasswordUrl,
                JSONObject().put("user_id", userId).put("new_password", newPassword),
                mapOf("Authorization" to "Bearer $jwt"), GBNetworkManager.DEFAULT_TIMEOUT)
        }) {}
    }

    fun doDelete() {
        // Logout runs only after the server accepts the deletion; a refused request leaves the
        // user logged in.
        request(APIRequestType.DeleteAccount, { ClassicUserV3AuthJWTRequests.post(GBClassicUserV3RequestUtils.deleteUrl, JSONObject()) }) {
            logout()
        }
    }

    fun doLogout() {
        // Moved off the caller's thread because both store dispatches in logout() write to disk in
        // their reducers.
        CoroutineScope(Dispatchers.IO).launch { logout() }
    }

    private fun logout() {
        // Only the user and refresh tokens are cleared; the anonymous token stays, per
        // JWTStoreManagement's reduce.
        JWTStoreManagement.dispatchSynchAction(JWTActions.ClearUserTokensAction())
        UserV3StoreManagement.dispatchSynchAction(Actions.Logout())
        GBSubscriptionManager.resetManager()
    }

    fun userHasSkippedLogin(hasSkipped: Boolean) {
        UserV3StoreManagement.dispatchAsyncAction(Actions.SkipLogin(hasSkipped))
    }

    /**
     * onSuccess runs on the IO coroutine, not the main thread, so it should only dispatch store
     * actions.
     */
    private fun request(type: APIRequestType, call: () -> HttpResult, withLoading: Boolean = true, onSuccess: (JSONObject) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            if (withLoading) AppStateStoreManagement.dispatchSynchAction(
                LoadingActions.DisplayLoadingAction(LoadingType.PROGRESS_DIALOG, Languages.getPullToRefreshLoading()))
            var success = false
            try {
                val result = call()
                // A body that fails to parse becomes an empty object, so
                // createLocalizedErrorMessage falls back to the generic error text.
                val json = try { result.getJsonBody() } catch (e: Exception) { JSONObject() }
                // Example: a 400 answer with {"message":"Email taken"} toasts that message and
                // reports success as false.
                if (result.is2XX()) {
                    onSuccess(json)
                    success = true
                } else {
                    GBClassicUserV3ResponseUtils.showMessage(GBClassicUserV3ResponseUtils.createLocalizedErrorMessage(json))
                }
            } catch (e: Exception) {
                GBClassicUserV3ResponseUtils.showMessage(GBClassicUserV3ResponseUtils.getErrorString())
            }
            // The dialog is dismissed and OnAPIResponse is dispatched after success, refusal and
            // exceptions alike.
            if (withLoading) AppStateStoreManagement.dispatchSynchAction(LoadingActions.DismissLoadingAction())
            UserV3StoreManagement.dispatchSynchAction(Actions.OnAPIResponse(type, success))
        }
    }
}
