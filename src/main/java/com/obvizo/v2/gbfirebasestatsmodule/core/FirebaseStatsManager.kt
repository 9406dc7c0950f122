/*
 * Turns the app's stats calls into Firebase Analytics events. Most track methods name a standard
 * Firebase event and hand key/value pairs to log. log drops null values, packs the rest into a
 * Bundle and logs through the FirebaseAnalytics instance of the application context. The commerce
 * manager and the module bridge reach that same instance through analytics(). Activity start/stop
 * and location calls do nothing.
 */
package com.obvizo.v2.gbfirebasestatsmodule.core

import android.app.Activity
import android.location.Location
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider

/**
 * The Firebase Analytics provider: the app's stats events as Firebase's standard events (sessions
 * are tracked by Firebase itself).
 */
object FirebaseStatsManager : AbsBaseStatsProvider() {

    /**
     * Looked up on each call rather than stored, and FirebaseAnalytics.getInstance hands back the
     * app's one instance.
     */
    fun analytics(): FirebaseAnalytics = FirebaseAnalytics.getInstance(GBApplication.getAppContext())

    private fun log(event: String, vararg params: Pair<String, String?>) {
        val bundle = Bundle()
        // Null values are skipped, so a missing field leaves its parameter out instead of sending
        // an empty one.
        params.forEach { (key, value) -> if (value != null) bundle.putString(key, value) }
        analytics().logEvent(event, bundle)
    }

    override fun initProvider() {
        // Getting the instance once creates it before the first event is logged.
        analytics()
    }

    override fun startTrackingStats(activity: Activity) {
    }

    override fun stopTrackingStats(activity: Activity) {
    }

    override fun trackSharing(item: StatsManager.SharedStatsItem?) {
        // A null item logs nothing.
        item ?: return
        log(FirebaseAnalytics.Event.SHARE, FirebaseAnalytics.Param.METHOD to item.method,
            FirebaseAnalytics.Param.CONTENT_TYPE to item.contentType, FirebaseAnalytics.Param.ITEM_ID to item.itemId)
    }

    override fun trackEvent(category: String?, action: String?, label: String?) {
        // A null or empty action logs nothing. Otherwise the action becomes the event name with
        // spaces turned into underscores, so "Add to bag" is sent as "Add_to_bag", with category
        // and label as parameters.
        if (action.isNullOrEmpty()) return
        log(action.replace(' ', '_'), "category" to category, "label" to label)
    }

    override fun trackEventWithCustomParams(mediaEvent: String, params: HashMap<String, String>?) {
        // A null map logs the event with no parameters. Otherwise each entry becomes one string
        // parameter.
        log(mediaEvent, *(params ?: hashMapOf()).map { it.key to it.value }.toTypedArray())
    }

    override fun trackPageView(fragmentClass: String?, pageName: String?) {
        log(FirebaseAnalytics.Event.SCREEN_VIEW, FirebaseAnalytics.Param.SCREEN_NAME to pageName,
            FirebaseAnalytics.Param.SCREEN_CLASS to fragmentClass)
    }

    override fun trackLocation(location: Location?) {
    }

    override fun trackLogin(method: String) {
        log(FirebaseAnalytics.Event.LOGIN, FirebaseAnalytics.Param.METHOD to method)
    }

    override fun trackSignUp(method: String) {
        log(FirebaseAnalytics.Event.SIGN_UP, FirebaseAnalytics.Param.METHOD to method)
    }

    override fun trackLogout() {
        // Logout has no standard Firebase event, so a custom name is used.
        log("logout")
    }

    override fun trackSearch(searchItem: StatsManager.SearchStatsItem) {
        log(FirebaseAnalytics.Event.SEARCH, FirebaseAnalytics.Param.SEARCH_TERM to searchItem.searchTerms,
            FirebaseAnalytics.Param.CONTENT_TYPE to searchItem.contentType)
    }
}
