package com.obvizo.v2.classicV3.core.users.data.jwtoken

import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3RequestUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTActions
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.utils.network.HttpResult
import org.json.JSONObject

/**
 * Requests of the v3 API carrying "Authorization: Bearer <token>" (the user's token, else the anonymous
 * one). A 401 answer with a user token refreshes the tokens once with the refresh token and sends the
 * request again; a refused refresh token logs the user out.
 */
object ClassicUserV3AuthJWTRequests {

    fun get(url: String, params: Map<String, String>? = null): HttpResult =
        withToken { GBNetworkManager.instance().get(url, params, it, GBNetworkManager.DEFAULT_TIMEOUT) }

    fun post(url: String, params: JSONObject?): HttpResult =
        withToken { GBNetworkManager.instance().postWithJson(url, params ?: JSONObject(), it, GBNetworkManager.DEFAULT_TIMEOUT) }

    fun post(url: String, params: Map<String, String>?): HttpResult =
        withToken { GBNetworkManager.instance().post(url, params, it, GBNetworkManager.DEFAULT_TIMEOUT) }

    private fun headers(): Map<String, String> {
        // With no token at all, no Authorization header is sent.
        val token = JWTStoreManagement.getSelectorStore().getRequestToken() ?: return emptyMap()
        return mapOf("Authorization" to "Bearer $token")
    }

    /**
     * Synchronized, so requests through here run one at a time. A refresh therefore finishes
     * before the next request reads its headers.
     */
    @Synchronized
    private fun withToken(request: (Map<String, String>) -> HttpResult): HttpResult {
        val result = request(headers())
        // Only a user token is refreshed. A 401 sent with the anonymous token, or with no token,
        // is returned as it is.
        if (result.getHTTPCode() != 401 || JWTStoreManagement.getStateData()?.jwt == null) return result
        // Retries once only, with the new headers. A failed refresh returns the first 401.
        return if (refreshTokens()) request(headers()) else result
    }

    /** Asks for new tokens with the refresh token; false when there is none or it is refused. */
    fun refreshTokens(): Boolean {
        val refreshToken = JWTStoreManagement.getStateData()?.refreshToken ?: return false
        val result = GBNetworkManager.instance().postWithJson(GBClassicUserV3RequestUtils.refreshTokenUrl,
            JSONObject().put("refresh_token", refreshToken))
        // A refused refresh token starts a logout on an IO coroutine, and the caller keeps its
        // 401.
        if (result.getHTTPCode() == 401) {
            com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager.doLogout()
            return false
        }
        if (!result.is2XX()) return false
        val json = result.getJsonBody()
        // Both tokens are replaced from the answer.
        JWTStoreManagement.dispatchSynchAction(JWTActions.SetJWTokenAction(json.optString("token")))
        JWTStoreManagement.dispatchSynchAction(JWTActions.SetRefreshTokenAction(json.optString("refresh_token")))
        return true
    }
}
