/*
 * Shows a section's push settings screen by hosting a single PushSettingsV3Fragment built with the
 * section id from the launch intent. The companion startActivity stores that id as an extra. When
 * called from an Activity, it slides the screen in from the bottom, or keeps both sides still for
 * the COVER opening setting, in which case onCreate makes the activity transparent. finish picks
 * the matching exit: the back lateral pair for COVER, otherwise a slide out toward the bottom with
 * no enter animation.
 */
package com.obvizo.v2.classicV3.core.users.push.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.R as CoreR
import com.obvizo.v2.classicV3.core.users.push.fragments.PushSettingsV3Fragment
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class PushSettingsV3Activity : FragmentActivity() {

    private val LAYOUT_ID = R.layout.push_settings_v3_activity
    /**
     * Empty when the extra is missing; used for the fragment and every Settings lookup.
     */
    private var mSectionId = ""

    companion object {
        val EXTRA_SECTION_ID = "EXTRA_SECTION_ID"

        fun startActivity(context: Context, sectionId: String) {
            Intent(context, PushSettingsV3Activity::class.java).apply {
                putExtra(EXTRA_SECTION_ID, sectionId)
                context.startActivity(this)
            }
            // Non-Activity contexts get the default transition because overridePendingTransition
            // needs an Activity.
            if (context is Activity) {
                if (Settings.getGbsettingsSectionsDetailopeninganimation(sectionId) == SettingsConstants.DetailOpeningAnimationType.COVER)
                    context.overridePendingTransition(CoreR.anim.stay_animation, CoreR.anim.stay_animation)
                else
                    context.overridePendingTransition(
                        CoreR.anim.swipe_in_bottom_to_top,
                        CoreR.anim.stay_animation
                    )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSectionId = intent.getStringExtra(EXTRA_SECTION_ID) ?: ""

        setContentView(LAYOUT_ID)

        // The fragment is added only on a first creation; on a recreation the fragment
        // manager restores its own fragments.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                val fragment = PushSettingsV3Fragment.newInstance(mSectionId)
                add(R.id.view_push_settings_v3_container, fragment)
                commit()
            }
        }

        Utils.startActivityOnlyIfLoggedIn(this, mSectionId)
        if (Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER)
            UiUtils.setActivityTransparent(this)
    }

    override fun finish() {
        super.finish()
        if (Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER)
        //Animation for UI cover opening of detail view
            overridePendingTransition(
                CoreR.anim.activity_back_enter_lateral_animation,
                CoreR.anim.activity_back_exit_lateral_animation
            )
        else overridePendingTransition(0, CoreR.anim.swipe_out_top_to_bottom)
    }
}
