package com.obvizo.v2.externalstats.module.countlystats.interfaces

import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider

/** What the Countly stats module's bridge gives the external stats module. */
interface ICountlyStatsModuleInterface {
    /**
     * The provider that gets the app's stats events through this module.
     */
    val countlyStatsManager: AbsBaseStatsProvider
}
