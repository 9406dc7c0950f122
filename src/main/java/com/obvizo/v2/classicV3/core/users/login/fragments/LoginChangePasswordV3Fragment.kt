/*
 * Shows a form that sets a new password for the account named by a user id and a JWT passed in the
 * fragment arguments. onCreate reads both values and logs out any signed-in user first.
 * onCreateView puts the layout inside the base fragment's content area, hides the navbar and
 * subscribes to the user store's action stream. onViewCreated styles the page from Settings. The
 * save button runs validatePasswords and, if it passes, sends the reset. The result comes back
 * only through the store observer, which finishes the activity when the reset succeeds.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordLengthInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordWhiteSpaceInputValidator
import com.obvizo.v2.core.common.views.textfield.GBTextField
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.data.Settings

class LoginChangePasswordV3Fragment: SimpleNavbarFragment() {

    /**
     * Layout resource that is inflated into the base fragment's contentView, not returned as the
     * root view.
     */
    private val ID = R.layout.login_change_passwordv3_fragment
    private val TAG = LoginChangePasswordV3Fragment::class.java.simpleName

    lateinit var newPasswordEditText: GBTextField
    lateinit var confirmPasswordEditText: GBTextField

    /**
     * Argument keys written by newInstance and read back in onCreate, so both must use the same
     * constants.
     */
    private val EXTRA_USER_ID = "JWT-USER-ID"
    private val EXTRA_JWT = "JWT"

    /**
     * Both stay null until onCreate finds them in the arguments. The save handler dereferences
     * them with !!, so the fragment must be built through newInstance.
     */
    private var userId: String? = null
    private var jwt: String? = null

    /**
     * Declared on an instance, so it is called on an existing fragment but returns a fresh one.
     * The bundle comes from createBundle with the profile section id and -1, and the two strings
     * are added to it.
     */
    fun newInstance(userId: String, jwt: String): LoginChangePasswordV3Fragment {
        val fragment = LoginChangePasswordV3Fragment()
        val arguments = fragment.createBundle(Settings.getProfileSectionId(), -1)
        arguments.putString(EXTRA_USER_ID, userId)
        arguments.putString(EXTRA_JWT, jwt)
        fragment.arguments = arguments
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getString(EXTRA_USER_ID)
            jwt = it.getString(EXTRA_JWT)
        }
        // Any current session is ended before the form appears, so the reset runs with no user
        // logged in.
        if (GBApiUserHelper.isLoggedIn()){
            ClassicUserAuthenticationManager.doLogout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is true, so the layout is added under contentView and the base fragment's
        // view is still what gets returned.
        inflater.inflate(ID, contentView, true)
        mNavbar.visibility = View.GONE
        // The observer is bound to the host context cast to LifecycleOwner, so it follows the
        // activity's lifecycle rather than the view's. The cast fails if the context is not a
        // LifecycleOwner.
        UserV3StoreManagement.onActionDispatched().observe(context as LifecycleOwner, Observer { action ->
            if(action is Actions.OnAPIResponse) {
                // Only a successful ResetPassword response closes the screen. Failures and other
                // request types leave it open.
                if (action.apiRequestType == APIRequestType.ResetPassword &&
                    action.requestSuccess){
                    requireActivity().finish()
                }
            }
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val background : ImageView = view.findViewById(R.id.view_background)
        // A setting of 0 is treated as unset and falls back to Color.WHITE. Any other value is
        // used as it is.
        val bgColor = if(Settings.getGbsettingsLoginBackgroundcolor() == 0) Color.WHITE else Settings.getGbsettingsLoginBackgroundcolor()
        background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
        // The configured image is drawn over a background made from the gradient setting, with
        // bgColor as the fallback colour.
        background.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(),bgColor)

        val titleTextView : GBTextViewExtraSpacing = view.findViewById(R.id.view_title)
        titleTextView.visibility = View.VISIBLE
        titleTextView.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont())
        val titleColorGradient = Settings.getGbsettingsLoginTitlefontColorgradient()
        // The gradient is applied only when enabled. Otherwise the text keeps the colour from the
        // font settings.
        if (titleColorGradient.isEnabled){
            titleTextView.setGBSettingsGradient(titleColorGradient)
        }
        titleTextView.text = Languages.getLoginV3ChangePassword()

        newPasswordEditText = view.findViewById(R.id.view_password_edit)
        newPasswordEditText.setGBSettingsField(Settings.getGbsettingsLoginForgotPasswordField(), Settings.getGbsettingsIsrtl())
        // These validators give feedback on the field itself. validatePasswords checks the same
        // rules again (at least 8 characters, no whitespace) when save is tapped.
        newPasswordEditText.inputValidators.add(GBPasswordLengthInputValidator(8))
        newPasswordEditText.inputValidators.add(GBPasswordWhiteSpaceInputValidator())
        newPasswordEditText.title = Languages.getLoginV3NewPassword()
        newPasswordEditText.spacingEnabled = true

        confirmPasswordEditText = view.findViewById(R.id.view_confirm_password_edit)
        confirmPasswordEditText.setGBSettingsField(Settings.getGbsettingsLoginForgotPasswordField(), Settings.getGbsettingsIsrtl())
        confirmPasswordEditText.inputValidators.add(GBPasswordLengthInputValidator(8))
        confirmPasswordEditText.inputValidators.add(GBPasswordWhiteSpaceInputValidator())
        confirmPasswordEditText.title = Languages.getLoginV3ConfirmPassword()

        val changePassword : GBButtonIcon = view.findViewById(R.id.view_btn_change_pass)
        // If styling throws, the error is logged and the button keeps its default look. Its label
        // and click handler are still set below.
        try {
            val helper = GBButtonGlobalStyleHelper.startHelperButton(changePassword)
            helper.styleButtonWithLevel(3,Settings.getGbsettingsLoginPasswordsavebutton())
        } catch (ex: Exception){
            GBLog.e(SimpleNavbarFragment.TAG, ex.message)
        }
        changePassword.setText(Languages.getGenericSave())
        changePassword.setOnClickListener {
            if(validatePasswords()){
                // Nothing is returned here. Success or failure arrives as an OnAPIResponse action
                // in the observer set up in onCreateView.
                ClassicUserAuthenticationManager.doResetPassword(newPasswordEditText.text.toString(), userId!!, jwt!!)
            }
        }

    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false.
     * For example, "abcdefg" (7 characters) fails the length check, "abcd efgh" fails the
     * whitespace check, and "Secret123" confirmed as "secret123" fails the match check because
     * contentEquals is case-sensitive.
     */
    private fun validatePasswords() : Boolean {

        val newPW = newPasswordEditText.text
        val confirmPW = confirmPasswordEditText.text

        // Empty input or input shorter than 8 characters is rejected before the whitespace check
        // runs.
        if(!Utils.isStringValid(newPW) || newPW.length < 8){
            newPasswordEditText.forceInputValidation()
            Toast.makeText(newPasswordEditText.context, Languages.getLoginV3PasswordLengthError(8), Toast.LENGTH_SHORT).show()
            return false
        } else if (Utils.containsWhiteSpace(newPW)){
            newPasswordEditText.forceInputValidation()
            Toast.makeText(newPasswordEditText.context, Languages.getLoginV3WhitespacesError(), Toast.LENGTH_SHORT).show()
            return false
        }
        if(!Utils.isStringValid(confirmPW) || !confirmPW.contentEquals(newPW)){
            // The confirm field is flagged with setError(true) instead of forceInputValidation,
            // because its own validators cannot tell that it differs from the other field.
            confirmPasswordEditText.setError(true)
            Toast.makeText(confirmPasswordEditText.context, Languages.getLoginV3NotTheSame(), Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }
}
