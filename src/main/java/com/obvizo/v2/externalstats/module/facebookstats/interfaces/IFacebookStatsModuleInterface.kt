package com.obvizo.v2.externalstats.module.facebookstats.interfaces

import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceStatsInterface

/** What the Facebook stats module's bridge gives the external stats module. */
interface IFacebookStatsModuleInterface {
    val facebookStatsManager: AbsBaseStatsProvider
    /**
     * Takes the bag's events, apart from the general provider.
     */
    val facebookCommerceStatsManager: ICommerceStatsInterface
}
