/*
 * Shows the login or signup screen as a full-screen activity that hosts the signup fragment. The
 * background and close icon are styled from Settings values. An optional-login flag travels from
 * the starting intent to the fragment. The screen closes when the user taps the cross or when the
 * user store's logged-in selector reports true. Its onStart and onStop update a counter shared
 * through GBApplication and start or stop stats tracking.
 */
package com.obvizo.v2.classicV3.core.users.signup.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.signup.fragments.SignupV3Fragment
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

class SignupV3Activity : FragmentActivity() {

    private val ID = com.obvizo.v2.classicV3.R.layout.signupv3_activity
    /**
     * Intent extra key that startActivity writes and openSignupFragment reads.
     */
    private val IS_OPTIONAL_LOGIN_BUNDLE = "is_optional_login"

    /**
     * When the caller is an Activity, the new screen slides up from the bottom while the caller
     * stays still.
     */
    fun startActivity(context : Context, isOptionalLogin: Boolean){
        val intent = Intent(context, SignupV3Activity::class.java)
        intent.putExtra(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin)
        context.startActivity(intent)

        if (context is Activity) {
            context.overridePendingTransition(com.obvizo.v2.R.anim.swipe_in_bottom_to_top, com.obvizo.v2.R.anim.stay_animation)
        }
    }

    /**
     * Both the cross button and the login observer end here, so both exits play the slide-down
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, com.obvizo.v2.R.anim.swipe_out_top_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ID)

        val imageBackground = findViewById<ImageView>(com.obvizo.v2.classicV3.R.id.view_signup_background)
        val btnCross = findViewById<AppCompatImageView>(com.obvizo.v2.classicV3.R.id.view_signup_cross)

        btnCross.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("close_big", Settings.getGbsettingsLoginTitlefontColor()))
        btnCross.setOnClickListener {
            finish()
        }
        btnCross.contentDescription = Languages.getAccessibilitySignupV3CloseButton()

        var backgroundColor = Settings.getGbsettingsLoginBackgroundcolor()
        // A transparent configured colour falls back to white, so the gradient-or-colour drawable
        // behind the settings image is opaque.
        if (backgroundColor == Color.TRANSPARENT) backgroundColor = Color.WHITE
        imageBackground.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
        imageBackground.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor)

        //load fragment
        if (savedInstanceState == null) openSignupFragment()

        // close the signup activity once the user is logged in
        val storeSelector = UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector
        // The observer is registered with this activity as its owner, and it calls finish on every
        // true value it receives.
        storeSelector.selectorIsLoggedIn().observe(this){ isLoggedIn ->
            if (isLoggedIn) {
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Counts started activities so that onStop can tell when none remain.
        GBApplication.incrementCounter()

        // start tracking
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
            // Starts tracking only if it is not already running, so moving between screens does
            // not restart it.
            StatsManager.getInstance().startTracking()
        StatsManager.getInstance().startTrackingExternStats(this)
    }

    override fun onResume() {
        super.onResume()

        // GBStat
        StatsManager.getInstance().trackPageView(Settings.getGbsettingsLoginTitle())
    }

    override fun onStop() {
        // track activity stop
        GBApplication.decrementCounter()

        // stop tracking when the app goes to background
        if (GBApplication.getCounterStateForBackground() == 0) {
            // A count of zero after the decrement means no activity is started, which is treated
            // as the app going to the background.
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)
        super.onStop()
    }

    /**
     * Open the signup fragment and send param for setting the view
     */
    private fun openSignupFragment() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // When the extra is absent, the fragment receives false.
        val fragment = SignupV3Fragment().newInstance(intent.getBooleanExtra(IS_OPTIONAL_LOGIN_BUNDLE, false))
        transaction.add(com.obvizo.v2.classicV3.R.id.view_signup_fragment_container, fragment)
        // Added only on the first onCreate; after recreation such as rotation the restored
        // fragment is kept.
        transaction.commit()
    }
}
