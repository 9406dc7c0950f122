package com.obvizo.v2.externalstats.module.smartprofilestats.interfaces

import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider

/** What the SmartProfile stats module's bridge gives the external stats module. */
interface ISmartProfileStatsModuleInterface {
    /**
     * The provider that receives the app's stats events through this module.
     */
    val smartProfileStatsManager: AbsBaseStatsProvider
}
