/*
 * Builds a login screen by inflating its layout into the base fragment's content area, then
 * styling the controls from Settings values and filling their texts from Languages. The connect
 * button first calls validateLoginFields. That method checks the email format and an 8-character
 * minimum password, and shows a toast on the first failure. Only when both checks pass are the two
 * field texts and mIsOptionalLogin handed to ClassicUserAuthenticationManager.doLogin. The navbar
 * and optional-login flags come from newInstance and are read through the inherited
 * mShowFragmentNavbar and mIsOptionalLogin fields. The sign-up button, terms text, skip button and
 * login autofill each appear only when their settings allow them.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat

import com.obvizo.v2.R.dimen
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.login.activies.LoginForgotPasswordV3Activity
import com.obvizo.v2.classicV3.core.users.signup.activities.SignupV3Activity
import com.obvizo.v2.classicV3.core.users.utils.LoginV3Utils
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButton
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordWhiteSpaceInputValidator
import com.obvizo.v2.core.common.views.textfield.GBTextField
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class LoginV3SocialFragment : LoginV3BaseFragment() {

    /**
     * Creates a fresh fragment rather than configuring this one. The two flags are written both
     * into the arguments bundle and directly into the inherited fields, so the new instance has
     * them before any lifecycle callback runs.
     */
    fun newInstance(
        title: String?,
        showFragmentNavbar: Boolean,
        isOptionalLogin: Boolean
    ): LoginV3SocialFragment {
        return LoginV3SocialFragment().apply {
            // The bundle starts from the base class's createBundle with the given title and -1,
            // and the navbar and optional-login booleans are added under their keys.
            arguments = createBundle(title, -1).apply {
                putBoolean(SHOW_FRAGMENT_NAVBAR_BUNDLE, showFragmentNavbar)
                putBoolean(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin)
            }
            mShowFragmentNavbar = showFragmentNavbar
            mIsOptionalLogin = isOptionalLogin
        }
    }

    /**
     * Assigned in onViewCreated before ajustViewWithNavbar runs, because that method pads this
     * container.
     */
    private lateinit var mLoginContainer: FrameLayout
    private lateinit var mLoginEditText: GBTextField
    private lateinit var mPasswordEditText: GBTextField
    /**
     * Layout resource that onCreateView inflates into the base fragment's contentView.
     */
    private val ID: Int = R.layout.loginv3_social_view

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the outer view with its navbar. This screen's layout is then
        // attached inside contentView, and the outer view is what gets returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        //View inflating
        inflater.inflate(ID, contentView, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Direction
        (view.findViewById(R.id.view_login_fields) as GBLinearLayout).setIsRtl(Settings.getGbsettingsIsrtl())

        //Bindings depending on settings
        mLoginContainer = view.findViewById(R.id.view_login_container) as FrameLayout
        // Must stay after mLoginContainer is assigned, since reading an unassigned lateinit field
        // throws.
        ajustViewWithNavbar()
        mLoginEditText = view.findViewById(R.id.view_login_edit) as GBTextField
        mPasswordEditText = view.findViewById(R.id.view_login_password_edit) as GBTextField
        val backgroundImage = view.findViewById(R.id.view_login_background) as ImageView
        val logoImage = view.findViewById(R.id.view_login_logo) as ImageView
        val loginTitle = view.findViewById(R.id.view_login_title) as GBTextViewExtraSpacing
        val loginBaseline = view.findViewById(R.id.view_login_baseline) as GBTextView
        val connectButton = view.findViewById(R.id.view_login_button) as GBButtonIcon
        val forgotPasswordButton = view.findViewById(R.id.view_login_forgot_pass_button) as GBButton
        val leftLine = view.findViewById<View>(R.id.view_login_left_line)
        val rightLine = view.findViewById<View>(R.id.view_login_right_line)
        val orText = view.findViewById(R.id.view_login_or_text) as TextView
        val signUpButton = view.findViewById(R.id.view_login_signup_button) as GBButton
        val termsText = view.findViewById(R.id.view_login_terms_of_service) as TextView
        val skipButton = view.findViewById(R.id.view_login_skip_button) as GBButton

        //Background color
        val bgColor = Settings.getGbsettingsLoginBackgroundcolor().let {
            // A stored colour of 0 means no colour was set, so white is used instead. For example,
            // a setting of 0 gives Color.WHITE, while 0xFF112233 is kept unchanged.
            if (it == 0) Color.WHITE else it
        }

        //Background image
        backgroundImage.setImageDrawable(
            DataManager.instance().getSettingsDrawable(
                Settings.getGbsettingsLoginEffectbackgroundimageImageurl()
            )
        )
        // The gradient setting is passed along with bgColor to UiUtils.getGradientOrColorDrawable,
        // which builds the drawable placed behind the background image.
        backgroundImage.background = Settings.getGbsettingsLoginBackgroundcolorgradient().let {
            UiUtils.getGradientOrColorDrawable(it, bgColor)
        }

        //Baseline
        val baseline = Settings.getGbsettingsLoginBaseline()
        // The baseline view is only made visible when the setting holds a valid string. Otherwise
        // it keeps the visibility from the layout.
        if (Utils.isStringValid(baseline)) {
            loginBaseline.apply {
                visibility = View.VISIBLE
                setGBSettingsFont(Settings.getGbsettingsLoginBaselinefont())
                text = baseline
            }
        }

        //Title or Logo
        val imageUrl = Settings.getGbsettingsLoginLogoImageurl()
        val title = Settings.getGbsettingsLoginTitle()
        // The logo wins over the title. When a logo URL is valid, the title is not shown even if
        // one is configured.
        if (Utils.isStringValid(imageUrl)) {
            logoImage.apply {
                visibility = View.VISIBLE
                setImageBitmap(DataManager.instance().getSettingsBitmap(imageUrl))
            }
        } else if (Utils.isStringValid(title)) {
            loginTitle.apply {
                visibility = View.VISIBLE
                setGBSettingsFont(Settings.getGbsettingsLoginTitlefont())
                Settings.getGbsettingsLoginTitlefontColorgradient().let {
                    // The gradient is applied only when the gradient setting is enabled, so a
                    // disabled gradient leaves the font colour set by setGBSettingsFont.
                    if (it.isEnabled())
                        setGBSettingsGradient(it)
                }
                text = title
            }
        }

        // login field
        val loginSettings = Settings.getGbsettingsLoginLoginField()
        mLoginEditText.apply {
            setGBSettingsField(loginSettings, Settings.getGbsettingsIsrtl())
            this.title = Languages.getLoginV3Email()
            inputValidators.add(GBEmailInputValidator())

            // Prefills the email only when autofill is on and GBApiUserHelper has a last valid
            // login. A null result leaves the field empty.
            if (Settings.getGbsettingsLoginAutofilllogin()) {
                GBApiUserHelper.getLastValidLogin()?.let {
                    setText(it)
                }
            }

            spacingEnabled = true
        }


        // password field
        val passwordSettings = Settings.getGbsettingsLoginPasswordField()
        mPasswordEditText.apply {
            setGBSettingsField(passwordSettings, Settings.getGbsettingsIsrtl())
            this.title = Languages.getLoginV3Password()
            // These validators drive the field's own error display when forceInputValidation is
            // called from validateLoginFields.
            inputValidators.add(GBMandatoryFieldInputValidator())
            inputValidators.add(GBPasswordWhiteSpaceInputValidator())
        }


        // connect button
        try {
            // A styling failure is only logged, so the button still receives its text and click
            // listener below.
            val connectButtonManager = GBButtonGlobalStyleHelper.startHelperButton(connectButton)
            connectButtonManager.styleButtonWithLevel(1, Settings.getGbsettingsLoginLoginbutton())
        } catch (e: Exception) {
            GBLog.e(SimpleNavbarFragment.TAG, e.message)
        }
        connectButton.text = Settings.getGbsettingsLoginLoginbuttontext(Languages.getLoginV3Connect())
        connectButton.setOnClickListener {
            // doLogin is reached only after both fields pass validation, and it receives the raw
            // text of each field.
            if (validateLoginFields()) {
                ClassicUserAuthenticationManager.doLogin(mLoginEditText.text.toString(), mPasswordEditText.text.toString(), mIsOptionalLogin)
            }
        }

        // text style
        Settings.getGbsettingsLoginTextfont().let {
            // The forgot-password button, the two divider lines, the "or" text and the sign-up
            // button all share the colour from the login text-font setting.
            forgotPasswordButton.apply {
                setTextColor(it.color)

                //Force to remove styles
                background = null

                text = Languages.getLoginV3ForgotPassword()
                // Keeps the current typeface and only switches it to italic.
                setTypeface(typeface, Typeface.ITALIC)
                setOnClickListener {
                    LoginForgotPasswordV3Activity().startActivity(requireContext())
                }
            }

            //Left line
            leftLine.setBackgroundColor(it.color)

            //Right line
            rightLine.setBackgroundColor(it.color)

            //Or text
            orText.run {
                setTextColor(it.color)
                text = Languages.getOr()
            }

            // signup button
            val breakContainer = view.findViewById(R.id.view_login_break_container) as LinearLayout
            // When sign-up is disabled, the whole break container is hidden, and the sign-up
            // button and terms text keep their layout visibility.
            if (Settings.getGbsettingsLoginSignupenabled()) {

                breakContainer.visibility = View.VISIBLE

                signUpButton.run {
                    visibility = View.VISIBLE
                    setTextColor(it.color)
                    typeface = it.typeFace
                    // The label joins the not-yet-registered text and the sign-up text with one
                    // space.
                    text = Languages.getLoginV3NotYetRegistered()+" "+Languages.getLoginV3Signup()

                    //Force to remove styles
                    background = null

                    setOnClickListener {
                        // Passes mIsOptionalLogin on, so the sign-up flow knows whether login can
                        // be skipped.
                        SignupV3Activity().startActivity(requireActivity(), mIsOptionalLogin)
                    }
                }

                // terms of service text
                val termsColor = Settings.getGbsettingsLoginTextfontColor()
                termsText.run {
                    visibility = View.VISIBLE
                    setTextColor(termsColor)
                    setLinkTextColor(termsColor)
                    // LinkMovementMethod makes the clickable spans in the terms text respond to
                    // taps, and the link colour matches the plain text.
                    movementMethod = LinkMovementMethod.getInstance()
                    text = LoginV3Utils.getLoginSpannableTerms()

                    // Exposes the clickable spans to accessibility services such as screen
                    // readers.
                    ViewCompat.enableAccessibleClickableSpanSupport(this)
                }

            } else {
                breakContainer.visibility = View.GONE
            }
        }

        // Skip button
        val currentSectionType: SettingsConstants.ModuleType =
            Settings.getGbsettingsSectionsType(mSectionId)
        // Whether the skip button appears depends on the module type of the section identified by
        // mSectionId.
        if (showSkipButton(currentSectionType)) {
            try {
                val skipButtonManager = GBButtonGlobalStyleHelper.startHelperButton(skipButton)
                // Styled at level 3, while the connect button uses level 1. Failures are logged
                // and the button is still shown.
                skipButtonManager.styleButtonWithLevel(3, Settings.getGbsettingsLoginSkipbutton())
            } catch (e: Exception) {
                GBLog.e(SimpleNavbarFragment.TAG, e.message)
            }
            skipButton.visibility = View.VISIBLE
            skipButton.apply {
                text = Languages.getLoginV3Skip()
                // Tapping skip reports to ClassicUserAuthenticationManager that the user skipped
                // login.
                setOnClickListener { ClassicUserAuthenticationManager.userHasSkippedLogin(true) }
            }
        }

        // Keeps the soft keyboard hidden when the screen opens, even though the email field may be
        // prefilled.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * With the navbar shown, the login container is pushed below it by the navbar height plus the
     * common padding. Otherwise the navbar is removed from the layout and no padding is added.
     */
    fun ajustViewWithNavbar() {
        if (mShowFragmentNavbar) {
            mLoginContainer.setPadding(
                0,
                mNavbar.getNavBarHeight() + resources.getDimensionPixelOffset(dimen.common_padding),
                0,
                0
            )
        } else {
            mNavbar.visibility = View.GONE
        }
    }

    fun validateLoginFields(): Boolean {
        val email = mLoginEditText.text.toString()
        val password = mPasswordEditText.text.toString()

        // Email must be a valid string, match the pattern and contain no whitespace. The pattern
        // rejects a leading dot and needs a final part of 2 to 10 characters from its class after
        // the last dot. Any failure forces the field's validators to show their error and shows
        // one toast.
        if (!Utils.isStringValid(email)
            || !Utils.isRegexValid(
                email,
                "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$"
            )
            || Utils.containsWhiteSpace(email)
        ) {
            mLoginEditText.forceInputValidation()
            val error = Languages.getLoginV3InvalidEmailError()
            Toast.makeText(context, error, Toast.LENGTH_SHORT)
                .show()
            return false
        }

        // Checked only after the email passes, so at most one toast appears per tap. For example,
        // "abc1234" has 7 characters and fails, while "abc12345" passes.
        if (!Utils.isStringValid(password) || password.length < 8) {
            mPasswordEditText.forceInputValidation()
            val error = Languages.getLoginV3PasswordLengthError(8)
            Toast.makeText(context, error, Toast.LENGTH_SHORT)
                .show()
            return false
        }

        // True means doLogin may be called with the current field texts.
        return true
    }
}
