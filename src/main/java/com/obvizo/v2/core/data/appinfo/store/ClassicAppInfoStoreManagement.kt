/*
 * Holds the app information in a redux-style store, seeded from a JSON file in a sandbox-prefixed
 * disk cache when the object is first initialised. Loading and initialising run as side effects,
 * and only InitializeAppInfo changes state, by replacing appInfo. The cache instance is shared
 * with the selector and the load effect, which read it directly.
 */
package com.obvizo.v2.core.data.appinfo.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.DiskCache
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.appinfo.store.effects.LoadAppInfoEffect
import com.obvizo.v2.core.data.models.GBClassicAppInfo

import org.json.JSONObject

object ClassicAppInfoStoreManagement : BaseStoreManagement<AppInfoState, ClassicAppInfoStoreSelector>() {

    internal val CACHE_PATH = "appInfo"
    val APP_INFO = "appInfo.json"

    /**
     * Reassigned by the UpdateCachePathAction effect, so readers should fetch it at call time
     * rather than keep their own reference.
     */
    var mAppInfoCache: DiskCache

    override fun getStoreId(): String
        = ClassicAppInfoStoreManagement::class.java.simpleName

    init {
        mAppInfoCache = DiskCache(GBApplication.getSandboxDirPrefix() + CACHE_PATH)
        val cacheAppinfos = mAppInfoCache.getText(APP_INFO)
        // When the cached text is not valid, nothing is dispatched and state keeps its initial
        // empty AppInfoState.
        if (Utils.isStringValid(cacheAppinfos)) {
            dispatchAsyncAction(Actions.InitializeAppInfo(GBClassicAppInfo(JSONObject(cacheAppinfos))))
        }
    }

    override fun initializeState(): AppInfoState {
        return AppInfoState()
    }

    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, AppInfoState>? {
        return when (action) {
            is Actions.LoadAppInfo -> LoadAppInfoEffect()
            is Actions.InitializeAppInfo -> InitializeAppInfoSideEffect()
            is Actions.UpdateCachePathAction -> object : BaseSideEffect<Actions.UpdateCachePathAction, AppInfoState>() {
                override suspend fun run(action: Actions.UpdateCachePathAction, state: AppInfoState?): BaseActionStore {
                    // Rebuilds the cache from whatever prefix getSandboxDirPrefix returns now, so
                    // later reads use that directory.
                    mAppInfoCache = DiskCache(GBApplication.getSandboxDirPrefix() + CACHE_PATH)
                    return action
                }
            }
            is Actions.ClearCache -> ClearCacheSideEffect()
            else -> null
        }
    }

    override fun reduce(state: AppInfoState?, action: BaseActionStore): AppInfoState? {
        return when (action) {
            is Actions.InitializeAppInfo -> state?.copy(appInfo = action.appInfo)
            else -> state
        }
    }

    override fun factorySelectorStore(): ClassicAppInfoStoreSelector = ClassicAppInfoStoreSelector(this)
}
