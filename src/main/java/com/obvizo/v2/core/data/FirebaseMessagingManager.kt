/*
 * Keeps the push registration token in step across Firebase Messaging, a private
 * shared-preferences file and an in-memory LiveData. Registering fetches the token asynchronously
 * and stores it with deviceUnregistered cleared. Unregistering blanks the token and sets that
 * flag, and updateDeviceToken writes only while the flag is false.
 */
package com.obvizo.v2.core.data

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.stats.StatsManager
import com.google.firebase.messaging.FirebaseMessaging

object FirebaseMessagingManager {

    private val TAG = FirebaseMessagingManager::class.java.simpleName

    /**
     * Latest known token, or an empty string after unregistering; postValue lets the Firebase
     * completion callback update it from any thread.
     */
    private val tokenLiveData = MutableLiveData<String>()

    fun registerDeviceToken(isNewToken: Boolean) {
        if (StatsManager.getInstance().isFirebaseMessagingConfigured) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    GBLog.e(TAG, "Fetching FCM registration token failed", task.exception)
                    return@addOnCompleteListener
                }
                val token = task.result
                GBLog.d(TAG, "GCM Registration Token request received")
                GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                        .edit()
                        .putString("deviceToken", token)
                        .putBoolean("deviceUnregistered", false)
                        .apply()
                tokenLiveData.postValue(token)
                // Only a new token goes to StatsManager; otherwise just the local copies are
                // refreshed.
                if (isNewToken) {
                    StatsManager.getInstance().setDeviceToken(token)
                }
            }
        } else {
            GBLog.e(TAG, "Can not proceed to FCM registration as Firebase Messaging is not configured.")
        }
    }

    fun unregisterDeviceToken() {
        if (StatsManager.getInstance().isFirebaseMessagingConfigured) {
            FirebaseMessaging.getInstance().deleteToken()
        }
        // Local state is cleared even when Firebase is not configured and deleteToken is skipped.
        tokenLiveData.postValue("")
        GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .edit()
                .putString("deviceToken", "")
                .putBoolean("deviceUnregistered", true)
                .apply()
    }

    fun updateDeviceToken(token: String?) {
        val sharedPref = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        // A missing flag reads as true, so a token that arrives before any successful
        // registration, or after unregistering, is not stored.
        if (!sharedPref.getBoolean("deviceUnregistered", true)) {
            sharedPref.edit().putString("deviceToken", token).apply()
            tokenLiveData.postValue(token)
        }
    }
}
