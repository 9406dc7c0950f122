/*
 * Shows a full-screen dialog where the user picks a sleep-mode duration in hours and minutes, then
 * starts the timer and playback for a section. Section and playlist ids come in through the bundle
 * built by newInstance and are read in onCreate. They then style the popup and picker in
 * onViewCreated. The start button runs handleSelectedTime: it turns the picked time into
 * milliseconds, dispatches startTimer, logs "live_sleep_on" with the duration in seconds, then
 * calls playPlaylist and dismisses. playPlaylist decides whether to restart playback for this
 * section or keep what is already queued.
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
import com.obvizo.gbuikit.components.pickers.GBUITimePicker
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.v2.R
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreDispatcher
import com.obvizo.v2.core.common.utils.SoundStatsUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import java.util.concurrent.TimeUnit

class SleepModeTimePickerPopupFragment : DialogFragment() {

    private var mSectionId: String? = null
    /**
     * May stay null; playLivePlaylist receives it unchanged.
     */
    private var mPlaylistId: String? = null

    /**
     * Set in onViewCreated; handleSelectedTime reads it only from the start button's click, which
     * cannot happen before the view exists.
     */
    lateinit var mTimePicker: GBUITimePicker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null && arguments != null) {
            this.mSectionId = requireArguments().getString("SECTION_ID")
            this.mPlaylistId = requireArguments().getString("PLAYLIST_ID")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(LAYOUT_ID, null, false) as ViewGroup
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dismissLayer = view.findViewById<View>(R.id.dismiss_layer)
        val timePickerPopup = view.findViewById<View>(R.id.time_picker_popup)
        val tvTimePickerInfo = view.findViewById<GBTextView>(R.id.tv_time_picker_info)
        val startSleepModeBtn = view.findViewById<GBButtonIcon>(R.id.btn_start_timer)
        mTimePicker = view.findViewById(R.id.sleep_mode_time_picker)

        dismissLayer.setOnClickListener {
            dismiss()
        }

        // Color & font settings

        (timePickerPopup as LinearLayout).setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(mSectionId, Settings.getGbsettingsBackgroundcolor()))

        tvTimePickerInfo.setGBSettingsFont(Settings.getGbsettingsSectionsTextfont(mSectionId))
        tvTimePickerInfo.text = Languages.getLivePlusSleepModeTurnOff()

        val globalButtonstyleHelper = GBButtonGlobalStyleHelper.startHelperButton(startSleepModeBtn)

        globalButtonstyleHelper.styleButtonWithLevel(1, Settings.getGbsettingsSleepModeSaveButton())
        startSleepModeBtn.setText(Languages.getLivePlusSleepModeStartSleepMode())
        startSleepModeBtn.setOnClickListener {
            handleSelectedTime()
        }

        // Hiding seconds leaves hours and minutes to pick, yet handleSelectedTime still adds
        // time.seconds to the duration.
        mTimePicker.enableSeconds(false)
        // The settings default is in minutes, e.g. 90 shows as 1 h 30 min.
        mTimePicker.setCurrentTime(GBUITimePicker.GBUITime.newFromMinutes(Settings.getGbsettingsSleepModeDefaultValue()))

        // Pickers and separators share this pixel size, while labels use a fixed 15.
        val pickerTextSize = resources.getDimensionPixelOffset(R.dimen.live_player_sleep_mode_popup_picker_text_size).toFloat()

        mTimePicker.setPickersFont(GBUIFont(null, GBUIColor(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId)), pickerTextSize))
        mTimePicker.setSeparatorsFont(GBUIFont(null, GBUIColor(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId)), pickerTextSize))
        mTimePicker.setLabelsFont(GBUIFont(null, GBUIColor(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId)), 15F))
        mTimePicker.setHighlightColor(GBUIColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId), 0.18f)))

        // Set maximum time to 24 hours
        val timeElapsed = GBUITimePicker.GBUITime.newFromHours(24)
        // Capping at 24 hours bounds the result of handleSelectedTime at 86,400,000 ms, well
        // within Int range for its arithmetic.
        mTimePicker.setMaxTime(timeElapsed)
    }

    private fun handleSelectedTime() {
        val time = mTimePicker.getSelectedTime()
        // Example: 1 h 30 min 0 s gives 90 minutes, then (90 * 60 + 0) * 1000 = 5,400,000 ms,
        // logged as sleep_duration "5400".
        val duration = time.hours * 60 + time.minutes
        // Computed as Int and only widened to Long afterwards, so the 24-hour cap on the picker is
        // what keeps it from overflowing.
        val durationInMillis = (duration * 60 + time.seconds) * 1000

        SleepModeStoreDispatcher.startTimer(durationInMillis.toLong())

        val extras = SoundStatsUtils.buildLivePlusSoundEvent(mSectionId)
        extras["sleep_duration"] = TimeUnit.MILLISECONDS.toSeconds(durationInMillis.toLong()).toString()
        StatsManager.getInstance().trackEventCustomParams("live_sleep_on", extras)

        // The timer is dispatched and the event logged before playback is touched; the dialog is
        // closed last.
        playPlaylist()
        dismiss()
    }

    private fun playPlaylist() {
        val playerState = GBSoundPlayerManager.playerStateLiveData.value

        // A null player state counts as a different section: any playback is stopped and this
        // section's playlist starts; the !! throws if onCreate never read a section id.
        if (playerState == null || !GBSoundPlayerManager.isSectionCurrentPlaylist(mSectionId)) {
            GBSoundPlayerManager.stop()
            GBSoundPlayerManager.playLivePlaylist(mSectionId!!, mPlaylistId)
        } else {
            // Same section, but no sounds queued yet
            if (GBSoundPlayerManager.getPlaylistSoundIds().isEmpty()) {
                // When sounds are already queued for this section, nothing is called, so playback
                // carries on and only the new timer applies.
                GBSoundPlayerManager.playLivePlaylist(mSectionId!!, mPlaylistId)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Same no-title, transparent-window setup as the remaining-time popup, so the layout's
        // dismiss layer and popup background show through.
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
            // Full-screen size lets the dismiss layer catch taps anywhere outside the popup.
            dialog.window?.setLayout(width, height)
        }
    }

    companion object {
        val TAG = SleepModeTimePickerPopupFragment::class.simpleName
        private val LAYOUT_ID = R.layout.sleep_mode_timer_picker_popup_fragment

        fun newInstance(sectionId: String, playlistId: String): SleepModeTimePickerPopupFragment {
            val bundle = Bundle()
            bundle.putString("SECTION_ID", sectionId)
            // Both keys must match the ones read in onCreate; the playlist id is forwarded to
            // playLivePlaylist.
            bundle.putString("PLAYLIST_ID", playlistId)
            val f = SleepModeTimePickerPopupFragment()
            f.arguments = bundle
            return f
        }
    }
}
