package com.obvizo.v2.classicV3.core.users.data.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.obvizo.redux.BaseStoreSelector
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.utils.SubscriptionUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.commerce.models.GBMedia
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.users.data.GBApiUserHelper.UserEventType
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import java.util.ArrayList

/**
 * This class hold useful selectors on the App Store
 * If you need to add a new selector, do not hesitate to write it here.
 * */
class UserV3AppStoreSelector(store : UserV3StoreManagement) : BaseStoreSelector(store) {

    /**
     * [LiveData] of generic type [Boolean] returning true if user is logged in
     * or [null] if there is no [UserInfoState] at all, for example when the app is launched
     * */
    fun selectorIsLoggedIn() : LiveData<Boolean> {
        // Only LOGGEDIN maps to true, so every other event type, DETAILSCHANGED included, emits
        // false. distinctUntilChanged holds back repeats when other fields of the state change.
        return UserV3StoreManagement.stateLiveData.map<UserInfoState, Boolean> { it ->
                it.userEventType == UserEventType.LOGGEDIN
            }.distinctUntilChanged()
    }

    /**
     * [LiveData] of generic type [UserEventType] returning the type of event for user
     * like [UserEventType.LOGGEDIN] or [UserEventType.DETAILSCHANGED]
     * or [null] if there is no [UserInfoState] at all, for example when the app is launched
     * Use it if you need [UserEventType] or just to check if user is logged in use [selectorIsLoggedIn]
     * */
    fun selectorUserEventType() : LiveData<UserEventType?> {
        return UserV3StoreManagement.stateLiveData.map<UserInfoState, UserEventType?> { it ->
                it.userEventType
            }.distinctUntilChanged()
    }

    /**
     * [LiveData] of generic type [Boolean] returning true if user has skip login page
     * or [null] if there is no [UserInfoState] at all, for example when the app is launched
     * */
    fun selectorHasSkippedLogin() : LiveData<Boolean> {
        return UserV3StoreManagement.stateLiveData.map<UserInfoState, Boolean> { it ->
                it.hasSkippedLogin
            }.distinctUntilChanged()
    }

    /**
     * [LiveData] of generic type [GBClassicUserV3] returning the user of the current state
     * or [null] if there is no [UserInfoState] at all, for example when the app is launched
     * */
    fun selectorUser() : LiveData<GBClassicUserV3?> {
        // Emits again only when the new user is not equal to the previous one.
        return UserV3StoreManagement.stateLiveData.map<UserInfoState, GBClassicUserV3?> { it ->
                it.user
            }.distinctUntilChanged()
    }

    /**
     * [LiveData] of generic type [GBMedia] returning the picture of the user of the current state
     * or [null] if there is no [UserInfoState] at all, or if the user has no avatar
     * */
    fun selectorUserAvatar() : LiveData<GBMedia?> {
        // Emits null both when the user is null and when the user has no picture. Changing between
        // those two cases does not emit again, because the value stays null.
        return UserV3StoreManagement.stateLiveData.map<UserInfoState, GBMedia?> { it ->
                    it.user?.picture
                }.distinctUntilChanged()
    }

    /**
     * Returns [UserInfoState] containing all user information from the current state
     * it will be [null] if there is no [UserInfoState]
     * */
    fun getStateData() : UserInfoState? {
        return UserV3StoreManagement.getStateData()
    }

    /**
     * Returns true if user is logged in
     * */
    fun getIsLoggedIn() : Boolean? {
        // A missing state compares null with LOGGEDIN, so this gives false, not null, despite the
        // nullable return type.
        return getStateData()?.userEventType == UserEventType.LOGGEDIN
    }

    /** Property form of getIsLoggedIn() (callers read `selectorStore.isLoggedIn`). */
    val isLoggedIn: Boolean? get() = getIsLoggedIn()

    /**
     * Returns the type of event for user like [UserEventType.LOGGEDIN] or [UserEventType.DETAILSCHANGED]
     * or [null] if there is no [UserInfoState] at all, for example when the app is launched
     * */
    fun getUserEventType() : UserEventType? {
        return getStateData()?.userEventType
    }

    /**
     * Returns value of [hasSkippedLogin]
     * or [null] if there is no [UserInfoState] at all, for example when the app is launched
     * */
    fun getHasSkippedLogin() : Boolean? {
        return getStateData()?.hasSkippedLogin
    }

    /**
     * Returns [GBClassicUserV3] based on user logged in data
     * or [null] if there is no [UserInfoState] at all, for example when the app is launched
     * */
    fun getUser() : GBClassicUserV3? {
        return getStateData()?.user
    }

    /**
     * Returns list of user subscription stored in UserInfoState.subscription
     * or [null] if there is no [UserInfoState] at all, for example when the app is launched
     * */
    fun getUserSubscriptions() : ArrayList<String>? {
        return getStateData()?.subscriptions
    }

    /**
     * Returns true of user has subscription
     * or [false] if there is no [UserInfoState] at all, for example when the app is launched
     * */
    fun isUserSubscribed(): Boolean {
        // No state and an empty list both count as not subscribed.
        return !getUserSubscriptions().isNullOrEmpty()
    }

    /**
     * Check if the User is allowed to see the provided GBItem
     *
     * @param item
     * @return the boolean of if the user has premium access to this item or not
     */
    fun getHasPremiumAccess(item: GBItem): Boolean {
        // A non-empty availableSubscriptions list decides access on its own, and isFullVersion is
        // ignored. A null or empty list falls back to isFullVersion.
        val product_ids: Array<String>? = item.availableSubscriptions
        if (product_ids?.isNotEmpty() == true)
            // Null subscriptions are passed to SubscriptionUtils.areSubscriptionsMatching as they
            // are, so that helper decides what happens when there is no state.
            return SubscriptionUtils.areSubscriptionsMatching(getUserSubscriptions(), product_ids.toList())
        return item.isFullVersion
    }

    /**
     * [LiveData] of generic type [ArrayList] of type [String] returning list of user subscription stored in UserInfoState.subscription
     * or [null] if there is no [UserInfoState] at all, for example when the app is launched
     * */
    fun selectorGetUserSubscriptions() : LiveData<ArrayList<String>?> {
        // If the same list object is changed in place, the new state compares equal to the old
        // one, so nothing is emitted.
        return UserV3StoreManagement.stateLiveData.map<UserInfoState, ArrayList<String>?> { it ->
                it.subscriptions
            }.distinctUntilChanged()
    }

    /**
     * [LiveData] of generic type [Boolean] returning true of user has subscription
     * or [false] if there is no [UserInfoState] at all, for example when the app is launched
     * */
    fun selectorIsUserSubscribed(): LiveData<Boolean> {
        // This reads subscriptions.size without a null check, unlike getUserSubscriptions, which
        // can return null.
        return UserV3StoreManagement.stateLiveData.map<UserInfoState, Boolean> { it ->
                it.subscriptions.size > 0
            }.distinctUntilChanged()
    }

    /**
     * Returns true if an anonymous token is cached or if the cached subscriptions are not empty
     * */
    fun isCachedUserSubscribed(): Boolean {
        // True when a non-blank anonymous token is cached, or when the cached subscriptions object
        // is present and non-empty. It reads the caches directly, so it can answer before any
        // state has been set. The second operand reads the cache twice and casts it to ArrayList,
        // so any other stored type throws ClassCastException.
        return if (Utils.isStringValid(JWTStoreManagement.mJWTokenCache.getText("anonymousJWTV3.txt")) || (UserV3StoreManagement.mUserInfoCache.getObject(UserV3StoreManagement.USER_SUBS_INFO) != null && !(UserV3StoreManagement.mUserInfoCache.getObject(UserV3StoreManagement.USER_SUBS_INFO) as ArrayList<*>).isEmpty())) {
            true
        }
        else
            false

    }

    fun onGetUserDetailsResponseDispatched() : LiveData<Boolean> {
        return UserV3StoreManagement.onActionDispatched().map {
                // This is true only for an OnAPIResponse of type GetUserDetails. Every other
                // action gives false, and distinctUntilChanged hides consecutive identical
                // results, so two GetUserDetails responses in a row emit true once.
                it is Actions.OnAPIResponse && it.apiRequestType == APIRequestType.GetUserDetails
            }.distinctUntilChanged()
    }
}
