package com.obvizo.v2.externalstats.module.countlystats

import com.obvizo.v2.externalstats.module.countlystats.interfaces.ICountlyStatsModuleInterface
import com.obvizo.v2.modules.AbsBaseModuleManager

/**
 * Manager for Countly analytics module.
 *
 * Provides access to Countly module bridge implementation.
 *
 */
object CountlyStatsModuleManager : AbsBaseModuleManager<ICountlyStatsModuleInterface>() {

    override fun getModuleName(): String {
        // Name used by the base manager to identify this module.
        return "GBCountlyStatsModule"
    }

    override fun getBridgeClassName(): String? {
        // The bridge is resolved from this class name, so renaming or moving that class breaks
        // activation.
        return "com.obvizo.v2.gbcountlystatsmodule.module.GBCountlyStatsModuleBridge"
    }
}
