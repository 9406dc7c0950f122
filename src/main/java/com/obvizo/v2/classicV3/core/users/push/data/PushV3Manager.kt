/*
 * Sends a user's push topic subscriptions to the push service in one background request.
 * sendPushSettings runs on the IO dispatcher: it shows a progress dialog through the store, reads
 * the stored device token, builds the request parameters and performs a GET with push
 * authorization headers. The outcome reaches the caller only through the callback, after the
 * loading state is dismissed.
 */
package com.obvizo.v2.classicV3.core.users.push.data

import android.content.Context
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.geopush.PushAPIUtils
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.Settings
import com.obvizo.v2.store.AppStateStoreManagement
import com.obvizo.v2.store.LoadingActions.DisplayLoadingAction
import com.obvizo.v2.store.LoadingActions.DismissLoadingAction
import com.obvizo.v2.store.data.models.LoadingType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class PushV3Manager {

    companion object {
        fun sendPushSettings(
            callback: IDataManager.PushSettingsCallback,
            enabledSwitches: ArrayList<String>,
            disabledSwitches: ArrayList<String>
        ) {
            CoroutineScope(Dispatchers.IO).launch {

                AppStateStoreManagement.dispatchSynchAction(
                    DisplayLoadingAction(
                        LoadingType.PROGRESS_DIALOG,
                        Languages.getPullToRefreshLoading()
                    )
                )

                val preferences = GBApplication.getAppContext().getSharedPreferences(
                    GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES,
                    Context.MODE_PRIVATE
                )

                // An absent key yields the empty default, which the next check treats as having no
                // token.
                val deviceToken = preferences.getString("deviceToken", "")!!

                // Without a device token the subscription can't be sent
                if (deviceToken.isEmpty()) {
                    AppStateStoreManagement.dispatchSynchAction(DismissLoadingAction())
                    callback.onError(Languages.getErrorTitle())
                    cancel()
                    return@launch
                }

                // Each list is sent as a JSON array string; for example, enabledSwitches ["a",
                // "b"] becomes ["a","b"], and an empty list becomes [].
                val params = HashMap<String, String?>().apply {
                    put("webzine_id", Settings.getWebzineid())
                    put("subscribe_ids", JSONArray(enabledSwitches).toString())
                    put("unsubscribe_ids", JSONArray(disabledSwitches).toString())
                    put("token", deviceToken)
                    put("user_id", GBAppUser.instance().userId)
                }

                val result = GBNetworkManager.instance().get("https://api.pushservice.example/pushapi/subscribeAutoPush/", params, PushAPIUtils.getAuthHeaders(), 10000)

                // Switches to Main so the loading dismissal and the callback run on the main
                // thread; any non-2XX status reports the generic error title.
                withContext(Dispatchers.Main) {
                    AppStateStoreManagement.dispatchSynchAction(DismissLoadingAction())
                    if (!result.is2XX()) {
                        callback.onError(Languages.getErrorTitle())
                    } else {
                        callback.onSucess()
                    }
                }

            }
        }
    }

}
