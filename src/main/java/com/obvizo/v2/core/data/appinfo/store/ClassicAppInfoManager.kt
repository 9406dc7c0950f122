package com.obvizo.v2.core.data.appinfo.store

/**
 * Entry point of the app info for the screens: the requests go through the store.
 */
object ClassicAppInfoManager {

    /**
     * Loads the app info (disk copy first, then the service).
     */
    fun loadAppInfo() {
        // Only dispatches an async action; it returns before the store has loaded anything.
        ClassicAppInfoStoreManagement.dispatchAsyncAction(Actions.LoadAppInfo())
    }

    /**
     * Forgets the app info kept on disk.
     */
    fun clearCache() {
        ClassicAppInfoStoreManagement.dispatchAsyncAction(Actions.ClearCache())
    }
}
