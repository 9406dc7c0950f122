/*
 * Shows a section's push notification screen. It hosts either a list fragment or a
 * notifications-disabled fragment, depending on whether the app may post notifications. Callers
 * open it through the companion startActivity, which passes the section id as an extra and picks
 * the entry transition. onCreate reads that id back for the same opening-animation setting. Every
 * onResume reruns the fragment choice, and finish applies the matching exit transition.
 */
package com.obvizo.v2.classicV3.core.users.push.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.R as CoreR
import com.obvizo.v2.classicV3.core.users.push.fragments.PushDisabledV3Fragment
import com.obvizo.v2.classicV3.core.users.push.fragments.PushListV3Fragment
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class PushListV3Activity : FragmentActivity() {

    private val LAYOUT_ID = R.layout.push_list_v3_activity
    /**
     * Empty when the extra is missing; it keys every Settings lookup for the opening animation and
     * is passed to each fragment.
     */
    private var mSectionId = ""

    companion object {
        val EXTRA_SECTION_ID = "EXTRA_SECTION_ID"

        /**
         * overridePendingTransition needs an Activity, so a non-Activity context gets the default
         * transition. With COVER both sides stay still, since onCreate then makes the activity
         * transparent; otherwise the forward lateral pair is used.
         */
        fun startActivity(context: Context, sectionId: String) {
            Intent(context, PushListV3Activity::class.java).apply {
                putExtra(EXTRA_SECTION_ID, sectionId)
                context.startActivity(this)
            }
            if (context is Activity) {
                if (Settings.getGbsettingsSectionsDetailopeninganimation(sectionId) == SettingsConstants.DetailOpeningAnimationType.COVER)
                    context.overridePendingTransition(CoreR.anim.stay_animation, CoreR.anim.stay_animation)
                else
                    context.overridePendingTransition(
                        CoreR.anim.activity_forward_enter_lateral_animation,
                        CoreR.anim.activity_forward_exit_lateral_animation
                    )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSectionId = intent.getStringExtra(EXTRA_SECTION_ID) ?: ""

        setContentView(LAYOUT_ID)

        Utils.startActivityOnlyIfLoggedIn(this, mSectionId)
        if (Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER)
            UiUtils.setActivityTransparent(this)
    }

    private fun resetDisplayedFragment() {
        supportFragmentManager.beginTransaction().apply {
            // areNotificationsEnabled is asked on every call, so the fragment follows the current
            // permission. A new fragment is built only when none of the wanted class is already
            // present; otherwise fragment stays null.
            val fragment: SimpleNavbarFragment? = if (!NotificationManagerCompat.from(this@PushListV3Activity).areNotificationsEnabled()) {
                val fragmentClassName = PushDisabledV3Fragment::class.simpleName!!
                if (!isPushFragmentDisplayed(fragmentClassName)) {
                    PushDisabledV3Fragment.newInstance(mSectionId)
                } else null
            } else {
                val fragmentClassName = PushListV3Fragment::class.simpleName!!
                if (!isPushFragmentDisplayed(fragmentClassName)) {
                    PushListV3Fragment.newInstance(mSectionId)
                } else null
            }

            // With a null fragment nothing is committed. For example, a resume with notifications
            // still enabled and PushListV3Fragment shown leaves the screen as is.
            fragment?.let {
                replace(R.id.view_push_list_v3_container, it)
                commit()
            }
        }
    }

    private fun isPushFragmentDisplayed(className: String): Boolean {
        val fragmentManager = supportFragmentManager

        // Matches by simple class name against every fragment the manager holds, not only the one
        // in the container.
        if (!fragmentManager.fragments.isNullOrEmpty()) {
            for (fragment in fragmentManager.fragments) {
                if (fragment::class.simpleName == className)
                    return true
            }
        }
        return false
    }

    /**
     * Because the check runs on each resume, a permission change made in system settings while
     * away swaps the fragment on return.
     */
    override fun onResume() {
        resetDisplayedFragment()
        super.onResume()
    }

    override fun finish() {
        super.finish()
        // COVER closes with the back lateral pair; any other setting reuses the forward lateral
        // pair used to open it.
        if (Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER)
        //Animation for UI cover opening of detail view
            overridePendingTransition(
                CoreR.anim.activity_back_enter_lateral_animation,
                CoreR.anim.activity_back_exit_lateral_animation
            )
        else
            overridePendingTransition(
                CoreR.anim.activity_forward_enter_lateral_animation,
                CoreR.anim.activity_forward_exit_lateral_animation
            )
    }
}
