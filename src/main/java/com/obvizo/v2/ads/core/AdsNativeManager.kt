/*
 * Keeps a process-wide pool of Google native ads for the ad unit named by the first AdMob
 * campaign's nativeId. initManager reads that id and starts a load. Each load asks the SDK for
 * POOL_SIZE ads and appends whatever arrives to loadedAds. Only reset destroys the ads and empties
 * the pool. Lists plan their ad places with shouldDisplayNativeAds and getNumberOfAdsForList, then
 * fetch ads with getNativeAd, which cycles through the pool.
 */
package com.obvizo.v2.ads.core

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.obvizo.v2.GBApplication
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.data.Settings
import com.obvizo.v2.modules.ads.NativeAdsDisplayContext
import com.obvizo.v2.modules.ads.interfaces.INativeAdsManager

/**
 * The native ads of the AdMob campaign ("nativeAdId") placed in the lists and widgets: a pool
 * loaded ahead; lists place ads only while the pool has some.
 */
object AdsNativeManager : INativeAdsManager {
    private const val POOL_SIZE = 3
    private val TAG = AdsNativeManager::class.java.simpleName

    private val loadedAds = arrayListOf<NativeAd>()
    private var nativeAdId: String? = null
    private var isLoading = false
    private var displayContext: NativeAdsDisplayContext = NativeAdsDisplayContext.Unknown

    fun initManager() {
        // No AdMob campaign, or one without a native id, leaves the id null, and refreshAds then
        // does nothing.
        nativeAdId = AdsStrategy.getInstance().getFirstAdItem(AdmobAdItem::class.java)?.nativeId
        refreshAds()
    }

    fun reset() {
        loadedAds.forEach { it.destroy() }
        loadedAds.clear()
        nativeAdId = null
        isLoading = false
        displayContext = NativeAdsDisplayContext.Unknown
    }

    /** The loaded ad for the n-th ad place of a list, taken in turn from the pool. */
    fun getNativeAd(index: Int): NativeAd? = if (loadedAds.isEmpty()) null else loadedAds[index % loadedAds.size]

    override fun setNativeAdsDisplayContext(context: NativeAdsDisplayContext) {
        displayContext = context
    }

    /**
     * False until at least one ad has arrived, so lists get no ad places before the pool fills.
     */
    override fun shouldDisplayNativeAds(sectionId: String?): Boolean =
        loadedAds.isNotEmpty() && !Settings.getGbsettingsSectionsAdsDisabled(sectionId) &&
            !GBApiUserHelper.isAdsDisabledForCachedUser()

    override fun getNumberOfAdsForList(itemsCount: Int, firstIndex: Int, frequency: Int): Int {
        // Example: 10 items, first ad at 3, one every 4 gives 1 + (10 - 3) / 4 = 2 ads. A first
        // place below 1 or past the list gives none, and a frequency of 0 or less gives only the
        // first.
        if (firstIndex < 1 || itemsCount < firstIndex) return 0
        if (frequency <= 0) return 1
        return 1 + (itemsCount - firstIndex) / frequency
    }

    override fun refreshAds() {
        val adUnitId = nativeAdId
        // isLoading keeps a second load from starting while one runs; either listener callback
        // clears it.
        if (!Utils.isStringValid(adUnitId) || isLoading || !GBAdmobModuleManager.getInstance().isModuleActivated) return
        isLoading = true
        AdLoader.Builder(GBApplication.getAppContext(), adUnitId)
            .forNativeAd { ad -> loadedAds.add(ad) }
            .withAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    isLoading = false
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    isLoading = false
                    GBLog.i(TAG, "No native ad: " + error.message)
                }
            })
            .build()
            .loadAds(AdRequest.Builder().build(), POOL_SIZE)
    }
}
