package com.obvizo.v2.core.data.appinfo.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect

/**
 * Removes the app info kept on disk; the state keeps the app info already loaded.
 */
class ClearCacheSideEffect : BaseSideEffect<Actions.ClearCache, AppInfoState>() {

    override suspend fun run(action: Actions.ClearCache, state: AppInfoState?): BaseActionStore {
        val mgmt = ClassicAppInfoStoreManagement
        // Only the copy on disk goes. The action is returned unchanged, so the reducer still gets
        // it.
        mgmt.mAppInfoCache.remove(mgmt.APP_INFO)
        return action
    }
}
