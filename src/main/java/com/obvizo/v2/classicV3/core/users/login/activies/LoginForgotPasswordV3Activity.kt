/*
 * Shows the forgot-password screen as a full-screen overlay that slides up from the bottom and
 * slides back down when it closes. onCreate inflates the layout and styles the close cross and the
 * background from Settings. It then puts LoginForgotPasswordV3Fragment into the container.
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
import com.obvizo.v2.R.anim
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginForgotPasswordV3Fragment
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.data.Settings

class LoginForgotPasswordV3Activity: FragmentActivity() {
    private val ID = R.layout.login_forgot_passwordv3_activity

    /**
     * Launches a new instance from the given context. The slide-in animation is applied only when
     * that context is an Activity, because overridePendingTransition exists only there.
     */
    fun startActivity(context: Context) {
        val intent = Intent(context, LoginForgotPasswordV3Activity::class.java)
        context.startActivity(intent)

        if ( context is Activity ) {
            context.overridePendingTransition(anim.swipe_in_bottom_to_top, anim.stay_animation)
        }
    }

    /**
     * The exit animation is set after super.finish so that it replaces the default close
     * transition. The 0 gives the screen underneath no enter animation of its own.
     */
    override fun finish() {
        super.finish()
        this.overridePendingTransition(0, anim.swipe_out_top_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(ID)

        val cross = findViewById<AppCompatImageView>(R.id.view_cross)
        cross.setImageBitmap(
            UiUtils.generateSettingsColoredIconBitmap(
                "close_big",
                Settings.getGbsettingsLoginTitlefontColor()
            )
        )
        // The cross only finishes the activity, so it closes with the same slide-down as any other
        // close.
        cross.setOnClickListener { finish() }

        val background = findViewById<ImageView>(R.id.view_background)
        val bgColor = Settings.getGbsettingsLoginBackgroundcolor()
        background.setImageDrawable(
            DataManager.instance()
                .getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl())
        )
        // A background colour of 0 (fully transparent) is treated as unset and replaced by white.
        // The drawable loaded from the effect image URL is drawn in front of this background.
        background.background = UiUtils.getGradientOrColorDrawable(
            Settings.getGbsettingsLoginBackgroundcolorgradient(),
            if (bgColor == 0) Color.WHITE else bgColor
        )

        // Added only on first creation; on recreation the fragment manager restores the earlier
        // fragment.
        if (savedInstanceState == null) {
            openForgetPasswordFragment()
        }
    }

    /**
     * Uses add rather than replace, because the container is still empty when this runs on first
     * creation.
     */
    private fun openForgetPasswordFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = LoginForgotPasswordV3Fragment()
        transaction.add(R.id.view_fragment_container, fragment)
        transaction.commit()
    }
}
