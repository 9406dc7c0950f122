package com.obvizo.v2.externalstats.module.facebookstats

import com.obvizo.v2.externalstats.module.facebookstats.interfaces.IFacebookStatsModuleInterface
import com.obvizo.v2.modules.AbsBaseModuleManager

/**
 * Manager for the Facebook stats module (not part of this build: its bridge class is absent, so
 * the module reports itself off).
 */
object FacebookStatsModuleManager : AbsBaseModuleManager<IFacebookStatsModuleInterface>() {

    override fun getModuleName(): String {
        return "GBFacebookStatsModule"
    }

    override fun getBridgeClassName(): String? {
        // The bridge is loaded by this fully qualified name. It must match the bridge class's
        // package and name exactly.
        return "com.obvizo.v2.gbfacebookstatsmodule.module.GBFacebookStatsModuleBridge"
    }
}
