/*
 * Asks for an email address and requests a password reset link for it. onCreateView subscribes to
 * the user store's action stream, so a successful StartResetPassword response finishes the host
 * activity, then inflates the layout. onViewCreated styles the title, description, email field,
 * both buttons and the terms text from Settings and Languages. Send checks the email locally and
 * only then calls doStartResetPassword. Cancel simply finishes the activity.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.utils.LoginV3Utils
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator
import com.obvizo.v2.core.common.views.textfield.GBTextField
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.data.Settings

class LoginForgotPasswordV3Fragment : Fragment() {

    private val ID = R.layout.login_forgot_passwordv3_fragment
    private val TAG = LoginForgotPasswordV3Fragment::class.java.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The observer is registered before inflation and is tied to the host context as a
        // LifecycleOwner, so it lives with the activity rather than this view.
        UserV3StoreManagement.onActionDispatched().observe(context as LifecycleOwner, Observer { action ->
            if(action is Actions.OnAPIResponse) {
                if (action.apiRequestType == APIRequestType.StartResetPassword &&
                    action.requestSuccess){
                    requireActivity().finish()
                }
            }
        })
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(ID, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Layout
        val container: GBLinearLayout = view.findViewById(R.id.view_container)
        // Layout direction follows the RTL setting, which the field and cancel-button margin below
        // also read.
        container.setIsRtl(Settings.getGbsettingsIsrtl())

        val titleFont: GBSettingsFont = Settings.getGbsettingsLoginTitlefont()
        val textFont: GBSettingsFont = Settings.getGbsettingsLoginBaselinefont()

        // Title TextView
        val titleTextView : GBTextViewExtraSpacing = view.findViewById(R.id.view_title)
        titleTextView.setGBSettingsFont(titleFont)
        val titleColorGradient = Settings.getGbsettingsLoginTitlefontColorgradient()
        if (titleColorGradient.isEnabled){
            titleTextView.setGBSettingsGradient(titleColorGradient)
        }
        titleTextView.text = Languages.getLoginV3ForgotPassword()

        // Description Title TextView
        val descTitleTextView : GBTextView = view.findViewById(R.id.view_subtitle)
        descTitleTextView.setGBSettingsFont(textFont)
        descTitleTextView.text = Languages.getLoginV3ForgotPasswordDescription()

        // Form
        val emailEditText : GBTextField = view.findViewById(R.id.view_email_edit)
        emailEditText.setGBSettingsField(Settings.getGbsettingsLoginForgotPasswordField(), Settings.getGbsettingsIsrtl())
        emailEditText.inputValidators.add(GBEmailInputValidator())
        emailEditText.title = Languages.getLoginV3Email()
        // Sets the email keyboard variation and a Done action on the inner edit text.
        emailEditText.simpleEditText.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        emailEditText.simpleEditText.imeOptions = EditorInfo.IME_ACTION_DONE

        // Cancel Submit Button
        val cancelBtn : GBButtonIcon = view.findViewById(R.id.view_btn_cancel)
        // A styling failure is only logged. The button is still labelled and wired below.
        try {
            val helper = GBButtonGlobalStyleHelper.startHelperButton(cancelBtn)
            helper.styleButtonWithLevel(1, Settings.getGbsettingsLoginPasswordcancelbutton())
        } catch (ex: Exception){
            GBLog.e(TAG, ex.message)
        }
        cancelBtn.setText(Languages.getGenericCancel())
        cancelBtn.setOnClickListener {
            requireActivity().finish()
        }
        // An 8 dp gap, converted to pixels, is applied as a start margin when the RTL setting is
        // on and as an end margin otherwise.
        if (Settings.getGbsettingsIsrtl()){
            (cancelBtn.layoutParams as ViewGroup.MarginLayoutParams).marginStart = UiUtils.convertDpToPixel(8.0f)
        } else {
            (cancelBtn.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = UiUtils.convertDpToPixel(8.0f)
        }

        // Send Submit Button
        val sendBtn : GBButtonIcon = view.findViewById(R.id.view_btn_send)
        try {
            val helper = GBButtonGlobalStyleHelper.startHelperButton(sendBtn)
            helper.styleButtonWithLevel(1, Settings.getGbsettingsLoginPasswordsavebutton())
        } catch (ex: Exception){
            GBLog.e(TAG, ex.message)
        }
        sendBtn.setText(Languages.getLoginV3SendLink())
        sendBtn.setOnClickListener {
            val emailText = emailEditText.text.toString()
            if(!Utils.isStringValid(emailText) || !Utils.isRegexValid(emailText, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$")){
                emailEditText.forceInputValidation()
                Toast.makeText(context, Languages.getLoginV3InvalidEmailError(), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The outcome arrives through the store observer registered in onCreateView, not as a
            // return value.
            ClassicUserAuthenticationManager.doStartResetPassword(emailText)
        }

        // Terms Of Service
        val termsTextView : GBTextView = view.findViewById(R.id.view_terms_of_service)
        val textColor : Int = Settings.getGbsettingsLoginTextfontColor()
        // The size is in sp, the default unit of setTextSize. Links use the same colour as the
        // text.
        termsTextView.textSize = 14f
        termsTextView.setTextColor(textColor)
        termsTextView.setLinkTextColor(textColor)
        // LinkMovementMethod makes the clickable spans respond to taps, and the transparent
        // highlight hides the tap flash.
        termsTextView.movementMethod = LinkMovementMethod.getInstance()
        termsTextView.highlightColor = Color.TRANSPARENT
        termsTextView.text = LoginV3Utils.getLoginSpannableTerms()
        // Exposes the clickable spans in the terms text to accessibility services.
        ViewCompat.enableAccessibleClickableSpanSupport(termsTextView)

    }
}
