package com.obvizo.v2.externalstats.module.firebasestats.interfaces

import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceStatsInterface

/** What the Firebase stats module's bridge gives the external stats module. */
interface IFirebaseStatsModuleInterface {
    val firebaseStatsManager: AbsBaseStatsProvider
    val firebaseCommerceStatsManager: ICommerceStatsInterface
    fun initFirebaseProvider()
    /**
     * Switches the provider's analytics collection on or off when the user's tracking consent
     * changes.
     */
    fun updateTrackingConsent(trackingEnabled: Boolean)
}
