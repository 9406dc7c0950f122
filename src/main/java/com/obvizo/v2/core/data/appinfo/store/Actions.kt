package com.obvizo.v2.core.data.appinfo.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.core.data.models.GBClassicAppInfo

/**
 * Actions of ClassicAppInfoStoreManagement.
 */
object Actions {

    /**
     * Loads the app info from the service (LoadAppInfoEffect), after the copy on disk.
     */
    class LoadAppInfo : BaseActionStore()

    /**
     * Puts the app info in the state; InitializeAppInfoSideEffect keeps it on disk.
     */
    data class InitializeAppInfo(val appInfo: GBClassicAppInfo) : BaseActionStore()

    /**
     * Rebuilds the disk cache on the current sandbox prefix.
     */
    class UpdateCachePathAction : BaseActionStore()

    /**
     * Removes the app info kept on disk (ClearCacheSideEffect).
     */
    class ClearCache : BaseActionStore()
}
