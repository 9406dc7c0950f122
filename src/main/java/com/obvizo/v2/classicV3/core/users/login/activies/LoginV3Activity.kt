/*
 * Hosts the main login screen. It slides in from the bottom, styles its close cross and background
 * from Settings, and puts LoginV3Fragment into its container with the optional-login flag. It
 * finishes itself once the shared user store reports a logged-in user, so a login completed inside
 * the fragment closes the screen with no direct call. Its start and stop callbacks also keep the
 * app-wide counter and statistics tracking in step with this screen's visibility.
 */
package com.obvizo.v2.classicV3.core.users.login.activies

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R.anim
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3Fragment
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

class LoginV3Activity : FragmentActivity() {

    private val ID: Int = R.layout.loginv3_activity
    /**
     * Intent extra key shared by startActivity, which writes it, and openLoginFragment, which
     * reads it.
     */
    private val IS_OPTIONAL_LOGIN: String = "isOptionalLogin"

    /**
     * The flag travels in the intent extras, so it is still there after the activity is recreated.
     */
    fun startActivity(context: Context, isOptionalLogin: Boolean) : Unit {
        val intent = Intent(context, LoginV3Activity::class.java)
        intent.putExtra(IS_OPTIONAL_LOGIN, isOptionalLogin)
        context.startActivity(intent)

        if ( context is Activity ) {
            context.overridePendingTransition(anim.swipe_in_bottom_to_top, anim.stay_animation)
        }
    }

    override fun finish() {
        super.finish()
        this.overridePendingTransition(0, anim.swipe_out_top_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(ID)

        val cross = findViewById<AppCompatImageView>(R.id.view_login_cross)
        cross.setImageBitmap(
            UiUtils.generateSettingsColoredIconBitmap(
                "close_big",
                Settings.getGbsettingsLoginTitlefontColor()
            )
        )
        cross.setOnClickListener { finish() }
        cross.contentDescription = Languages.getAccessibilityLoginV3BoxCloseButton()

        val background = findViewById<ImageView>(R.id.view_login_background)
        val bgColor = Settings.getGbsettingsLoginBackgroundcolor()
        background.setImageDrawable(
            DataManager.instance()
                .getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl())
        )
        // A background colour of 0 is treated as unset and falls back to white.
        background.background = UiUtils.getGradientOrColorDrawable(
            Settings.getGbsettingsLoginBackgroundcolorgradient(),
            if (bgColor == 0) Color.WHITE else bgColor
        )

        // Only on first creation; after recreation the fragment manager restores the earlier
        // fragment.
        if (savedInstanceState == null) {
            openLoginFragment()
        }

        (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector)
            .selectorIsLoggedIn().observe(this) {
                // Observed with this activity as lifecycle owner. A true value closes the screen.
                if (it) finish()
            }
    }

    override fun onStart() {
        super.onStart()
        // Each start raises the shared counter that onStop lowers. Global tracking is started only
        // if it is not already running, while the external stats are bound to this activity every
        // time.
        GBApplication.incrementCounter()
        if ( !StatsManager.getInstance().getIfStatManagerIsTracking() ) {
            StatsManager.getInstance().startTracking()
        }
        StatsManager.getInstance().startTrackingExternStats(this)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back from another screen counts as a new page view
        // under the login title.
        StatsManager.getInstance().trackPageView(Settings.getGbsettingsLoginTitle())
    }

    override fun onStop() {
        // The counter is lowered before the check, so 0 means no counted activity is left started
        // and global tracking stops. For example, with only this screen counted, start makes it 1
        // and stop makes it 0.
        GBApplication.decrementCounter()
        if (GBApplication.getCounterStateForBackground() == 0) {
            // Stop tracking
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)
        super.onStop()
    }

    private fun openLoginFragment() {
        val transaction = supportFragmentManager.beginTransaction()

        val fragment = LoginV3Fragment()
            .newInstance(intent.getBooleanExtra(IS_OPTIONAL_LOGIN, false))
        transaction.add(R.id.view_login_fragment_container, fragment)
        transaction.commit()
    }
}
