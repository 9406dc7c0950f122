package com.obvizo.v2.core.data.appinfo.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect

/**
 * Keeps the app info put in the state on disk, where the next start reads it before the service
 * answers. The action goes on to the reducer unchanged.
 */
class InitializeAppInfoSideEffect : BaseSideEffect<Actions.InitializeAppInfo, AppInfoState>() {

    override suspend fun run(action: Actions.InitializeAppInfo, state: AppInfoState?): BaseActionStore {
        val mgmt = ClassicAppInfoStoreManagement
        // This is written before the action reaches the reducer, under the same APP_INFO key that
        // ClearCacheSideEffect removes.
        mgmt.mAppInfoCache.saveText(action.appInfo.jsonString, mgmt.APP_INFO)
        return action
    }
}
