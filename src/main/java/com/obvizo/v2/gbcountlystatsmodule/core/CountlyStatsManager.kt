/*
 * Forwards the app's analytics calls to the Countly SDK's shared instance as one stats provider.
 * initProvider reads the app key and API host from Settings. startTrackingStats initializes
 * Countly on its first call and signals start on every call. The stop, sharing, custom, event and
 * page-view calls act only when both values are set, the host is a valid URL and a start has
 * happened. The search, location, sign-up, login and logout hooks do nothing.
 */
package com.obvizo.v2.gbcountlystatsmodule.core

import android.app.Activity
import android.location.Location
import android.webkit.URLUtil
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider
import ly.count.android.sdk.Countly

/**
 * Custom Stats Manager for Countly stats support
 */

object CountlyStatsManager:AbsBaseStatsProvider() {

    private const val PAGE_NAME = "pageName"
    private const val ACTION_SHARED = "Shared"

    private var mCountlyKey : String? = null
    private var mCountlyApiHost : String? = null
    /**
     * Set by the first startTrackingStats call whatever the config check gives; it keeps init from
     * running again and gates every later event call.
     */
    private var mFirstTrackingOcurred = false

    /**
     * Must run before startTrackingStats; until then key and host are null and every tracking call
     * does nothing.
     */
    override fun initProvider() {
        mCountlyKey = Settings.getGbsettingsCountlyappkey()
        mCountlyApiHost = Settings.getGbsettingsCountlyapihost()
    }

    override fun startTrackingStats(activity : Activity) {
        if(mCountlyApiHost != null && mCountlyKey != null && URLUtil.isValidUrl(mCountlyApiHost)) {
            // Countly init runs only on the first start; later starts, for example one per
            // activity, call only onStart.
            if (!mFirstTrackingOcurred) {
                Countly.sharedInstance().init(activity, mCountlyApiHost, mCountlyKey)
            }
            Countly.sharedInstance().onStart(activity)
        }
        // Set outside the config check, so after any start, even one skipped for bad config, a
        // later start never calls init.
        mFirstTrackingOcurred = true
    }

    override fun stopTrackingStats(activity: Activity) {
        if(mCountlyApiHost != null && mCountlyKey != null && URLUtil.isValidUrl(mCountlyApiHost) && mFirstTrackingOcurred) {
            Countly.sharedInstance().onStop()
        }
    }

    override fun trackSearch(searchItem: StatsManager.SearchStatsItem) {
    }

    override fun trackSharing(item: StatsManager.SharedStatsItem?) {
        if (mCountlyApiHost != null && mCountlyKey != null && URLUtil.isValidUrl(mCountlyApiHost) && mFirstTrackingOcurred) {
            item?.let {
                // The item name is passed twice with the constant, so only the name's validity
                // decides whether the event is sent.
                if (Utils.areStringValid(item.itemName, ACTION_SHARED, item.itemName)) {
                    val segmentation = HashMap<String, String>()
                    // The item name is both key and value, so sharing "article" records event
                    // "Shared" with {article: article}, count 1.
                    segmentation[item.itemName] = item.itemName
                    Countly.sharedInstance().recordEvent(ACTION_SHARED, segmentation, 1)
                }
            }
        }
    }

    override fun trackLocation(location: Location?) {
    }

    override fun trackSignUp(method: String) {
    }

    override fun trackLogin(method: String) {
    }

    override fun trackLogout() {
    }

    override fun trackEventWithCustomParams(mediaEvent : String, params: HashMap<String, String>?) {
        // A null params map records nothing; otherwise the caller's map is sent as the
        // segmentation under mediaEvent, count 1.
        if(mCountlyApiHost != null && mCountlyKey != null && URLUtil.isValidUrl(mCountlyApiHost) && mFirstTrackingOcurred && params!= null) {
            Countly.sharedInstance().recordEvent(mediaEvent, params, 1)
        }
    }

    override fun trackEvent(category: String?, action: String?, label: String?) {
        if (mCountlyApiHost != null && mCountlyKey != null && URLUtil.isValidUrl(mCountlyApiHost) && mFirstTrackingOcurred) {
            if (Utils.areStringValid(category, action, label)) {
                val segmentation = HashMap<String, String>()
                // Category becomes the key and label the value, with action as the event name:
                // trackEvent("video", "play", "intro") records "play" with {video: intro}.
                segmentation[category!!] = label!!
                Countly.sharedInstance().recordEvent(action, segmentation, 1)
            }
        }
    }

    override fun trackPageView(fragmentClass: String?, pageName: String?) {
        if(mCountlyApiHost != null  && mCountlyKey != null && URLUtil.isValidUrl(mCountlyApiHost) && mFirstTrackingOcurred){
            fragmentClass?.let {
                val segmentation = HashMap<String, String>()
                // Records fragmentClass, not pageName, under the "pageName" key of a "pageView"
                // event; a null fragmentClass records nothing.
                segmentation[PAGE_NAME] = fragmentClass
                Countly.sharedInstance().recordEvent("pageView", segmentation, 1)
            }
        }
    }
}
