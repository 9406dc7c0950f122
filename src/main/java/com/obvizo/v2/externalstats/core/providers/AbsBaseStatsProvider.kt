package com.obvizo.v2.externalstats.core.providers

import android.app.Activity
import android.location.Location
import com.obvizo.v2.core.data.stats.StatsManager

/**
 * An analytics provider of the external stats module: it receives every stats event of the app
 * (GBExternalStatsModuleBridge hands them on to each active provider).
 */
abstract class AbsBaseStatsProvider {

    abstract fun initProvider()

    abstract fun startTrackingStats(activity: Activity)

    abstract fun stopTrackingStats(activity: Activity)

    /**
     * A null item is allowed. FirebaseStatsManager logs nothing for it.
     */
    abstract fun trackSharing(item: StatsManager.SharedStatsItem?)

    /**
     * Any of the three may be null. The Firebase provider drops an event with no action.
     */
    abstract fun trackEvent(category: String?, action: String?, label: String?)

    /**
     * params may be null. mediaEvent is the event name.
     */
    abstract fun trackEventWithCustomParams(mediaEvent: String, params: HashMap<String, String>?)

    abstract fun trackPageView(fragmentClass: String?, pageName: String?)

    abstract fun trackLocation(location: Location?)

    abstract fun trackLogin(method: String)

    abstract fun trackSignUp(method: String)

    abstract fun trackLogout()

    abstract fun trackSearch(searchItem: StatsManager.SearchStatsItem)
}
