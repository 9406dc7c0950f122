/*
 * Shows a login screen for a given section. It slides up from the bottom and hosts a login
 * fragment built by GBClassicV3UserLogin. Three intent extras set by startActivity steer it: the
 * section id, whether login is optional, and whether back should close the whole app. The two
 * boolean flags decide whether the user leaves through a styled skip button or through the close
 * cross, and both of them just finish the screen. It also finishes itself once the shared user
 * store reports a logged-in user.
 */
package com.obvizo.v2.classicV3.core.users.login.activies

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.R.anim
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3UserLogin
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.buttons.GBButton
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class ProfileLoginV3Activity : FragmentActivity() {

    private val LAYOUT_ID: Int = R.layout.profile_login_v3_activity
    private val IS_OPTIONAL_LOGIN_BUNDLE: String = "is_optional_login"
    private val CLOSE_APP_ON_BACK_PRESSED = "close_on_back_press"

    /**
     * Section id read from the intent in onCreate; a missing extra becomes the empty string.
     */
    private var mSectionId: String = ""

    /**
     * The section id key is a literal that must match the one read in onCreate. Both flags default
     * to false, which shows the cross and leaves back handling at its default.
     */
    fun startActivity(
        context: Context,
        sectionId: String,
        isOptionalLogin: Boolean = false,
        closeAppOnBackPressed: Boolean = false
    ) {
        val intent = Intent(context, ProfileLoginV3Activity::class.java)
        intent.putExtra("sectionId", sectionId)
        intent.putExtra(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin)
        intent.putExtra(CLOSE_APP_ON_BACK_PRESSED, closeAppOnBackPressed)
        context.startActivity(intent)

        if ( context is Activity ) {
            context.overridePendingTransition(anim.swipe_in_bottom_to_top, anim.stay_animation)
        }
    }

    override fun finish() {
        super.finish()
        this.overridePendingTransition(0, anim.swipe_out_top_to_bottom)
    }

    /**
     * super.onBackPressed finishes this screen first. When the flag is set, finishAffinity then
     * also finishes the activities below it with the same affinity, so back leaves the app.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        val closeAppOnBackPressed = intent.getBooleanExtra(CLOSE_APP_ON_BACK_PRESSED, false)
        if (closeAppOnBackPressed) finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mSectionId = intent.getStringExtra("sectionId") ?: ""
        this.setContentView(LAYOUT_ID)

        val cross = findViewById<AppCompatImageView>(R.id.view_login_cross)
        cross.setImageBitmap(
            UiUtils.generateSettingsColoredIconBitmap(
                "close_big",
                Settings.getGbsettingsLoginTitlefontColor()
            )
        )
        cross.setOnClickListener { finish() }
        cross.contentDescription = Languages.getAccessibilityLoginV3BoxCloseButton()

        val skipButton = findViewById<View>(R.id.view_login_skip_button) as GBButton
        // Styling failures are only logged, so the skip button still gets its text and click
        // handler, just unstyled.
        try {
            val buttonStyle = GBButtonGlobalStyleHelper.startHelperButton(skipButton)
            buttonStyle.styleButtonWithLevel(
                3,
                Settings.getGbsettingsLoginSkipbutton()
            )
        } catch (exception: Exception) {
            GBLog.e("ProfileLoginV3Activity", exception.message)
        }
        skipButton.setText(Languages.getLoginV3Skip())
        skipButton.setOnClickListener { finish() }

        val closeAppOnBackPressed = intent.getBooleanExtra(CLOSE_APP_ON_BACK_PRESSED, false)
        val isOptionalLogin = intent.getBooleanExtra(IS_OPTIONAL_LOGIN_BUNDLE, false)
        // Exactly one exit control is visible: the skip button when login is optional or back
        // closes the app, and the cross otherwise. For example, optional=false and closeApp=true
        // gives a visible skip button and a hidden cross.
        skipButton.visibility =
            if (isOptionalLogin || closeAppOnBackPressed) View.VISIBLE else View.GONE
        cross.visibility =
            if (skipButton.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        // Open login Fragment
        val loginFragment = GBClassicV3UserLogin().createLoginFragment(
            mSectionId, false, isOptionalLogin
        )
        // Added on first creation only; on recreation the fragment manager restores the earlier
        // fragment.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.view_login_fragment_container, loginFragment)
            .commit()

        (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector)
            .selectorIsLoggedIn().observe(this) {
                // Observed with this activity as lifecycle owner. A true value closes the screen,
                // so a login completed in the fragment dismisses it.
                if (it) finish()
            }
    }
}
