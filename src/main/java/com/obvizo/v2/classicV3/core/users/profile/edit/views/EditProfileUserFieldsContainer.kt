/*
 * Shows three editable profile fields (first name, last name and email), prefilled from the user
 * store and checked before submission. initUI must run first: it binds the lateinit fields,
 * applies section styling and validators, and fills in values through setupFields. Calling
 * isFormValid, displayFieldError or getFieldsAsjsonObject before that throws
 * UninitializedPropertyAccessException. isFormValid and displayFieldError run the same checks in
 * the same order, so a caller can test validity and then flag the first failing field.
 * getFieldsAsjsonObject packages the current text for sending.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator
import com.obvizo.v2.core.common.views.textfield.GBTextField
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings
import org.json.JSONException
import org.json.JSONObject

class EditProfileUserFieldsContainer : RelativeLayout {


    private lateinit var mFirstNameEditText: GBTextField
    private lateinit var mNameEditText: GBTextField
    private lateinit var mEmailEditText: GBTextField
    
    private var mSectionId: String? = null


    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.edit_profile_user_fields_container, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.edit_profile_user_fields_container, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.edit_profile_user_fields_container, this, true)
    }


    fun initUI(sectionId: String?) {
        mSectionId = sectionId

        mFirstNameEditText = findViewById(R.id.first_name_edit)
        mNameEditText = findViewById(R.id.name_edit)
        mEmailEditText = findViewById(R.id.email_edit)

        val isRTL = Settings.getGbsettingsSectionsIsrtl(sectionId)
        // A single field style version from the section settings is shared by all three fields.
        val fieldVersion = Settings.getGbsettingsSectionsProfileEditionField(sectionId)

        // Firstname field settings
        mFirstNameEditText.setGBSettingsField( fieldVersion, isRTL)
        mFirstNameEditText.title = Languages.getProfileV3EditFirstName()
        mFirstNameEditText.inputValidators.add(GBMandatoryFieldInputValidator())
        // Only the two name fields enable spacing; the email field keeps its default.
        mFirstNameEditText.spacingEnabled = true

        // Lastname field settings
        mNameEditText.setGBSettingsField( fieldVersion, isRTL)
        mNameEditText.title = Languages.getProfileV3EditName()
        mNameEditText.inputValidators.add(GBMandatoryFieldInputValidator())
        mNameEditText.spacingEnabled = true


        // Email field settings
        mEmailEditText.setGBSettingsField( fieldVersion, isRTL)
        mEmailEditText.title = Languages.getProfileV3EditEmail()
        // Email keyboard variant. The email field gets two validators (mandatory and email
        // format), while each name field gets only the mandatory one.
        mEmailEditText.simpleEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        mEmailEditText.inputValidators.add(GBMandatoryFieldInputValidator())
        mEmailEditText.inputValidators.add(GBEmailInputValidator())
        
        val separatorView = findViewById<FrameLayout>(R.id.view_separator)
        separatorView.setBackgroundColor(Settings.getGbsettingsSeparatorcolor())

        // Prefilling comes last because setupFields writes to the lateinit fields bound above.
        setupFields()
    }


    fun isFormValid(): Boolean {
        // All three fields must pass Utils.isStringValid. The email must then match the pattern
        // (no leading dot, a local part, an @, a domain, a dot and a 2-to-10-letter ending) and
        // contain no whitespace.
        if (Utils.isStringValid(mFirstNameEditText.getText())) {
            if (Utils.isStringValid(mNameEditText.getText())) {
                if (Utils.isStringValid(mEmailEditText.getText())) {
                    if (Utils.isRegexValid(mEmailEditText.getText(), "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$") && !Utils.containsWhiteSpace(mEmailEditText.getText())) {
                        return true
                    }
                }
            }
        }
        return false
    }


    fun displayFieldError() {
        // Stops at the first failing check, in the same order as isFormValid. For example, with a
        // valid first name and an empty last name, only the last-name field is forced to validate,
        // and the email field shows nothing yet.
        if (!Utils.isStringValid(mFirstNameEditText.getText())) {
            mFirstNameEditText.forceInputValidation()
        } else if (!Utils.isStringValid(mNameEditText.getText())) {
            mNameEditText.forceInputValidation()
        } else if (!Utils.isStringValid(mEmailEditText.getText())) {
            mEmailEditText.forceInputValidation()
        } else if (!Utils.isRegexValid(mEmailEditText.getText(), "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$") || Utils.containsWhiteSpace(mEmailEditText.getText())) {
            mEmailEditText.forceInputValidation()
        }
    }


    fun getFieldsAsjsonObject(): JSONObject {
        val jsonContent = JSONObject()
        // Keys email, first_name and last_name hold the raw field text; a JSONException is
        // swallowed, so the returned object may lack any key not yet put when it occurred.
        try {
            jsonContent.put("email", mEmailEditText.getText())
            jsonContent.put("first_name", mFirstNameEditText.getText())
            jsonContent.put("last_name",  mNameEditText.getText())
        } catch (e: JSONException) {
        }

        return jsonContent
    }



    /**
     * Fill fields with the current user's informations
     */
    private fun setupFields() {
        // Retrieve Store
        val currentUser = UserV3StoreManagement.selectorStore.getUser() ?: return

        // If the store has no user, the method has already returned and the fields keep their
        // current text; a null name or email becomes an empty string.
        mFirstNameEditText.setText(currentUser.firstName ?: "")
        mNameEditText.setText(currentUser.lastName ?: "")
        mEmailEditText.setText(currentUser.email ?: "")
    }



}
