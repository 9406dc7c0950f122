package com.obvizo.v2.externalstats.module.firebasestats

import com.obvizo.v2.externalstats.module.firebasestats.interfaces.IFirebaseStatsModuleInterface
import com.obvizo.v2.modules.AbsBaseModuleManager

/**
 * Manager for Firebase Analytics module.
 *
 * Provides access to Firebase module bridge implementation.
 *
 */
object FirebaseStatsModuleManager : AbsBaseModuleManager<IFirebaseStatsModuleInterface>() {

    override fun getModuleName(): String {
        // Name used by the base manager to identify this module.
        return "GBFirebaseStatsModule"
    }

    override fun getBridgeClassName(): String? {
        // The bridge is resolved from this class name, so renaming or moving that class breaks
        // activation.
        return "com.obvizo.v2.gbfirebasestatsmodule.module.GBFirebaseStatsModuleBridge"
    }
}
