/*
 * Fans out each stats call to the analytics providers that were active when the bridge was built.
 * The init block checks the Facebook, SmartProfile, Firebase and Countly module managers in that
 * order. For each activated module, it casts the module's bridge to its interface and adds that
 * module's stats manager to mProviders. Every tracking method then loops over that fixed list, so
 * a module activated later is never reached through it. Commerce events go through a separate
 * CommerceStatsManager. initFirebaseProvider and updateTrackingConsent skip the list and re-check
 * Firebase activation on each call.
 */
package com.obvizo.v2.externalstats.module

import android.app.Activity
import android.location.Location

import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.externalstats.core.providers.AbsBaseStatsProvider
import com.obvizo.v2.externalstats.module.countlystats.CountlyStatsModuleManager
import com.obvizo.v2.externalstats.module.countlystats.interfaces.ICountlyStatsModuleInterface
import com.obvizo.v2.externalstats.module.facebookstats.FacebookStatsModuleManager
import com.obvizo.v2.externalstats.module.facebookstats.interfaces.IFacebookStatsModuleInterface
import com.obvizo.v2.externalstats.module.firebasestats.FirebaseStatsModuleManager
import com.obvizo.v2.externalstats.module.firebasestats.interfaces.IFirebaseStatsModuleInterface
import com.obvizo.v2.externalstats.module.implementations.CommerceStatsManager
import com.obvizo.v2.externalstats.module.smartprofilestats.SmartProfileStatsModuleManager
import com.obvizo.v2.externalstats.module.smartprofilestats.interfaces.ISmartProfileStatsModuleInterface
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceStatsInterface
import com.obvizo.v2.modules.externalStats.interfaces.IExternalStatsModuleInterface

/**
 * Bridge that forwards stats events to the active module providers.
 *
 * This implementation of [IExternalStatsModuleInterface] iterates over our list of [mProviders]
 * and triggers the appropriate methods. The providers are collected once, at construction.
 *
 */
class GBExternalStatsModuleBridge : IExternalStatsModuleInterface {

    /**
     * Filled only in init, so its order is Facebook, SmartProfile, Firebase, Countly; every
     * forwarding method walks it in that order, and an empty list turns them into no-ops.
     */
    private var mProviders: ArrayList<AbsBaseStatsProvider> = arrayListOf()
    /**
     * One instance per bridge; it keeps no provider list and checks module activation each time a
     * commerce event arrives.
     */
    private val mCommerceStatsManager: ICommerceStatsInterface

    init {
        // Initialize Commerce Manager with Firebase and Facebook implementations
        mCommerceStatsManager = CommerceStatsManager()

        // Initialize active tracking providers
        if (FacebookStatsModuleManager.isModuleActivated) {
            // If the loaded bridge is of another type, the cast throws and construction of the
            // whole bridge fails; the same holds for the three casts below.
            val facebookModule = FacebookStatsModuleManager.getBridgeImplementation() as IFacebookStatsModuleInterface
            mProviders.add(facebookModule.facebookStatsManager)
        }

        if (SmartProfileStatsModuleManager.isModuleActivated) {
            val smartProfileModule = SmartProfileStatsModuleManager.getBridgeImplementation() as ISmartProfileStatsModuleInterface
            mProviders.add(smartProfileModule.smartProfileStatsManager)
        }

        if (FirebaseStatsModuleManager.isModuleActivated) {
            val firebaseModule = FirebaseStatsModuleManager.getBridgeImplementation() as IFirebaseStatsModuleInterface
            mProviders.add(firebaseModule.firebaseStatsManager)
        }

        if (CountlyStatsModuleManager.isModuleActivated) {
            val countlyModule = CountlyStatsModuleManager.getBridgeImplementation() as ICountlyStatsModuleInterface
            mProviders.add(countlyModule.countlyStatsManager)
        }
    }

    /**
     * Initializes each listed provider in list order; activation is not checked again here.
     */
    override fun initExternalProviders() {
        mProviders.forEach { it.initProvider() }
    }

    /**
     * Calls the Firebase module's own init rather than a provider's initProvider, and checks
     * activation at call time, so it works whether or not Firebase made it into mProviders.
     */
    fun initFirebaseProvider() {
        if (FirebaseStatsModuleManager.isModuleActivated) {
            val firebaseModule = FirebaseStatsModuleManager.getBridgeImplementation() as IFirebaseStatsModuleInterface
            firebaseModule.initFirebaseProvider()
        }
    }

    /**
     * Start and stop hand the same Activity to every provider, so each provider sees lifecycle
     * calls in list order.
     */
    override fun startTrackingExternalStats(activity: Activity) {
        mProviders.forEach { it.startTrackingStats(activity) }
    }

    override fun stopTrackingExternalStats(activity: Activity) {
        mProviders.forEach { it.stopTrackingStats(activity) }
    }

    override fun trackSharingExternalStats(sharedItem: StatsManager.SharedStatsItem?) {
        mProviders.forEach { it.trackSharing(sharedItem) }
    }

    override fun trackEventExternalStats(category: String?, action: String?, label: String?) {
        mProviders.forEach { it.trackEvent(category, action, label) }
    }

    /**
     * A null param map is passed on unchanged to every provider.
     */
    override fun trackEventWithCustomParams(mediaEvent: String, param: HashMap<String, String>?) {
        mProviders.forEach { it.trackEventWithCustomParams(mediaEvent, param) }
    }

    override fun trackPageView(contentDescription: String?, contentTitle: String?) {
        mProviders.forEach { it.trackPageView(contentDescription, contentTitle) }
    }

    override fun trackLocation(location: Location) {
        mProviders.forEach { it.trackLocation(location) }
    }

    override fun trackLogin(method: String) {
        mProviders.forEach { it.trackLogin(method) }
    }

    override fun trackSearch(searchStatsItem: StatsManager.SearchStatsItem) {
        mProviders.forEach { it.trackSearch(searchStatsItem) }
    }

    override fun trackSignUp(method: String) {
        mProviders.forEach { it.trackSignUp(method) }
    }

    /**
     * Returns the instance built in init, the same one on every call.
     */
    override fun getCommerceStatsManager(): ICommerceStatsInterface {
        return mCommerceStatsManager
    }

    override fun trackLogout() {
        mProviders.forEach { it.trackLogout() }
    }

    /**
     * Only Firebase receives the consent change; the providers in mProviders are not told.
     */
    override fun updateTrackingConsent(trackingEnabled: Boolean) {
        if (FirebaseStatsModuleManager.isModuleActivated) {
            val firebaseModule = FirebaseStatsModuleManager.getBridgeImplementation() as IFirebaseStatsModuleInterface
            firebaseModule.updateTrackingConsent(trackingEnabled)
        }
    }
}
