package com.obvizo.v2.modules.externalStats

import com.obvizo.v2.modules.AbsBaseModuleManager
import com.obvizo.v2.modules.externalStats.interfaces.IExternalStatsModuleInterface

/**
 * Manager of the external stats module, which passes the app's stats on to the analytics
 * providers built in (each provider being a module of its own).
 */
object ExternalStatsModuleManager : AbsBaseModuleManager<IExternalStatsModuleInterface>() {

    /**
     * No settings switch: the module is on whenever its bridge class is built in.
     */
    override fun getModuleName(): String {
        return "GBExternalStatsModule"
    }

    override fun getBridgeClassName(): String {
        return "com.obvizo.v2.externalstats.module.GBExternalStatsModuleBridge"
    }
}
