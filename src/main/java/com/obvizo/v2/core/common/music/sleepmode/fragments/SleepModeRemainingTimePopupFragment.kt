/*
 * Shows a full-screen dialog with the sleep-mode countdown for one section and a button to stop
 * it. The section id comes in through the bundle built by newInstance and is read in onCreate. It
 * then picks every color and font applied in onViewCreated. handleSleepModeSelectors runs last and
 * subscribes to the sleep-mode store: each remaining-time value rewrites the countdown, and a
 * STOPPED status dismisses the dialog. Because of that, the stop button only dispatches stopTimer
 * and relies on the observer to close the popup.
 */
package com.obvizo.v2.core.common.music.sleepmode.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.obvizo.v2.R
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreDispatcher
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreSelector
import com.obvizo.v2.core.common.music.sleepmode.store.TimerStatus
import com.obvizo.v2.core.common.utils.SoundStatsUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

class SleepModeRemainingTimePopupFragment : DialogFragment() {

    /**
     * Stays null when onCreate finds no activity or no arguments; it is then passed as is to every
     * Settings lookup and to the stats event.
     */
    private var mSectionId: String? = null

    /**
     * Set in onViewCreated before handleSleepModeSelectors is called, because the remaining-time
     * observer writes to it and may fire as soon as the fragment starts.
     */
    lateinit var mTvRemainingTime: GBTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key read here must match the one written in newInstance.
        if (activity != null && arguments != null) {
            this.mSectionId = requireArguments().getString("SECTION_ID")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the dialog window is stretched to full screen in onStart
        // instead.
        val root = inflater.inflate(LAYOUT_ID, null, false) as ViewGroup
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dismissLayer = view.findViewById<View>(R.id.dismiss_layer)
        val remainingTimePopup = view.findViewById<LinearLayout>(R.id.remaining_time_popup)
        val tvRemainingTimeInfo = view.findViewById<GBTextView>(R.id.tv_remaining_time_info)
        val remainingTimeCountainer = view.findViewById<LinearLayout>(R.id.remaining_time_container)
        val stopSleepModeBtn = view.findViewById<GBButtonIcon>(R.id.btn_stop_timer)
        mTvRemainingTime = view.findViewById(R.id.tv_remaining_time)

        // Tapping outside the popup only closes the dialog; nothing here stops the timer.
        dismissLayer.setOnClickListener {
            dismiss()
        }

        // Color & font settings

        remainingTimePopup.setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(mSectionId, Settings.getGbsettingsBackgroundcolor()).takeIf { it != 0 } ?: Color.WHITE)

        tvRemainingTimeInfo.setGBSettingsFont(Settings.getGbsettingsSectionsTextfont(mSectionId))
        tvRemainingTimeInfo.text = Languages.getLivePlusSleepModeWillTurnOff()

        // Use transparent rounded background
        val remainingTimeBackground = UiUtils.createRoundedBackground(
            UiUtils.addOpacity(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId), 0.18f),
            0,
            true
        )
        // The container gets the player tint at 18% opacity, while the countdown text below uses
        // the full tint, so the digits stand out against their box.
        remainingTimeCountainer.background = remainingTimeBackground

        mTvRemainingTime.setTextColor(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId))

        val globalButtonstyleHelper = GBButtonGlobalStyleHelper.startHelperButton(stopSleepModeBtn)
        globalButtonstyleHelper.styleButtonWithLevel(1, Settings.getGbsettingsSleepModeSaveButton())
        stopSleepModeBtn.setText(Languages.getLivePlusSleepModeStopSleepMode())
        // Stopping dispatches to the store and logs a stat; closing is left to the STOPPED
        // observer in handleSleepModeSelectors.
        stopSleepModeBtn.setOnClickListener {
            SleepModeStoreDispatcher.stopTimer()
            StatsManager.getInstance().trackEventCustomParams("live_sleep_off", SoundStatsUtils.buildLivePlusSoundEvent(mSectionId))
        }

        handleSleepModeSelectors()
    }

    private fun handleSleepModeSelectors() {
        val sleepModeStoreSelector = SleepModeStoreManagement.selectorStore as SleepModeStoreSelector
        // Bound to the fragment's lifecycle, so updates stop and the observer is removed when the
        // fragment is destroyed; values are milliseconds formatted by milliSecondsToTimer.
        sleepModeStoreSelector.selectorRemainingTime().observe(this, Observer {
            mTvRemainingTime.text = Utils.milliSecondsToTimer(it)
        })

        sleepModeStoreSelector.selectorTimerStatus().observe(this, Observer {
            // LiveData delivers the current value when the observer becomes active, so if the
            // store already holds STOPPED, the popup closes as soon as it starts.
            if (it == TimerStatus.STOPPED) {
                dismiss()
            }
        })
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must come before the dialog's content is set, which is why it is done
        // here rather than later; the transparent background lets the layout draw its own colors.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            // MATCH_PARENT in both directions makes the dismiss layer cover the whole screen
            // around the popup.
            dialog.window?.setLayout(width, height)
        }
    }

    companion object {
        val TAG = SleepModeRemainingTimePopupFragment::class.simpleName
        private val LAYOUT_ID = R.layout.sleep_mode_remaining_time_popup_fragment

        /**
         * The section id is required here, but onCreate can still leave mSectionId null if the
         * fragment has no activity at that point.
         */
        fun newInstance(sectionId: String): SleepModeRemainingTimePopupFragment {
            val bundle = Bundle()
            bundle.putString("SECTION_ID", sectionId)
            val f = SleepModeRemainingTimePopupFragment()
            f.arguments = bundle
            return f
        }
    }
}
