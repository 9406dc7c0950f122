package com.obvizo.v2.core.common.music.sleepmode

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.core.common.music.sleepmode.fragments.SleepModeRemainingTimePopupFragment
import com.obvizo.v2.core.common.music.sleepmode.fragments.SleepModeTimePickerPopupFragment

/**
 * Opens the sleep timer popups over the live screen: the time picker while no timer runs, else the
 * remaining time.
 */
object SleepModePopupManager {

    fun initializeTimePickerPopup(context: Context?, sectionId: String, playlistId: String) {
        (context as? FragmentActivity)?.let {
            SleepModeTimePickerPopupFragment.newInstance(sectionId, playlistId).show(it.supportFragmentManager, SleepModeTimePickerPopupFragment.TAG)
        }
    }

    fun initializeTimeRemainingPopup(context: Context?, sectionId: String) {
        (context as? FragmentActivity)?.let {
            SleepModeRemainingTimePopupFragment.newInstance(sectionId).show(it.supportFragmentManager, SleepModeRemainingTimePopupFragment.TAG)
        }
    }
}
