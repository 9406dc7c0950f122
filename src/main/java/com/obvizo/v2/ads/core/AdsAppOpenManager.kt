/*
 * Loads and shows one AdMob app-open ad at a time, and reports each stage through a LiveData of
 * OpenAdState. initManager must run first: it reads the ad unit id from the first AdmobAdItem of
 * AdsStrategy, and without that id checkOpenAdAvailability stays false, so every fetch fails at
 * once. fetchAd either shows a cached ad or starts one load, guarded by isLoading and, when the
 * caller wants the ad shown, by a 5 s timeout on the main handler. show attaches a
 * FullScreenContentCallback that clears the cached ad once it is dismissed or fails. All state
 * lives in this singleton, and resetAd sets it back.
 */
package com.obvizo.v2.ads.core

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.obvizo.v2.GBApplication
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.modules.ads.data.OpenAdState
import com.obvizo.v2.modules.ads.interfaces.IAppOpenAdManager

/**
 * The app-open ad of the AdMob campaign ("openPublisherId"): loaded at launch and shown over the
 * foreground activity, its stages told through [getOpenAdStateLive].
 */
object AdsAppOpenManager : IAppOpenAdManager {
    /**
     * After this time a load started with showWhenLoaded reports TIMEOUT. A load that finishes
     * later keeps its ad for the next fetchAd but does not show it.
     */
    private const val LOAD_TIMEOUT_MS = 5000L
    private val TAG = AdsAppOpenManager::class.java.simpleName

    private val openAdState = MutableLiveData<OpenAdState>()
    /**
     * Main-looper handler that runs the timeout. resetAd removes every pending callback from it,
     * so an old timeout cannot fire after a reset.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var adUnitId: String? = null
    /**
     * The loaded ad that has not been shown yet. It is cleared on dismissal or on a failure to
     * show, so the next fetchAd loads a fresh one.
     */
    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false
    private var isShowing = false
    private var openAdShownAtLaunch = false
    private var shouldDisplayHomeAds = true

    fun initManager() {
        adUnitId = AdsStrategy.getInstance().getFirstAdItem(AdmobAdItem::class.java)?.openPublisherId
    }

    fun resetAd() {
        // Drops a pending timeout first, so it cannot post TIMEOUT over the state set after the
        // reset.
        handler.removeCallbacksAndMessages(null)
        adUnitId = null
        appOpenAd = null
        isLoading = false
        isShowing = false
        openAdShownAtLaunch = false
        shouldDisplayHomeAds = true
    }

    override fun checkOpenAdAvailability(): Boolean =
        Utils.isStringValid(adUnitId) && GBAdmobModuleManager.getInstance().isModuleActivated

    override fun fetchAd(showWhenLoaded: Boolean) {
        val loaded = appOpenAd
        // A cached ad is reused without a new request. With showWhenLoaded false, the call just
        // keeps it.
        if (loaded != null) {
            if (showWhenLoaded) show(loaded)
            return
        }
        // A second call during a running load does not start another request. A caller that wants
        // the ad shown gets LOAD_FAILED instead of waiting for the running load.
        if (!checkOpenAdAvailability() || isLoading) {
            if (showWhenLoaded) openAdState.value = OpenAdState.LOAD_FAILED
            return
        }
        isLoading = true
        if (showWhenLoaded) {
            // Fires 5000 ms later but only acts if the load has not finished. A finished load
            // clears isLoading, so the posted block then does nothing.
            handler.postDelayed({
                if (isLoading) openAdState.value = OpenAdState.TIMEOUT
            }, LOAD_TIMEOUT_MS)
        }
        // adUnitId was checked by checkOpenAdAvailability just above, which is why the non-null
        // assertion is used here.
        AppOpenAd.load(GBApplication.getAppContext(), adUnitId!!, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                isLoading = false
                appOpenAd = ad
                // After TIMEOUT the ad is stored in appOpenAd but not shown.
                if (showWhenLoaded && openAdState.value != OpenAdState.TIMEOUT) show(ad)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                isLoading = false
                GBLog.i(TAG, "No app-open ad: " + error.message)
                if (showWhenLoaded) openAdState.value = OpenAdState.LOAD_FAILED
            }
        })
    }

    private fun show(ad: AppOpenAd) {
        val activity = GBApplication.getForegroundActivity()
        // With no activity in front the ad cannot be shown. It stays cached and the state reports
        // LOAD_FAILED.
        if (activity == null) {
            openAdState.value = OpenAdState.LOAD_FAILED
            return
        }
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                isShowing = true
                openAdState.value = OpenAdState.DISPLAYED
            }

            override fun onAdDismissedFullScreenContent() {
                isShowing = false
                // The reference is cleared after one showing, so the next fetchAd loads a new ad.
                appOpenAd = null
                openAdState.value = OpenAdState.DISMISSED
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                isShowing = false
                appOpenAd = null
                GBLog.i(TAG, "App-open ad not shown: " + error.message)
                openAdState.value = OpenAdState.LOAD_FAILED
            }
        })
        ad.show(activity)
    }

    override fun getOpenAdStateLive(): LiveData<OpenAdState> = openAdState

    override fun getOpenAdShownAtLaunch(): Boolean = openAdShownAtLaunch

    override fun setOpenAdShownAtLaunch(shown: Boolean) {
        openAdShownAtLaunch = shown
    }

    override fun shouldDisplayHomeAds(): Boolean = shouldDisplayHomeAds

    override fun setShouldDisplayHomeAds(shouldDisplay: Boolean) {
        shouldDisplayHomeAds = shouldDisplay
    }

    /**
     * Banners are held back while the full-screen ad is on screen, from
     * onAdShowedFullScreenContent until dismissal or failure.
     */
    override fun shouldShowBannerAd(): Boolean = !isShowing
}
