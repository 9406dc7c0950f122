/*
 * Builds the short variant of the login landing screen. It inflates loginv3_short_view into the
 * base fragment's content container, then styles it from Settings in onViewCreated. The
 * background, logo-or-title and baseline steps match LoginV3LongFragment. The login and signup
 * buttons are additionally marked selected. Here the skip and signup buttons are styled before
 * they are made visible, and styling errors are logged without stopping the rest of the setup.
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

class LoginV3ShortFragment : LoginV3BaseFragment() {

    /**
     * Short login layout resource, attached beneath the base fragment's content view.
     */
    private val ID = R.layout.loginv3_short_view

    /**
     * Creates and returns a new fragment rather than configuring this one. The navbar and
     * optional-login flags are stored in the arguments and also assigned directly to the new
     * instance's fields.
     */
    fun newInstance(title: String, showFragmentNavbar: Boolean, isOptionalLogin: Boolean) = LoginV3ShortFragment().apply {
        this.arguments = createBundle(title, -1).apply {
            putBoolean(SHOW_FRAGMENT_NAVBAR_BUNDLE, showFragmentNavbar)
            putBoolean(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin)
        }
        this.mShowFragmentNavbar = showFragmentNavbar
        this.mIsOptionalLogin = isOptionalLogin
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view built by the base class is the one returned. The inflated login layout only
        // hangs inside it.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is true, so the layout is added to getContentView() straight away and the
        // return value of inflate is not needed.
        inflater.inflate(ID, getContentView(), true)

        return view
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

        // A stored colour of 0 falls back to white. That colour sits under the optional gradient,
        // and the effect image is drawn on top of both.
        var color = Settings.getGbsettingsLoginBackgroundcolor()
        if (color == 0) color = Color.WHITE
        background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
        background.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), color)

        val logoUrl = Settings.getGbsettingsLoginLogoImageurl()
        val titleText = Settings.getGbsettingsLoginTitle()
        // The logo is preferred: a valid logo URL hides the title path completely, even when title
        // text is set.
        if (Utils.isStringValid(logoUrl)) {
            logo.visibility = View.VISIBLE
            logo.setImageBitmap(DataManager.instance().getSettingsBitmap(logoUrl))
        } else if (Utils.isStringValid(titleText)) {
            title.visibility = View.VISIBLE
            title.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont())
            val gradient = Settings.getGbsettingsLoginTitlefontColorgradient()
            // A disabled gradient leaves the title with the settings font alone.
            if (gradient.isEnabled) {
                title.setGBSettingsGradient(gradient)
            }
            title.text = titleText
        }

        val baselineText = Settings.getGbsettingsLoginBaseline()
        if (Utils.isStringValid(baselineText)) {
            baseline.visibility = View.VISIBLE
            baseline.setGBSettingsFont(Settings.getGbsettingsLoginBaselinefont())
            baseline.text = baselineText
        }

        // Whether skip is offered depends on the section type of mSectionId, as judged by
        // showSkipButton.
        val moduleType = Settings.getGbsettingsSectionsType(mSectionId)
        if (showSkipButton(moduleType)) {
            // Style level 3. If the helper throws, the exception message is logged and the button
            // is still shown with its text and click handler.
            try {
                val buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(button)
                buttonHelper.styleButtonWithLevel(3, Settings.getGbsettingsLoginSkipbutton())
            } catch (ex: Exception) {
                GBLog.e(SimpleNavbarFragment.TAG, ex.message)
            }
            button.visibility = View.VISIBLE
            button.text = Languages.getLoginV3Skip()
            button.setOnClickListener {
                // The click only tells the authentication manager that login was skipped. Any
                // navigation happens outside this fragment.
                ClassicUserAuthenticationManager.userHasSkippedLogin(true)
            }

            // Moves the skip button below the navbar. For example, a navbar height of 120 px plus
            // a common_padding of 16 px gives a top margin of 136 px. The parent of the button
            // must be a RelativeLayout for the cast to succeed.
            if (mShowFragmentNavbar) {
                val layoutParams = button.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = mNavbar.navBarHeight + resources.getDimensionPixelOffset(dimen.common_padding)
                button.layoutParams = layoutParams
            }
        }

        try {
            val buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(loginButton)
            buttonHelper.styleButtonWithLevel(1, Settings.getGbsettingsLoginLoginbutton())
        } catch (ex: Exception) {
            GBLog.e(SimpleNavbarFragment.TAG, ex.message)
        }
        loginButton.text = Settings.getGbsettingsLoginLoginbuttontext(Languages.getLoginV3Connect())
        // Setting the view selected turns on any state_selected drawables or colours in the
        // button's styling.
        loginButton.setSelected(true);
        loginButton.setOnClickListener {
            (LoginV3Activity()).startActivity(requireActivity(), mIsOptionalLogin)
        }

        // The signup button and the terms text are both set up only when signup is enabled.
        if (Settings.getGbsettingsLoginSignupenabled()) {
            try {
                val buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(signupButton)
                buttonHelper.styleButtonWithLevel(1, Settings.getGbsettingsLoginSignUpButton())
            } catch (ex: Exception) {
                GBLog.e(SimpleNavbarFragment.TAG, ex.message)
            }

            signupButton.visibility = View.VISIBLE
            // The signup label comes from the sign-in button text setting, with the localized
            // signup string passed in.
            signupButton.text = Settings.getGbsettingsLoginSigninbuttontext(Languages.getLoginV3Signup())
            signupButton.setSelected(true)
            signupButton.setOnClickListener {
                (SignupV3Activity()).startActivity(requireActivity(), mIsOptionalLogin)
            }

            val textColor = Settings.getGbsettingsLoginTextfontColor()

            terms.visibility = View.VISIBLE
            terms.setTextColor(textColor)
            // Links share the plain text colour, so they are not highlighted by colour.
            terms.setLinkTextColor(textColor)
            // Without LinkMovementMethod, the clickable spans in the terms text would not react to
            // taps.
            terms.movementMethod = LinkMovementMethod.getInstance()
            terms.text = LoginV3Utils.getLoginSpannableTerms()

            // Lets accessibility services find and activate the clickable spans in the terms text.
            ViewCompat.enableAccessibleClickableSpanSupport(terms);
        }
    }

}
