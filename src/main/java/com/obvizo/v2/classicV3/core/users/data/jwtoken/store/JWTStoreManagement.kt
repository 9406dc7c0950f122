/*
 * Holds the user JWT, refresh token and anonymous JWT in a state restored from three files at
 * start. Each set or clear action writes through to its file inside reduce, so the disk copy
 * follows the state. The one side effect, for GetAnonymousTokenAction, posts the current purchase
 * tokens for an anonymous token. It then stores that token and, when restore is set, starts the
 * subscription manager's restore check.
 */
package com.obvizo.v2.classicV3.core.users.data.jwtoken.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.users.data.GBClassicUserV3RequestUtils
import com.obvizo.v2.core.common.utils.DiskCache
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Store of the v3 tokens, kept on disk (one text file each).
 */
object JWTStoreManagement : BaseStoreManagement<JWTState, JWTStoreSelector>() {

    private const val JWT = "JWTV3.txt"
    private const val REFRESH = "refreshJWTV3.txt"
    private const val ANONYMOUS = "anonymousJWTV3.txt"
    var mJWTokenCache = DiskCache(GBApplication.getSandboxDirPrefix() + "jwtV3")

    override fun getStoreId() = "JWTStore"

    override fun initializeState() = JWTState(read(JWT), read(REFRESH), read(ANONYMOUS))

    /**
     * A missing or invalid file reads as null, so the initial state holds null rather than an
     * invalid token.
     */
    private fun read(key: String) = mJWTokenCache.getText(key)?.takeIf { Utils.isStringValid(it) }

    override fun factorySelectorStore() = JWTStoreSelector(this)

    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, JWTState>? {
        if (action !is JWTActions.GetAnonymousTokenAction) return null
        return object : BaseSideEffect<JWTActions.GetAnonymousTokenAction, JWTState>() {
            override suspend fun run(action: JWTActions.GetAnonymousTokenAction, state: JWTState?): BaseActionStore? {
                val tokens = JSONArray()
                // With no purchase list yet, an empty token array is sent.
                GBSubscriptionManager.mPurchasesListLive.value?.forEach { tokens.put(it.purchaseToken) }
                val result = GBNetworkManager.instance().postWithJson(GBClassicUserV3RequestUtils.anonymousTokenUrl,
                    JSONObject().put("purchase_tokens", tokens))
                // On a refusal the stored anonymous token is left unchanged and no restore check
                // runs.
                if (!result.is2XX()) {
                    GBLog.w("JWTStoreManagement", "No anonymous token, HTTP ${result.getHTTPCode()}")
                    return null
                }
                dispatchSynchAction(JWTActions.SetAnonymousTokenAction(result.getJsonBody().optString("token")))
                // The restore check starts only after the new anonymous token is already in the
                // state.
                if (action.restore) GBSubscriptionManager.isRestorable()
                return null
            }
        }
    }

    override fun reduce(state: JWTState?, action: BaseActionStore): JWTState? {
        // A null state stays null for every action; other action types return the state unchanged.
        return when (action) {
            is JWTActions.SetJWTokenAction -> state?.copy(jwt = save(JWT, action.token))
            is JWTActions.SetRefreshTokenAction -> state?.copy(refreshToken = save(REFRESH, action.token))
            is JWTActions.SetAnonymousTokenAction -> state?.copy(anonymousJWT = save(ANONYMOUS, action.token))
            is JWTActions.ClearUserTokensAction -> state?.copy(jwt = save(JWT, null), refreshToken = save(REFRESH, null))
            else -> state
        }
    }

    /**
     * Writes a valid token or deletes its file otherwise, and returns the same normalized value so
     * state and disk agree. For example, save(JWT, null) removes JWTV3.txt and puts null in jwt.
     */
    private fun save(key: String, token: String?): String? {
        if (Utils.isStringValid(token)) mJWTokenCache.saveText(token, key) else mJWTokenCache.remove(key)
        return token?.takeIf { Utils.isStringValid(it) }
    }
}
