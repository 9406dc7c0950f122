package com.obvizo.v2.externalstats.module.smartprofilestats

import com.obvizo.v2.externalstats.module.smartprofilestats.interfaces.ISmartProfileStatsModuleInterface
import com.obvizo.v2.modules.AbsBaseModuleManager

/**
 * Manager for the SmartProfile stats module (not part of this build: its bridge class is absent,
 * so the module reports itself off).
 */
object SmartProfileStatsModuleManager : AbsBaseModuleManager<ISmartProfileStatsModuleInterface>() {

    override fun getModuleName(): String {
        return "GBSmartProfileStatsModule"
    }

    override fun getBridgeClassName(): String? {
        // The bridge is found by this exact class name. Renaming or moving that class breaks the
        // lookup.
        return "com.obvizo.v2.gbsmartprofilestatsmodule.module.GBSmartProfileStatsModuleBridge"
    }
}
