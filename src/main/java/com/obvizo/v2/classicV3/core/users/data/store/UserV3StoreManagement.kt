/*
 * Restores the user from disk at start: a stored user JSON means a logged-in user, and the
 * access-level list is read separately so it loads even without a user. Each action handled in
 * reduce builds a new state, which save writes back. It stores the user JSON only while logged in
 * and the access levels always, and also pushes the levels to SubscriptionCacheManager. Login is
 * the only action with a side effect, LoginEffect.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.data.content.SubscriptionCacheManager
import com.obvizo.v2.classicV3.core.users.data.store.effects.LoginEffect
import com.obvizo.v2.core.common.utils.DiskCache
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.users.data.GBApiUserHelper.UserEventType
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import org.json.JSONObject

/**
 * Store of the v3 account: the user is kept on disk (user JSON and access levels), so a logged-in user
 * stays logged in at the next start.
 */
object UserV3StoreManagement : BaseStoreManagement<UserInfoState, UserV3AppStoreSelector>() {

    const val USER_INFO = "userInfoV3.json"
    const val USER_SUBS_INFO = "userSubscriptionsV3"
    var mUserInfoCache = DiskCache(GBApplication.getSandboxDirPrefix() + "userV3")

    override fun getStoreId() = "UserV3Store"

    override fun initializeState(): UserInfoState {
        val json = mUserInfoCache.getText(USER_INFO)
        @Suppress("UNCHECKED_CAST")
        val subscriptions = mUserInfoCache.getObject(USER_SUBS_INFO) as? ArrayList<String> ?: arrayListOf()
        if (!Utils.isStringValid(json)) return UserInfoState(subscriptions = subscriptions)
        return UserInfoState(GBClassicUserV3(JSONObject(json)), UserEventType.LOGGEDIN, false, subscriptions)
    }

    override fun factorySelectorStore() = UserV3AppStoreSelector(this)

    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, UserInfoState>? {
        return if (action is Actions.Login) LoginEffect() else null
    }

    override fun reduce(state: UserInfoState?, action: BaseActionStore): UserInfoState? {
        // Unhandled actions return early, so they skip the disk write below.
        val newState = when (action) {
            is Actions.InitializeUser -> state?.copy(user = action.user, subscriptions = ArrayList(action.user.accessLevels ?: arrayListOf()))
            is Actions.CompleteLogin -> state?.copy(userEventType = UserEventType.LOGGEDIN, hasSkippedLogin = false)
            is Actions.Logout -> UserInfoState(userEventType = UserEventType.LOGGEDOUT)
            is Actions.SkipLogin -> state?.copy(hasSkippedLogin = action.hasSkipped)
            is Actions.AddSubscription -> state?.copy(subscriptions = ArrayList(state.subscriptions + action.accessLevel))
            else -> return state
        }
        // After Logout the state has no user and no access levels, so save deletes the user file
        // and stores an empty list.
        newState?.let { save(it) }
        return newState
    }

    private fun save(state: UserInfoState) {
        val json = state.user?.jsonObject
        // InitializeUser leaves userEventType unchanged, so a new user's JSON is written only once
        // CompleteLogin sets LOGGEDIN, or when the state was restored logged in.
        if (json != null && state.userEventType == UserEventType.LOGGEDIN) mUserInfoCache.saveText(json.toString(), USER_INFO)
        else mUserInfoCache.remove(USER_INFO)
        mUserInfoCache.saveObject(state.subscriptions, USER_SUBS_INFO)
        SubscriptionCacheManager.setSubscriptions(state.subscriptions)
    }
}
