/*
 * Builds one row of the push settings screen, with a title, an on/off switch and a separator,
 * whose views are looked up in initUI. Rows with a subsection index of -1 or less are section
 * rows, titled from the section settings. Rows with a higher index are indented subsection rows,
 * titled from that subsection. Styling and switch tint come from sectionId, while the title comes
 * from pushSectionId. The switch is hidden when a subscription cannot be activated, and callers
 * read the chosen state through isSwitchEnabled, which needs initUI to have run.
 */
package com.obvizo.v2.classicV3.core.users.push.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.core.graphics.drawable.DrawableCompat
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBSeparator
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.Settings

/**
 * Item cell in push settings screen
 */
class PushSettingsV3Cell : GBLinearLayout {

    val LAYOUT_ID = R.layout.push_settings_v3_cell

    private lateinit var mTitle: GBTextView
    private lateinit var mSwitch: Switch
    private lateinit var mSeparator: GBSeparator

    /**
     * Kept only so callers can tell which push this row stands for.
     */
    var mPushId: String? = null
    var mIsRtl : Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
    }

    fun initUI(sectionId: String, pushId: String?, pushSectionId: String?, subsectionIndex: Int, canActivateSubscription: Boolean,
               isChecked: Boolean,
               sectionTitle: String?) {
        mTitle = findViewById(R.id.push_settings_v3_title)
        mSwitch = findViewById(R.id.push_settings_v3_switch)
        mSeparator = findViewById(R.id.push_settings_v3_separator)

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId)

        mPushId = pushId

        setIsRtl(mIsRtl)
        // add rtl layoutDirection for 'push_settings_v3_infos' layout
        val mInfos : GBLinearLayout = findViewById(R.id.push_settings_v3_infos)
        // The inner info layout gets the same direction, since setting it on this view alone does
        // not reach it.
        mInfos.setIsRtl(mIsRtl)

        if(subsectionIndex > -1){
            val margin = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.push_settings_cell_additional_padding)
            // For example, a title start padding of 16 px and a dimension of 8 px give a start
            // padding of 24 px.
            val start = mTitle.paddingStart + margin
            val top = mTitle.paddingTop
            val end = mTitle.paddingEnd
            val bottom = mTitle.paddingBottom
            mTitle.setPaddingRelative(start, top, end, bottom)
            // offset the separator
            val lp = mSeparator.layoutParams as ViewGroup.MarginLayoutParams
            // Read after the padding change, so in the example the separator starts at 24 px,
            // lined up with the indented text.
            lp.marginStart = mTitle.paddingStart
            mSeparator.layoutParams = lp
        }
        mTitle.setGBSettingsFont(Settings.getGbsettingsSectionsPushSettingsTitlefont(sectionId));
        if (subsectionIndex > -1)
            mTitle.text = Settings.getGbsettingsSectionsSubsectionsTitle(pushSectionId, subsectionIndex)
        else
            mTitle.text = Settings.getGbsettingsSectionsTitle(pushSectionId)

        // Must follow the switch lookup above, since it tints mSwitch's drawables.
        configureSwitch(sectionId)

        // A hidden switch keeps the state from the layout, and isSwitchEnabled still reports that
        // state.
        if (canActivateSubscription)
            mSwitch.isChecked = isChecked
        else
            mSwitch.visibility = View.GONE

        mSeparator.setColor(Settings.getGbsettingsSeparatorcolor())
    }

    fun configureSwitch(sectionId: String) {
        //Calculate and set the colors in order to update the mSwitch when state change
        val uncheckedThumbColor = Color.BLACK
        val uncheckedTrackColor = UiUtils.addOpacity(Color.BLACK, 0.5f)

        val checkedThumbColor = Settings.getGbsettingsSectionsPushSettingsToggleSelectedColor(sectionId)
        val checkedTrackColor = UiUtils.addOpacity(Settings.getGbsettingsSectionsPushSettingsToggleSelectedColor(sectionId), 0.5f)

        // The negated attribute matches unchecked states. Because a ColorStateList uses the first
        // matching entry, the unchecked and checked colors pair with these entries by position.
        val arrayColorState = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))

        val thumbColor = ColorStateList(
            arrayColorState,
            intArrayOf(uncheckedThumbColor, checkedThumbColor))

        // The track uses the thumb colors at half opacity: black for unchecked, the section's
        // selected toggle color for checked.
        val trackColor = ColorStateList(
            arrayColorState,
            intArrayOf(uncheckedTrackColor, checkedTrackColor))

        val wrappedThumbDrawable = DrawableCompat.wrap(mSwitch.thumbDrawable)
        DrawableCompat.setTintList(wrappedThumbDrawable, thumbColor)

        val wrappedTrackDrawable = DrawableCompat.wrap(mSwitch.trackDrawable)
        DrawableCompat.setTintList(wrappedTrackDrawable, trackColor)
    }

    /**
     * Reports the switch state even when the switch is hidden, and throws if initUI has not run.
     */
    fun isSwitchEnabled():Boolean{
        return mSwitch.isChecked
    }
}
