/*
 * Exposes the Firebase providers to the external stats module. Stats go to the
 * FirebaseStatsManager object, and commerce events go to one FirebaseCommerceStatsManager made
 * with the bridge. Tracking consent switches Firebase's collection on or off.
 */
package com.obvizo.v2.gbfirebasestatsmodule.module

import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider
import com.obvizo.v2.externalstats.module.firebasestats.interfaces.IFirebaseStatsModuleInterface
import com.obvizo.v2.gbfirebasestatsmodule.core.FirebaseCommerceStatsManager
import com.obvizo.v2.gbfirebasestatsmodule.core.FirebaseStatsManager
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceStatsInterface

/**
 * Bridge of the Firebase stats module, loaded by name by FirebaseStatsModuleManager.
 */
class GBFirebaseStatsModuleBridge : IFirebaseStatsModuleInterface {
    override val firebaseStatsManager: AbsBaseStatsProvider
        get() = FirebaseStatsManager

    /**
     * Created once per bridge, so every caller of this bridge gets the same commerce manager.
     */
    override val firebaseCommerceStatsManager: ICommerceStatsInterface = FirebaseCommerceStatsManager()

    override fun initFirebaseProvider() {
        FirebaseStatsManager.initProvider()
    }

    override fun updateTrackingConsent(trackingEnabled: Boolean) {
        // With false, Firebase stops collecting the events that either of this module's managers
        // logs.
        FirebaseStatsManager.analytics().setAnalyticsCollectionEnabled(trackingEnabled)
    }
}
