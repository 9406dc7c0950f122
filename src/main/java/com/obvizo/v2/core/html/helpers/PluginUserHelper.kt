/*
 * Builds JSON descriptions of the signed-in user for plugin pages and hands them, paired with a
 * JavaScript callback name, to an OnGetUserInfo listener. The JSON shape depends on the account
 * kind: classic, customer, or classic V3. getCurrentUser checks those kinds in that order, calls
 * the matching builder and delivers its result. getAccessLevelsUser does the same from the
 * subscription list. Every builder catches JSONException, prints it and returns whatever keys were
 * already written, so callers never see the exception.
 */
package com.obvizo.v2.core.html.helpers

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.html.utils.PluginUtils
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class PluginUserHelper {

    /**
     * Pairs a payload with the callback name read from the request params, either the
     * successCallback or the errorCallback value; defaults are an empty object and an empty name.
     */
    data class UserResult(val jsonResponse: JSONObject = JSONObject(), val callback: String = "")

    /**
     * Code and message that getAccessLevelsUser copies into its error JSON: 1 for no subscription
     * found, 2 for the missing Memberships extension.
     */
    open class GBError(val code: Int, val message: String)

    companion object {

        /**
         * Single delivery point for results. Depending on the branch taken, it is invoked on an IO
         * coroutine thread, on the main thread, or synchronously on the caller's thread, so
         * implementations must not assume a thread.
         */
        interface OnGetUserInfo{
            fun getUserInfo(userResult: UserResult)
        }

        /**
         * Uses camelCase keys, unlike the snake_case keys of the api_version builders below. The
         * classic V3 branch fills only userId, photoUrl, email, userName (from the first name) and
         * displayName. The other branch adds name, location, description, socialAccounts, attribs
         * and groups.
         */
        fun getUserJson(): JSONObject {
            val user = JSONObject()

            if (GBApiUserHelper.isClassicV3()) {
                val userV3 = GBClassicV3ModuleManager.bridgeImplementation.classicV3UserManager.getClassicUserV3()

                try {
                    user.put("userId", userV3.id)
                    user.put("photoUrl", userV3.picture)

                    user.put("email", PluginUtils.refactJsonValueString(userV3.email))
                    user.put("userName", PluginUtils.refactJsonValueString(userV3.firstName))
                    user.put("displayName", PluginUtils.refactJsonValueString(userV3.getDisplayName()))
                }
                catch (e: JSONException) {
                    // Keys put before the failing one stay in the object, which is still returned.
                    e.printStackTrace()
                }
            }
            else {
                val infoUser = GBAppUser.instance().classicUser
                try {
                    user.put("userId", GBAppUser.instance().userId)
                    user.put("userName", PluginUtils.refactJsonValueString(infoUser.login))
                    user.put("displayName", PluginUtils.refactJsonValueString(infoUser.displayName))
                    user.put("name", PluginUtils.refactJsonValueString(infoUser.name))
                    user.put("photoUrl", infoUser.profilePictureUrl)
                    user.put("email", GBAppUser.instance().email)
                    user.put("location", PluginUtils.refactJsonValueString(infoUser.location))
                    // The description is normalised with refactJsonValueString first and then
                    // escaped with refractJsonWithEscape.
                    user.put("description", PluginUtils.refractJsonWithEscape(PluginUtils.refactJsonValueString(infoUser.description)))

                    // The number of social networks and each network's type come from the profile
                    // section settings, and the type becomes the map key. Only types with a
                    // non-null URL are kept. For example, three configured networks with one
                    // linked account give one entry. A repeated type overwrites the earlier entry.
                    val socialNetworkCount = Settings.getGbsettingsSectionsSocialCount(Settings.getProfileSectionId())
                    val socialNetworksUrl = HashMap<String, String>()

                    for (index in 0 until socialNetworkCount) {
                        val networkType = Settings.getGbsettingsSectionsSocialType(Settings.getProfileSectionId(), index)
                        val socialUrl = infoUser.getAccountUrlWithSocialService(networkType)

                        if (Utils.isStringNonNull(socialUrl)) {
                            // The stored URL is escaped here. The social_accounts object in
                            // getClassicUserJSON stores the URL as returned.
                            socialNetworksUrl[networkType] = PluginUtils.refractJsonWithEscape(infoUser.getAccountUrlWithSocialService(networkType))
                        }
                    }
                    // The map is wrapped in a JSONObject before put, so it is stored as a JSON
                    // object.
                    user.put("socialAccounts", JSONObject(socialNetworksUrl as Map<*, *>))
                    user.put("attribs", infoUser.internAttribsJson)
                    user.put("groups", infoUser.groupsJson)
                }
                catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return user
        }

        /**
         * Builds the api_version 1 payload for classic accounts, with snake_case keys, geolocation
         * under coordinates, and groups and custom attributes taken as already-built JSON from the
         * classic user.
         */
        fun getClassicUserJSON(): JSONObject {
            val classicUser = GBAppUser.instance().classicUser
            val user = JSONObject()
            try {
                user.put("id", GBAppUser.instance().userId)
                user.put("api_version", 1)
                user.put("login", PluginUtils.refactJsonValueString(classicUser.login))
                user.put("email", GBAppUser.instance().email)
                user.put("username", PluginUtils.refactJsonValueString(classicUser.displayName))
                user.put("picture_url", classicUser.profilePictureUrl)
                user.put("description", PluginUtils.refactJsonValueString(classicUser.description))
                user.put("location", PluginUtils.refactJsonValueString(classicUser.location))
                user.put("coordinates", classicUser.gelocJson)

                val socialNetworkCount = Settings.getGbsettingsSectionsSocialCount(Settings.getProfileSectionId())
                val socialNetworksUrl = JSONObject()

                for (index in 0 until socialNetworkCount) {
                    val networkType = Settings.getGbsettingsSectionsSocialType(Settings.getProfileSectionId(), index)
                    val socialUrl = classicUser.getAccountUrlWithSocialService(networkType)

                    if (Utils.isStringNonNull(socialUrl)) {
                        // Unlike getUserJson, the URL is put without refractJsonWithEscape.
                        socialNetworksUrl.put(networkType, classicUser.getAccountUrlWithSocialService(networkType))
                    }
                }
                user.put("groups", classicUser.groupsJson)
                user.put("social_accounts", socialNetworksUrl)
                user.put("custom_attribs", classicUser.internAttribsJson)

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return user
        }

        /**
         * Builds the api_version 2 payload for customer accounts. Both login and email come from
         * the customer's email, and both default address ids are set from the same defaultAddress
         * value.
         */
        fun getCustomerUserJSON(): JSONObject {
            val classicUser = GBAppUser.instance().customer
            val user = JSONObject()
            try {
                user.put("id", GBAppUser.instance().userId)
                user.put("api_version", 2)
                user.put("login", PluginUtils.refactJsonValueString(classicUser.email))
                user.put("email", PluginUtils.refactJsonValueString(classicUser.email))

                user.put("first_name", PluginUtils.refactJsonValueString(classicUser.firstName))
                user.put("last_name", PluginUtils.refactJsonValueString(classicUser.lastName))
                user.put("phone", PluginUtils.refactJsonValueString(classicUser.phone))
                // The birthday is formatted as year-month-day, e.g. 1990-04-07, before
                // normalisation.
                user.put("birthday", PluginUtils.refactJsonValueString(classicUser.getFormattedBday("yyyy-MM-dd")) )

                user.put("addresses", classicUser.userAddressesJSON )
                user.put("default_billing_address_id", classicUser.defaultAddress)
                user.put("default_shipping_address_id", classicUser.defaultAddress)

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return user
        }

        /**
         * Builds the api_version 3 payload. The id still comes from GBAppUser, while names, email,
         * picture and access levels come from the classic V3 user manager.
         */
        fun getClassicV3UserJSON(): JSONObject {
            val classicUser = GBClassicV3ModuleManager.bridgeImplementation.classicV3UserManager.getClassicUserV3()
            val user = JSONObject()
            try {
                user.put("id", GBAppUser.instance().userId)
                user.put("api_version", 3)
                user.put("login", PluginUtils.refactJsonValueString(classicUser.email))
                user.put("email", PluginUtils.refactJsonValueString(classicUser.email))

                user.put("first_name", PluginUtils.refactJsonValueString(classicUser.firstName))
                user.put("last_name", PluginUtils.refactJsonValueString(classicUser.lastName))
                // Defaults to an empty string so picture_url is always present. When a picture
                // exists, its portrait thumbnail URL at quarter-screen width is used instead.
                var userImageUrl = ""
                if (classicUser.picture != null) {
                    userImageUrl = classicUser.picture!!.getMediaUrl(SettingsConstants.ThumbFormat.PORTRAIT, CommonConstants.ImageSize.QUARTERSCREEN_WIDTH)
                }
                user.put("picture_url", userImageUrl)

                user.put("access_levels", classicUser.getAccessLevelsJSON())
                user.put("access_levels_renew_date", PluginUtils.refactJsonValueString(classicUser.accessLevelsRenewDate))

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return user
        }

        /**
         * Reads both callback names up front. Only the branch that finds no user uses
         * errorCallback; the classic and customer branches always report success through
         * successCallback.
         */
        fun getCurrentUser(activity: Activity, params: String, userInfo: OnGetUserInfo) {
            val successCallback = PluginUtils.getStringFromParams(params, "successCallback")
            val errorCallback = PluginUtils.getStringFromParams(params, "errorCallback")

            if (GBAppUser.instance().isValidClassicUser) {

                // Runs on an IO thread. The return value of doGetUserAndGetError is not used; the
                // JSON is built from GBAppUser's state after that call finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    GBApiUserManager.instance().doGetUserAndGetError()
                    userInfo.getUserInfo(UserResult(getClassicUserJSON(), successCallback))
                }
            }
            else if(GBAppUser.instance().isValidCustomer){

                CoroutineScope(Dispatchers.IO).launch {
                    GBApiUserManager.instance().doGetUserAndGetError()
                    userInfo.getUserInfo(UserResult(getCustomerUserJSON(), successCallback))
                }
            }
            else if (GBAppUser.instance().isValidClassicUserV3) {

                // Starts the V3 details request before observing. Observation happens in a
                // Main-dispatched coroutine because LiveData.observe must be called on the main
                // thread. The activity is cast to LifecycleOwner, so the observer is tied to its
                // lifecycle.
                GBClassicV3ModuleManager.bridgeImplementation.classicV3UserManager.getClassicUserV3Details()
                // Wait on the main thread for the user details request to succeed
                CoroutineScope(Dispatchers.Main).launch {
                    val result = GBClassicV3ModuleManager.bridgeImplementation.classicV3UserManager.userDetailsResponse
                    result.observe(activity as LifecycleOwner, object : Observer<Boolean> {
                        override fun onChanged(value: Boolean) {
                            // False values leave the observer attached, and it is removed only
                            // after the first true. If the activity's lifecycle is destroyed
                            // first, LiveData drops the observer and the listener is never called.
                            if (value) {
                                userInfo.getUserInfo(UserResult(getClassicV3UserJSON(), successCallback))
                                result.removeObserver(this)
                            }
                        }
                    })
                }
            }else{
                // Code 1 here means no logged-in user. This error is delivered synchronously on
                // the caller's thread with the errorCallback name.
                val error = JSONObject()
                try {
                    error.put("code", 1)
                    error.put("message", "There's no user logged in the app.")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                userInfo.getUserInfo(UserResult(error, errorCallback))
            }
        }

        /**
         * Any non-empty subscription list returns the V3 user JSON through successCallback, whose
         * access_levels field carries the levels. Otherwise an error object is delivered with
         * errorCallback.
         */
        fun getAccessLevelsUser(params: String, userInfo: OnGetUserInfo) {
            val successCallback = PluginUtils.getStringFromParams(params, "successCallback")
            val errorCallback = PluginUtils.getStringFromParams(params, "errorCallback")

            val subscriptionsManager = GBClassicV3ModuleManager.bridgeImplementation
                    .subscriptionsManager
            val subscriptions = subscriptionsManager.getUserSubscriptions();
            val error = JSONObject()
            if (subscriptions != null && subscriptions.isNotEmpty()){
                userInfo.getUserInfo(UserResult(getClassicV3UserJSON(), successCallback))
                return
            }
            try {
                // The extension check comes first. Without classic V3 the caller gets code 2, and
                // with it an empty or null subscription list gives code 1.
                if (!GBApiUserHelper.isClassicV3()){
                    val noExtension = GBError(2, "The Memberships extension needs to be installed to use this method.")
                    error.put("code", noExtension.code)
                    error.put("message", noExtension.message)
                }
                else if (subscriptions == null || subscriptions.isEmpty()) {
                    val noSubscription = GBError(1, "No subscription found.")
                    error.put("code", noSubscription.code)
                    error.put("message", noSubscription.message)
                }
                else {
                    error.put("code", null)
                    error.put("message", null)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Delivered synchronously on the caller's thread, unlike the coroutine-based paths in
            // getCurrentUser.
            userInfo.getUserInfo(UserResult(error, errorCallback))
        }
    }
}
