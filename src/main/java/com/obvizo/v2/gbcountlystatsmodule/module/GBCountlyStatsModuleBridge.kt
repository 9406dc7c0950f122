package com.obvizo.v2.gbcountlystatsmodule.module

import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider
import com.obvizo.v2.externalstats.module.countlystats.interfaces.ICountlyStatsModuleInterface
import com.obvizo.v2.gbcountlystatsmodule.core.CountlyStatsManager

/**
 * Bridge of the Countly stats module, loaded by name by CountlyStatsModuleManager.
 */
class GBCountlyStatsModuleBridge : ICountlyStatsModuleInterface {
    /**
     * A getter, so each read returns the CountlyStatsManager object itself.
     */
    override val countlyStatsManager: AbsBaseStatsProvider
        get() = CountlyStatsManager
}
