/*
 * Runs the sign-up screen. Settings styles the title, the email and password fields, the register
 * button and the terms checkbox, and Languages supplies all visible text. Tapping the button runs
 * validateSignupFields, which checks email, password and terms acceptance in that order and stops
 * at the first failure with a toast. Only when every check passes are the entered credentials and
 * the optional-login flag passed to ClassicUserAuthenticationManager.doCreate. The flag comes from
 * the arguments Bundle, which onViewCreated reads before the click listener is set up.
 */
package com.obvizo.v2.classicV3.core.users.signup.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.utils.LoginV3Utils
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordLengthInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordWhiteSpaceInputValidator
import com.obvizo.v2.core.common.views.textfield.GBTextField
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsField
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient
import com.obvizo.v2.data.Settings

/**
 * The lateinit views below are assigned in onViewCreated, and the click listener and helper
 * methods use them, so they must not be read before that point.
 */
class SignupV3Fragment: Fragment() {

    // Views
    private lateinit var mSignupView: GBLinearLayout
    private lateinit var mTitle: GBTextViewExtraSpacing
    private lateinit var mEmailEditText:GBTextField;
    private lateinit var mPasswordEditText:GBTextField;
    private lateinit var mSignupButton:GBButtonIcon;

    private lateinit var mTermsContainer: GBLinearLayout
    private lateinit var mTOSCheckbox: CheckBox
    private lateinit var mTOSText: TextView

    /**
     * Forwarded unchanged to doCreate as its last argument; the fragment itself never branches on
     * it.
     */
    private var isOptionalLogin: Boolean = false

    private val ID = R.layout.signupv3_fragment
    private val TAG = SignupV3Fragment::class.java.simpleName

    /**
     * Read once, when the fragment is constructed, and applied to both layout containers in
     * onViewCreated.
     */
    private val mIsRtl: Boolean = Settings.getGbsettingsIsrtl()

    private val IS_OPTIONAL_LOGIN_BUNDLE = "isOptionalLogin"

    /**
     * Builds a new fragment whose arguments hold the optional-login flag under
     * IS_OPTIONAL_LOGIN_BUNDLE.
     */
    fun newInstance(isOptionalLogin: Boolean): SignupV3Fragment {
        val fragment = SignupV3Fragment()

        val args = Bundle()
        args.putBoolean(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin)
        fragment.arguments = args

        // The flag is also set directly on the field. Only the Bundle survives fragment
        // recreation, and onViewCreated reads it back, so a recreated fragment keeps the flag
        // for doCreate.
        fragment.isOptionalLogin = isOptionalLogin

        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        return inflater.inflate(ID, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The current field value is the default, so arguments without the key leave the flag
        // unchanged instead of resetting it to false.
        arguments?.let { isOptionalLogin = it.getBoolean(IS_OPTIONAL_LOGIN_BUNDLE, isOptionalLogin) }

        // Set up Views
        mSignupView = view.findViewById(R.id.signup_view)
        mTitle = view.findViewById(R.id.view_signup_title)
        mEmailEditText = view.findViewById(R.id.view_signup_email_edit)
        mPasswordEditText = view.findViewById(R.id.view_signup_password_edit)
        mSignupButton = view.findViewById(R.id.view_signup_button)

        mTermsContainer = view.findViewById(R.id.view_signup_terms_container)
        mTOSCheckbox = view.findViewById(R.id.view_signup_terms_checkbox)
        mTOSText = view.findViewById(R.id.view_signup_terms_text)

        mSignupView.setIsRtl(mIsRtl)
        mTermsContainer.setIsRtl(mIsRtl)

        // Title
        mTitle.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont())
        // Title Gradient
        val titleGradient: GBSettingsGradient = Settings.getGbsettingsLoginTitlefontColorgradient()
        // The gradient is applied only when enabled; otherwise the title keeps the plain font set
        // just above.
        if (titleGradient.isEnabled) {
            mTitle.setGBSettingsGradient(titleGradient)
        }
        mTitle.text = Languages.getLoginV3Signup()

        // Email field
        val emailField:GBSettingsField = Settings.getGbsettingsLoginSignUpLoginField()
        mEmailEditText.setGBSettingsField(emailField)
        // add Email input validator
        mEmailEditText.inputValidators.add(GBEmailInputValidator())
        mEmailEditText.title = Languages.getLoginV3Email()
        mEmailEditText.spacingEnabled = true

        // Password field
        val passwordField: GBSettingsField = Settings.getGbsettingsLoginSignUpPasswordField()
        mPasswordEditText.setGBSettingsField(passwordField)
        // add Password length input validator
        mPasswordEditText.inputValidators.add(GBPasswordLengthInputValidator())
        // add Password with whitespaces input validator
        mPasswordEditText.inputValidators.add(GBPasswordWhiteSpaceInputValidator())
        mPasswordEditText.title = Languages.getLoginV3Password()

        // Button
        try {
            val helper: GBButtonGlobalStyleHelper = GBButtonGlobalStyleHelper.startHelperButton(mSignupButton)
            helper.styleButtonWithLevel(1, Settings.getGbsettingsLoginSignUpButton())
        }
        catch (e: Exception) {
            GBLog.e(TAG, e.message)
        }

        // Text button
        mSignupButton.setText(Languages.getLoginV3Register())
        mSignupButton.setOnClickListener{

            // validateSignupFields returns true only when the checkbox is checked, so the
            // acceptance value passed to doCreate on this path is always true.
            if (validateSignupFields()){
                // create user
                val username: String = mEmailEditText.text.toString()
                val password: String = mPasswordEditText.text.toString()

                // pass the terms of service acceptance
                ClassicUserAuthenticationManager.doCreate("", username, password, mTOSCheckbox.isChecked, isOptionalLogin)
            }

        }

        // add Agree With TOS checkbox
        addAgreeTermsCheckBox()

    }
    
    
    
    //region [SETUP]

    /**
     * Setup the terms of service checkbox and text
     */

    private fun addAgreeTermsCheckBox() {
        mTermsContainer.visibility = View.VISIBLE

        val checkboxSize: Float = 25f
        // The 25 dp checkbox size is converted to pixels for the current device, so the box keeps
        // the same physical size across screen densities.
        val dSize: Int = UiUtils.convertDpToPixel(checkboxSize, GBApplication.getAppContext())

        // the TOS font color is white by default, if white font color is selected then we set the unchecked color to these default colors
        var inactiveBoxColor = Settings.getGbsettingsLoginTextfontColor()
        val defaultInactiveBoxColor: Int = Color.parseColor("#333333")
        // The unchecked box would otherwise take the white text colour; #333333 replaces it, while
        // the text and links below still use the configured colour.
        if (inactiveBoxColor == Color.WHITE)
            inactiveBoxColor = Color.parseColor("#333333")
        val activeBoxColor = Settings.getGbsettingsLoginTextfontColor()

        mTOSCheckbox.buttonDrawable = LoginV3Utils.createCheckboxDrawable(GBApplication.getAppContext(), inactiveBoxColor, defaultInactiveBoxColor, dSize)
        mTOSText.textSize = 14F
        mTOSText.setTextColor(activeBoxColor)
        mTOSText.setLinkTextColor(activeBoxColor)

        // Without LinkMovementMethod, the clickable spans in the terms text would not react to
        // taps.
        mTOSText.movementMethod = LinkMovementMethod.getInstance()
        val spanText = LoginV3Utils.getLoginSpannableTerms()
        mTOSText.text = spanText
        // Lets accessibility services find and activate the clickable spans in the terms text.
        ViewCompat.enableAccessibleClickableSpanSupport(mTOSText)
    }

    //endregion



    private fun validateSignupFields(): Boolean {

        // Each failing branch forces validation on the related field where one applies, shows one
        // toast and returns false. The later checks run only once the earlier ones pass.
        val emailValue = mEmailEditText.text.toString()
        val passwordValue = mPasswordEditText.text.toString()

        if (Utils.isStringValid(emailValue)
                && Utils.isRegexValid(emailValue, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$")
                && !Utils.containsWhiteSpace(emailValue)) {

            // A colon or any whitespace rejects the password before its length is checked.
            if (!passwordValue.contains(":") && !Utils.containsWhiteSpace(passwordValue)) {


                // at first, we verify the password is not empty and long enough
                if (Utils.isStringValid(passwordValue) && passwordValue.length >= 8) {

                    // then we verify if the TOS are checked
                    if (!mTOSCheckbox.isChecked) {
                        // Both fields are already valid here, so only a toast is shown and no
                        // field validation is forced.
                        Toast.makeText(GBApplication.getAppContext(), Languages.getLoginV3MustAgreeWithTerms(), Toast.LENGTH_SHORT).show()
                        return false
                    } else
                        return true
                } else {
                    mPasswordEditText.forceInputValidation()
                    Toast.makeText(context, Languages.getLoginV3PasswordLengthError(8), Toast.LENGTH_SHORT).show()
                    return false
                }

            } else {
                mPasswordEditText.forceInputValidation()
                // The rejected password is cleared, so the user has to type it again.
                mPasswordEditText.setText("")
                Toast.makeText(context, Languages.getLoginV3WhitespacesError(), Toast.LENGTH_SHORT).show()
                return false
            }

        } else {
            mEmailEditText.forceInputValidation()
            Toast.makeText(context, Languages.getLoginV3InvalidEmailError(), Toast.LENGTH_SHORT).show()
            return false
        }

    }

}
