/*
 * Shows the settings list for one section inside a fragment, under a generated navbar, and opens
 * and closes either with a lateral slide or with a cover-style animation. The choice comes from
 * the section's configured detail opening animation. The section id arrives as an intent extra set
 * by the companion's startActivity, and the navbar, the transition choice, the stats calls and the
 * fragment all read it. The start and stop callbacks keep a shared application counter and stats
 * tracking in step across screens.
 */
package com.obvizo.v2.classicV3.core.settings.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import androidx.fragment.app.FragmentActivity

import com.obvizo.v2.GBApplication
import com.obvizo.v2.R.anim
import com.obvizo.v2.classicV3.R.id
import com.obvizo.v2.classicV3.R.layout
import com.obvizo.v2.classicV3.core.settings.fragments.SettingsListV3Fragment
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.navbar.views.CommonNavbar
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.sharing.FacebookManager
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class SettingsListV3Activity : FragmentActivity() {

    private val LAYOUT_ID = layout.settingsv3_activity

    /**
     * Stays empty when the extra is missing, and the empty id is passed on unchanged to the
     * settings, navbar, stats and fragment calls.
     */
    private var mSectionId: String = ""
    lateinit var mNavbar: CommonNavbar
    lateinit var mVerticalDragLayout: VerticalDragLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupNavbar and any isCoverTransition read, because both use mSectionId.
        mSectionId = intent!!.getStringExtra(EXTRA_SECTION_ID) ?: ""
        setContentView(LAYOUT_ID)

        // Must come before manageCoverTransition, which animates the lateinit mNavbar set here.
        setupNavbar()

        mVerticalDragLayout = findViewById(id.vertical_drag_layout)
        if (isCoverTransition) {
            UiUtils.setActivityTransparent(this)
            manageCoverTransition()
        }
        mVerticalDragLayout.setIsDragEnabled(false)
        // Added only on first creation; after a recreation the fragment manager restores the
        // existing fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(id.settings_fragment_container, SettingsListV3Fragment.newInstance(mSectionId)).commit()
    }

    private fun manageCoverTransition() {
        mNavbar.alpha = 0F
        mNavbar.animate().alpha(1F).duration = 300
        mVerticalDragLayout.startEnterAnimation()
    }

    /**
     * Re-read from Settings on every access rather than cached, so onCreate, setupNavbar and
     * finish each query the stored value.
     */
    private val isCoverTransition get() = Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER

    private fun setupNavbar() {
        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, findViewById<ViewGroup>(id.navbar_container))
        mNavbar.setTitle(Languages.getProfileV3LinksSettings(), true)

        val navbarButton = if (isCoverTransition) CommonNavbarButton.createDetailsBackButton(this, mSectionId)
        else CommonNavbarButton.createBackButton(this, mSectionId)
        navbarButton.contentDescription = Languages.getAccessibilityProfileV3SettingsClose()
        // The click calls the overridden finish, so the back button gets the same exit animation
        // as any other close.
        mNavbar.addLeftButton(navbarButton){
            finish()
        }
    }

    override fun onStart() {
        // Paired with the decrement in onStop: with two screens started the counter is 2, stopping
        // one leaves 1, and tracking only stops once it reaches 0.
        GBApplication.incrementCounter()
        if(!StatsManager.getInstance().ifStatManagerIsTracking) {
            StatsManager.getInstance().startTracking()
        }
        StatsManager.getInstance().startTrackingExternStats(this)
        super.onStart()
    }

    override fun onStop() {
        GBApplication.decrementCounter()
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId)
        StatsManager.getInstance().trackEvent("settings_detail_view", "Did Appear", "Credits")
        FacebookManager.getInstance().activateInstallTracker(this)
    }

    override fun finish() {
        // Lateral mode closes at once with the back slide; cover mode hands off to the
        // fade-and-close sequence.
        if(!isCoverTransition) {
            super.finish()
            overridePendingTransition(anim.activity_back_enter_lateral_animation, anim.activity_back_exit_lateral_animation)
        }
        else {
            finishWithSwipeAnimation()
        }
    }

    private fun finishWithSwipeAnimation(){
        val alphaAnimation = AlphaAnimation(mNavbar.alpha, 0f)
        alphaAnimation.duration = 300
        alphaAnimation.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                mNavbar.visibility = View.INVISIBLE
                // Calls the superclass finish directly, because calling this class's finish would
                // re-enter the cover branch and start the animation again.
                super@SettingsListV3Activity.finish()
                // Keeps the window still during the exit, so the drag layout's close animation and
                // the navbar fade give the visible motion.
                overridePendingTransition(anim.stay_animation, anim.stay_animation)
            }
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {}
        })
        mVerticalDragLayout.forceCloseAnimation()
        mNavbar.startAnimation(alphaAnimation)
    }

    companion object {
        val EXTRA_SECTION_ID = "EXTRA_SECTION_ID"

        fun startActivity(context: Context, sectionId: String) {
            val intent = Intent(context, SettingsListV3Activity::class.java)
            intent.putExtra(EXTRA_SECTION_ID, sectionId)
            context.startActivity(intent)
            // overridePendingTransition exists only on Activity, so other contexts start without a
            // custom transition.
            if (context is Activity) {
                // Same test as isCoverTransition, but it uses the passed sectionId because the new
                // activity does not exist yet.
                if (Settings.getGbsettingsSectionsDetailopeninganimation(sectionId) == SettingsConstants.DetailOpeningAnimationType.COVER)
                    context.overridePendingTransition(anim.stay_animation, anim.stay_animation)
                else
                    context.overridePendingTransition(anim.activity_forward_enter_lateral_animation, anim.activity_forward_exit_lateral_animation)
            }
        }
    }
}
