package com.obvizo.v2.core.walkthrough

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.walkthrough.fragments.WalkthroughFragment
import com.obvizo.v2.data.Settings

/**
 * Decides whether the walkthrough of the settings is shown at start, and shows it. It is shown
 * once: after it is dismissed, the flag stored in the preferences keeps it hidden.
 */
object WalkthroughDisplayManager {

    private const val PREFERENCES_NAME = "WALKTHROUGH_SHARED_PREFERENCES"
    private const val KEY_SHOULD_DISPLAY = "shouldDisplayWalkthrough"
    private const val FRAGMENT_TAG = "WALKTHROUGH"

    /**
     * The file name starts with the sandbox prefix, so each prefix reads and writes its own flag.
     */
    private fun getPreferences() = GBApplication.getAppContext()
        .getSharedPreferences(GBApplication.getSandboxDirPrefix() + PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * True when the settings hold walkthrough steps and the walkthrough was not dismissed yet.
     */
    fun shouldDisplayWalkthrough(): Boolean {
        // With no steps the walkthrough is never shown, whatever the flag. The flag defaults to
        // true, so a first start shows it.
        return Settings.getGbsettingsWalkthroughStepsorder().isNotEmpty()
                && getPreferences().getBoolean(KEY_SHOULD_DISPLAY, true)
    }

    fun setShouldDisplayWalkthrough(shouldDisplay: Boolean) {
        getPreferences().edit().putBoolean(KEY_SHOULD_DISPLAY, shouldDisplay).apply()
    }

    /**
     * Shows the walkthrough over the activity; the activity is told of its dismissal when it
     * implements WalkthroughFragment.WalkthroughDismissListener.
     */
    fun initializeWalkthrough(activity: AppCompatActivity) {
        val fragment = WalkthroughFragment.newInstance()
        fragment.setWalkthroughDismissListener(activity as? WalkthroughFragment.WalkthroughDismissListener)
        // Adding to android.R.id.content puts the walkthrough over the activity's views.
        // commitAllowingStateLoss avoids a throw when the activity has already saved its state.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, FRAGMENT_TAG)
            .commitAllowingStateLoss()
    }
}
