/*
 * Shows a one-time alert with the configured geolocation message and exposes a LiveData flag that
 * becomes true once the app may go on. The flag is true at once when no alert is needed, or when
 * the user taps OK, which also stores a preference so later launches skip the alert.
 */
package com.obvizo.v2.geoloc.manager

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

object GBLocationAlertPopupManager {

    /**
     * Observers wait for true; it stays false while the alert is open.
     */
    private val isPopupInitialized : MutableLiveData<Boolean> = MutableLiveData()
    private const val PREF_KEY_LOCATION_ALERT_DISPLAYED = "locationAlertDisplayed"

    fun isPopupInitialized() = isPopupInitialized

    fun initLocationAlertPopup(context: Context){
        try{
            // Reset on each call so observers wait again; LiveData's value setter requires the
            // main thread.
            isPopupInitialized.value = false

            if (shouldDisplayPopup()) {

                val builder = AlertDialog.Builder(context)
                builder.setMessage(Settings.getGbsettingsCompilationGeolocMessage())
                // Together with no cancel on outside touch, this leaves OK as the only way to
                // close the alert and so to set the flag.
                builder.setCancelable(false)

                builder.setPositiveButton(Languages.getOk()) { _, _ ->

                    GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                        .edit()
                        ?.putBoolean(PREF_KEY_LOCATION_ALERT_DISPLAYED, true)
                        ?.commit()

                    // Set after the synchronous commit, so the stored key is already present when
                    // observers react.
                    isPopupInitialized.value = true
                }

                val dialog: Dialog = builder.create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()

            } else {
                isPopupInitialized.value = true
            }
        }catch (e: Exception){
            // On an exception the flag keeps whatever value it had, false if the reset ran.
            GBLog.e("GBLocationAlertPopupManager", e.message)
        }
    }

    /**
     * check preference alert displayed and that a geoloc message is set
     */
    fun shouldDisplayPopup(): Boolean {
        // Only the key's presence is checked, not its stored value; a missing or invalid message
        // also suppresses the alert.
        return !GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .contains(PREF_KEY_LOCATION_ALERT_DISPLAYED) &&
                Utils.isStringValid(Settings.getGbsettingsCompilationGeolocMessage())
    }
}
