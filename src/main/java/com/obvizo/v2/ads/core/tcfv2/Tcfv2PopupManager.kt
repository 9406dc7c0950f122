/*
 * Runs the consent flow through the Google User Messaging Platform and keeps an in-memory list of
 * ten purpose consents, which decides whether analytics tracking is allowed. initTcfv2Popup checks
 * the settings and the saved timestamp, then requests a consent info update. It then hands off to
 * loadForm, which shows the form when needed and calls itself again after the form closes, until
 * the status settles. Each path ends in one onPopupDismissed call on the listener.
 * updateConsentsList rebuilds the list, either as a blanket allow or from the stored IAB strings,
 * and pushes the resulting analytics flag to the stats module.
 */
package com.obvizo.v2.ads.core.tcfv2

import android.app.Activity
import androidx.core.content.edit
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.data.Settings
import com.obvizo.v2.modules.ads.interfaces.ITcfv2PopupManager
import com.obvizo.v2.modules.externalStats.ExternalStatsModuleManager
import com.obvizo.v2.modules.externalStats.interfaces.IExternalStatsModuleInterface
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import java.util.Calendar

object Tcfv2PopupManager {
    private const val TCF_SHARED_PREFERENCES = "GB_tcf_preferences"
    private const val TCF_TIMESTAMP_KEY = "tcf_timeout"
    //Environ 395,7 jours en millisecondes
    private const val CONSENT_TIMEOUT = 34_187_400_000L

    /**
     * Order matters: updateConsentsList reads the IAB strings by position, so index 0 maps to
     * StoreOrAccessDataOnTerminal and index 9 maps to DevelopAndImproveProducts.
     */
    private var consentsList = arrayListOf<PurposesConsent>()
    private val TAG = Tcfv2PopupManager::class.java.simpleName

    /**
     * Builds the list from the stored IAB strings on first access to the object, so
     * isAnalyticsAllowed has values before any form is loaded.
     */
    init {
        updateConsentsList()
    }

    /**
     * allowed is mutable so that the IAB pass can overwrite the value each entry was built with.
     */
    sealed class PurposesConsent(var allowed: Boolean) {
        class StoreOrAccessDataOnTerminal(allowed: Boolean) : PurposesConsent(allowed)
        class SelectStandardAds(allowed: Boolean) : PurposesConsent(allowed)
        class CreateAdsPersonalizedProfile(allowed: Boolean) : PurposesConsent(allowed)
        class SelectPersonalizedAds(allowed: Boolean) : PurposesConsent(allowed)
        class CreateContentPersonalizedProfile(allowed: Boolean) : PurposesConsent(allowed)
        class SelectPersonalizedContent(allowed: Boolean) : PurposesConsent(allowed)
        class MeasureAdsPerformance(allowed: Boolean) : PurposesConsent(allowed)
        class MeasureContentPerformance(allowed: Boolean) : PurposesConsent(allowed)
        class UseMarketSearchForAudienceDataGeneration(allowed: Boolean) : PurposesConsent(allowed)
        class DevelopAndImproveProducts(allowed: Boolean) : PurposesConsent(allowed)
    }

    /**
     * commit = true writes synchronously, so the next hasConsentExpired call sees the new value at
     * once.
     */
    private fun saveTCFFormTimestamp() {
        val preferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + TCF_SHARED_PREFERENCES, Activity.MODE_PRIVATE)
        preferences.edit(commit = true) {
            putLong(TCF_TIMESTAMP_KEY, Calendar.getInstance().timeInMillis)
        }
    }

    /**
     * force is passed to loadForm, where it shows the form even when the status is not REQUIRED.
     */
    fun initTcfv2Popup(activity: Activity, force: Boolean, listener: ITcfv2PopupManager.TcfPopupDismissListener?) {

        // Without a valid app id, or with the form disabled, the listener is told at once and no
        // request is made.
        if (!shouldDisplayPopup()) {
            listener?.onPopupDismissed()
            return
        }
        val params = ConsentRequestParameters.Builder()
            .setAdMobAppId(Settings.getGbsettingsConsentAppId())
            .build()

        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)

        // Reset drops the stored consent before the update, so an expired choice is not reused.
        if (hasConsentExpired()) {
            consentInformation.reset()
        }

        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                // An available form goes to loadForm, which chooses between showing it and reading
                // the result.
                if (consentInformation.isConsentFormAvailable) {
                    loadForm(activity, force, listener)
                } else if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    // NOT_REQUIRED grants every purpose without reading the IAB strings.
                    updateConsentsList(allowed = true)
                    listener?.onPopupDismissed()
                } else {
                    //Problème inconnu => off
                    listener?.onPopupDismissed()
                }
            },
            { requestConsentError ->
                GBLog.e(TAG, requestConsentError.message)
                // On a failed request the caller's flow still continues, and consentsList keeps
                // its previous values.
                listener?.onPopupDismissed()
            })
    }

    //Fonction permettant de vérifier si le menu doit être affiché ou non
    private fun shouldDisplayPopup(): Boolean {
        // Both a valid app id and the enabled flag are needed.
        if(Utils.isStringValid(Settings.getGbsettingsConsentAppId()) && Settings.getGbsettingsTcFormEnabled()) return true
        return false
    }

    //Fonction vérifiant si la date d'acceptation du menu est expirée
    private fun hasConsentExpired(): Boolean {
        val preferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + TCF_SHARED_PREFERENCES, Activity.MODE_PRIVATE)
        // The default of 1 means a timestamp that was never saved counts as expired, because now
        // minus 1 is far above the timeout. A timestamp saved at T expires once now reaches T +
        // 34_187_400_000.
        val lastSavedTimestamp = preferences.getLong(TCF_TIMESTAMP_KEY, 1)
        val currentTimestamp = Calendar.getInstance().timeInMillis
        return (currentTimestamp - lastSavedTimestamp) >= CONSENT_TIMEOUT
    }

    //Fonction permettant de charger l'autorisation de tracking et de trigger une action d'acceptation ou non de ces méthodes
    fun loadForm(activity: Activity, force: Boolean, listener: ITcfv2PopupManager.TcfPopupDismissListener?) {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { consentForm ->
                val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
                // force only matters on the first pass. The recursive call passes false, so after
                // the form closes only a status still at REQUIRED shows the form again.
                if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED || force) {
                    // Saved before the form is shown, so the expiry period counts from when it was
                    // displayed, not from the answer.
                    saveTCFFormTimestamp()

                    //Affichage du menu de demande d'autorisation de tracking
                    consentForm.show(activity) { formError ->
                        if (formError != null) {
                            GBLog.e(TAG, formError.message)
                            listener?.onPopupDismissed()
                        } else {
                            // Reloads to read the status the form produced; with force false, this
                            // ends in a dismiss unless the status is still REQUIRED.
                            loadForm(activity, false, listener)
                        }
                    }
                } else if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                    updateConsentsList(allowed = true)
                    listener?.onPopupDismissed()
                } else if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                    // OBTAINED rebuilds the list from the IAB strings written by the form.
                    updateConsentsList()
                    listener?.onPopupDismissed()
                } else {
                    //Problème inconnu => off
                    listener?.onPopupDismissed()
                }
            },
            { requestConsentError ->
                GBLog.e(TAG, requestConsentError.message)
                listener?.onPopupDismissed()
            }
        )
    }

    //Fonction s'occupant de la gestion des préférences utilisateurs
    private fun updateConsentsList(allowed: Boolean = false) {
        // Refilled in a fixed order so that each index lines up with its IAB position.
        consentsList.clear()
        consentsList.add(PurposesConsent.StoreOrAccessDataOnTerminal(allowed = allowed))
        consentsList.add(PurposesConsent.SelectStandardAds(allowed = allowed))
        consentsList.add(PurposesConsent.CreateAdsPersonalizedProfile(allowed = allowed))
        consentsList.add(PurposesConsent.SelectPersonalizedAds(allowed = allowed))
        consentsList.add(PurposesConsent.CreateContentPersonalizedProfile(allowed = allowed))
        consentsList.add(PurposesConsent.SelectPersonalizedContent(allowed = allowed))
        consentsList.add(PurposesConsent.MeasureAdsPerformance(allowed = allowed))
        consentsList.add(PurposesConsent.MeasureContentPerformance(allowed = allowed))
        consentsList.add(PurposesConsent.UseMarketSearchForAudienceDataGeneration(allowed = allowed))
        consentsList.add(PurposesConsent.DevelopAndImproveProducts(allowed = allowed))

        // Only the deny-by-default path reads the IAB strings; a call with allowed = true keeps
        // every entry true.
        if (!allowed) {
            // Reads the app's default shared preferences file, where the IAB TCF strings are
            // stored.
            val prefs = GBApplication.getAppContext().getSharedPreferences(GBApplication.getAppContext().packageName + "_preferences", Activity.MODE_PRIVATE)
            val iabPurposes = prefs.getString("IABTCF_PurposeConsents", "")
            val iabLegitimate = prefs.getString("IABTCF_PurposeLegitimateInterests", "")
            // Each character is 0 or 1 for one purpose. A purpose is allowed if either its consent
            // or its legitimate interest is 1, and positions past the end of a string count as 0.
            // Example: consents "1100" and interests "0010" give true, true, true, false for the
            // first four entries and false for the rest.
            consentsList.forEachIndexed { index, consent ->
                val currentConsent = if (index < iabPurposes!!.length) iabPurposes[index].toString().toInt() else 0
                val currentInterest = if (index < iabLegitimate!!.length) iabLegitimate[index].toString().toInt() else 0
                consent.allowed = currentConsent == 1 || currentInterest == 1
            }
        }

        val analyticsModuleManager = ExternalStatsModuleManager
        // Runs on every rebuild, including the one from init, so the stats module always gets the
        // latest flag.
        if (analyticsModuleManager.isModuleActivated()) {
            (analyticsModuleManager.getBridgeImplementation() as IExternalStatsModuleInterface).updateTrackingConsent(isAnalyticsAllowed())
        }
    }

    /**
     * Analytics is allowed only when StoreOrAccessDataOnTerminal, MeasureAdsPerformance and
     * DevelopAndImproveProducts are all allowed; the other purposes are ignored.
     */
    fun isAnalyticsAllowed(): Boolean {
        // When the form is not in use, tracking is allowed whatever the list holds.
        if (!shouldDisplayPopup()) return true

        var storeOrAccessDataOnTerminal = false
        var measureAdsPerformance = false
        var developAndImproveProducts = false
        consentsList.forEach {
            when (it) {
                is PurposesConsent.DevelopAndImproveProducts -> {
                    developAndImproveProducts = it.allowed
                }
                is PurposesConsent.MeasureAdsPerformance -> {
                    measureAdsPerformance = it.allowed
                }
                is PurposesConsent.StoreOrAccessDataOnTerminal -> {
                    storeOrAccessDataOnTerminal = it.allowed
                }
                else -> {}
            }
        }
        return storeOrAccessDataOnTerminal && measureAdsPerformance && developAndImproveProducts
    }
}
