/*
 * Loads app information in two stages: the cached JSON is dispatched first so state is filled
 * quickly, then the remote copy is fetched and dispatched to replace it. Network and parse
 * problems are logged or absorbed, and the incoming action is returned unchanged.
 */
package com.obvizo.v2.core.data.appinfo.store.effects

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.appinfo.ClassicAppInfoRequestUtils
import com.obvizo.v2.core.data.appinfo.store.Actions
import com.obvizo.v2.core.data.appinfo.store.AppInfoState
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.core.data.models.GBClassicAppInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

class LoadAppInfoEffect : BaseSideEffect<Actions.LoadAppInfo, AppInfoState>() {

    private val TAG = LoadAppInfoEffect::class.simpleName

    override suspend fun run(action: Actions.LoadAppInfo, state: AppInfoState?): BaseActionStore? {
        val mgmt = ClassicAppInfoStoreManagement
        val cacheAppinfos = mgmt.mAppInfoCache.getText(mgmt.APP_INFO)
        if (Utils.isStringValid(cacheAppinfos)) {
            val cgbAppInfos = GBClassicAppInfo(JSONObject(cacheAppinfos));
            val initAction = Actions.InitializeAppInfo(cgbAppInfos)
            // Cached info is dispatched before the network request begins, so a slow or failed
            // request still leaves state filled.
            mgmt.dispatchSynchAction(initAction)
        }

        try {
            val response = GBNetworkManager.instance().get(ClassicAppInfoRequestUtils.getAppInfoUrl(), null)
            // A non-2XX response only logs a warning, keeping whatever the cache supplied.
            if (!response.is2XX()) {
                GBLog.w(TAG, "Impossible to do load app infos")
            } else {
                var jsonAppInfo: JSONObject
                try {
                    jsonAppInfo = JSONObject(Utils.getTextFromStream(response.getDownloadStream()))
                } catch (e: Exception) {
                    // An unreadable body is replaced by a minimal object, so InitializeAppInfo is
                    // still dispatched and overwrites the cached info.
                    jsonAppInfo = JSONObject("{\"stat\" : \"ko\"}")
                }

                val gbAppInfo = GBClassicAppInfo(jsonAppInfo)
                val initAction = Actions.InitializeAppInfo(gbAppInfo)

                mgmt.dispatchSynchAction(initAction)
            }
        } catch (e: Exception) {
            // Exceptions from the request are logged and not rethrown, so the effect still returns
            // its action.
            GBLog.e(TAG, "Error while loading app infos", e)
        }

        withContext(Dispatchers.Main) {

        }
        return action
    }
}
