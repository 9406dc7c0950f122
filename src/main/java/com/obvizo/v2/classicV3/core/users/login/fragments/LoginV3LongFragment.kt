/*
 * Builds a login landing screen inside the content container supplied by LoginV3BaseFragment.
 * onCreateView adds the long layout to that container. onViewCreated then reads login appearance
 * and text from Settings and applies them to the background, the logo or title, the baseline, and
 * the skip, login and signup buttons. If styling a button throws, the error is logged and the rest
 * of the setup still runs. The skip button depends on the section type of mSectionId, and the
 * terms text depends on whether signup is enabled.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.obvizo.v2.R.dimen
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.login.activies.LoginV3Activity
import com.obvizo.v2.classicV3.core.users.signup.activities.SignupV3Activity
import com.obvizo.v2.classicV3.core.users.utils.LoginV3Utils
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButton
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class LoginV3LongFragment : LoginV3BaseFragment() {

    /**
     * Layout resource that is inflated into the base fragment's content view.
     */
    private val ID = R.layout.loginv3_long_view

    /**
     * Although it is an instance member, this returns a separate new fragment. The two flags go
     * both into the arguments bundle and straight into the new instance's fields.
     */
    fun newInstance(title: String, showFragmentNavbar: Boolean, isOptionalLogin: Boolean) = LoginV3LongFragment().apply {
        this.arguments = createBundle(title, -1).apply {
            putBoolean(SHOW_FRAGMENT_NAVBAR_BUNDLE, showFragmentNavbar)
            putBoolean(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin)
        }
        this.mShowFragmentNavbar = showFragmentNavbar
        this.mIsOptionalLogin = isOptionalLogin
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class builds the outer view. That root is what this method returns, not the
        // inflated login layout.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // With attachToRoot set to true, the login layout becomes a child of getContentView() and
        // inflate returns that container, which is not needed here.
        inflater.inflate(ID, getContentView(), true)

        return view;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val background = view.findViewById<ImageView>(R.id.view_login_background)
        val logo = view.findViewById<ImageView>(R.id.view_login_logo)
        val title = view.findViewById<GBTextViewExtraSpacing>(R.id.view_login_title)
        val baseline = view.findViewById<GBTextView>(R.id.view_login_baseline)
        val button = view.findViewById<GBButton>(R.id.view_login_skip_button)
        val loginButton = view.findViewById<GBButtonIcon>(R.id.view_login_button)
        val signupButton = view.findViewById<GBButtonIcon>(R.id.view_login_signup_button)
        val terms = view.findViewById<TextView>(R.id.view_login_terms_of_service)

        // A stored 0 is treated as unset and becomes white. The chosen colour is passed with the
        // gradient setting to UiUtils and drawn behind the effect image.
        var color = Settings.getGbsettingsLoginBackgroundcolor()
        if (color == 0) color = Color.WHITE
        background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
        background.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), color)

        val logoUrl = Settings.getGbsettingsLoginLogoImageurl()
        val titleText = Settings.getGbsettingsLoginTitle()
        // Logo and title are exclusive, and the logo wins. If both a valid logo URL and a valid
        // title exist, only the logo is made visible. The title is used only when the URL fails
        // Utils.isStringValid.
        if (Utils.isStringValid(logoUrl)) {
            logo.visibility = View.VISIBLE
            logo.setImageBitmap(DataManager.instance().getSettingsBitmap(logoUrl))
        } else if (Utils.isStringValid(titleText)) {
            title.visibility = View.VISIBLE
            title.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont())
            val gradient = Settings.getGbsettingsLoginTitlefontColorgradient()
            // The gradient is applied only when it is enabled. Otherwise the title keeps whatever
            // colouring setGBSettingsFont gave it.
            if (gradient.isEnabled) {
                title.setGBSettingsGradient(gradient)
            }
            title.text = titleText
        }

        val baselineText = Settings.getGbsettingsLoginBaseline()
        // The baseline is decided separately from the logo/title choice, so it can appear with
        // either one.
        if (Utils.isStringValid(baselineText)) {
            baseline.visibility = View.VISIBLE
            baseline.setGBSettingsFont(Settings.getGbsettingsLoginBaselinefont())
            baseline.text = baselineText
        }

        val moduleType = Settings.getGbsettingsSectionsType(mSectionId)
        if (showSkipButton(moduleType)) {
            button.visibility = View.VISIBLE
            // Style level 3 is used for the skip button. A styling failure is only logged: the
            // button stays visible and still gets its text and listener.
            try {
                val buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(button)
                buttonHelper.styleButtonWithLevel(3, Settings.getGbsettingsLoginSkipbutton())
            } catch (ex: Exception) {
                GBLog.e(SimpleNavbarFragment.TAG, ex.message)
            }
            button.text = Languages.getLoginV3Skip()
            button.setOnClickListener {
                // Tapping skip only records the skip through the authentication manager. This
                // fragment itself does not navigate anywhere.
                ClassicUserAuthenticationManager.userHasSkippedLogin(true)
            }

            // Pushes the skip button below the fragment's navbar. Example: a navbar height of 150
            // px plus a common_padding of 24 px gives a top margin of 174 px. The cast needs the
            // button's parent to be a RelativeLayout.
            if (mShowFragmentNavbar) {
                val layoutParams = button.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = mNavbar.navBarHeight + resources.getDimensionPixelOffset(dimen.common_padding)
                button.layoutParams = layoutParams
            }
        }

        try {
            // The login button is styled at level 1 and set up on every pass. Its visibility is
            // not changed here.
            val buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(loginButton)
            buttonHelper.styleButtonWithLevel(1, Settings.getGbsettingsLoginLoginbutton())
        } catch (ex: Exception) {
            GBLog.e(SimpleNavbarFragment.TAG, ex.message)
        }
        loginButton.text = Settings.getGbsettingsLoginLoginbuttontext(Languages.getLoginV3Connect())
        // A throwaway LoginV3Activity object is created only to call its startActivity with the
        // host activity. mIsOptionalLogin is read when the tap happens.
        loginButton.setOnClickListener {
            (LoginV3Activity()).startActivity(requireActivity(), mIsOptionalLogin)
        }

        // The signup button and the terms text are configured only inside this branch. With signup
        // disabled, neither is touched here.
        if (Settings.getGbsettingsLoginSignupenabled()) {
            signupButton.visibility = View.VISIBLE
            signupButton.text = Settings.getGbsettingsLoginSigninbuttontext(Languages.getLoginV3Signup())

            try {
                val buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(signupButton)
                buttonHelper.styleButtonWithLevel(1, Settings.getGbsettingsLoginSignUpButton())
            } catch (ex: Exception) {
                GBLog.e(SimpleNavbarFragment.TAG, ex.message)
            }
            signupButton.setOnClickListener {
                (SignupV3Activity()).startActivity(requireActivity(), mIsOptionalLogin)
            }

            // The same colour is used for the text and its links, so the links are not set apart
            // by colour.
            val textColor = Settings.getGbsettingsLoginTextfontColor()

            terms.visibility = View.VISIBLE
            terms.setTextColor(textColor)
            terms.setLinkTextColor(textColor)
            // LinkMovementMethod is needed for taps on clickable spans in the terms text to reach
            // their handlers.
            terms.movementMethod = LinkMovementMethod.getInstance()
            terms.text = LoginV3Utils.getLoginSpannableTerms()

            // Exposes the clickable spans in the terms text to accessibility services, so they can
            // be activated without touch.
            ViewCompat.enableAccessibleClickableSpanSupport(terms);
        }
    }

}
