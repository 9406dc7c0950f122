/*
 * Lets the signed-in user change their password inside a given section. The section id comes from
 * the launching intent and drives every settings lookup for the background, navbar, fields and
 * save button. On save, the fields are checked locally, then the current password, new password
 * and user id go to the authentication manager. The screen does not close on the click itself. It
 * closes when the user store dispatches a successful ChangePassword API response, which the
 * activity observes for as long as it is alive. The start and stop callbacks keep an app-wide
 * counter, so stats tracking stops once no counted activity is started.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.navbar.views.CommonNavbar
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.common.views.material.edittext.validators.GBMandatoryFieldInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordLengthInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPasswordWhiteSpaceInputValidator
import com.obvizo.v2.core.common.views.textfield.GBTextField
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.sharing.FacebookManager
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

class ChangePasswordAdvancedActivity : FragmentActivity() {
    private val ID = R.layout.change_password_advanced_activity

    /**
     * Extra key written by startActivity and read back in onCreate, so both sides must use this
     * same string.
     */
    private val SECTION_ID_KEY = "sectionId"

    /**
     * Stays null when the intent carries no extra, and is passed on as-is to every Settings,
     * Navbar and Stats lookup.
     */
    private var mSectionId: String? = null

    /**
     * Bound in onCreate before setupFields runs; touching any of these four earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentPasswordEditText: GBTextField
    private lateinit var newPasswordEditText: GBTextField
    private lateinit var confirmPasswordEditText: GBTextField
    private lateinit var saveButton: GBButtonIcon

    /**
     * Starts this activity for the given section
     * @param context
     * @param sectionId
     */
    fun startActivity(context: Context, sectionId: String?) {
        val startActivityIntent = Intent(context, ChangePasswordAdvancedActivity::class.java)
        startActivityIntent.putExtra(SECTION_ID_KEY, sectionId)
        context.startActivity(startActivityIntent)

        // Transitions can only be overridden on an Activity, so other context types get the
        // default animation.
        if (context is Activity) {
            context.overridePendingTransition(com.obvizo.v2.R.anim.swipe_in_bottom_to_top, com.obvizo.v2.R.anim.stay_animation)
        }
    }

    override fun finish() {
        super.finish()
        // Mirrors the bottom-to-top entry animation: the screen underneath gets no enter animation
        // while this one slides down.
        overridePendingTransition(
            0,
            com.obvizo.v2.R.anim.swipe_out_top_to_bottom
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ID)

        mSectionId = intent.getStringExtra(SECTION_ID_KEY)

        // RootView background color
        val bgColor = Settings.getGbsettingsLoginBackgroundcolor()
        // A stored 0 is treated as unset and becomes white, so a fully transparent colour (also
        // the int 0) cannot be chosen; any other value is used as-is.
        val finalBgColor = if (bgColor == 0) Color.WHITE else bgColor

        // Background Image
        findViewById<ImageView>(R.id.change_password_main_background).apply {
            setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
            background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), finalBgColor)
        }

        // Set the background color of the scroll view
        findViewById<ObservableScrollView>(R.id.change_password_scroll_view).setBackgroundColor(Settings.getGbsettingsSectionsProfileEditionListBackgroundColor(mSectionId))

        // The container is pushed down by the collapsed navbar height so the first field is not
        // drawn under the navbar; the cast expects the container's parent to be a FrameLayout.
        setupNavbar()

        (findViewById<LinearLayout>(R.id.change_password_container).layoutParams as FrameLayout.LayoutParams).topMargin = NavbarUtils.getCollapsedNavbarHeight(mSectionId)

        currentPasswordEditText = findViewById(R.id.current_password_edit)
        newPasswordEditText = findViewById(R.id.new_password_edit)
        confirmPasswordEditText = findViewById(R.id.confirm_password_edit)
        saveButton = findViewById(R.id.save_button)

        setupFields()
    }

    private fun setupFields() {

        val isRTL = Settings.getGbsettingsSectionsIsrtl(mSectionId)

        // The same field settings and RTL flag style all three fields so they look alike.
        val editFields = Settings.getGbsettingsSectionsProfileEditionField(mSectionId)

        // Current password
        currentPasswordEditText.setGBSettingsField(editFields, isRTL)
        currentPasswordEditText.apply {
            title = Languages.getProfileV3EditCurrentPassword()
            // The password variation masks the typed characters; the confirm field below gets the
            // same input type but does not turn on spacing.
            simpleEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            inputValidators.add(GBMandatoryFieldInputValidator())
            spacingEnabled = true
        }

        // New password
        newPasswordEditText.setGBSettingsField(editFields, isRTL)
        newPasswordEditText.apply {
            title = Languages.getProfileV3EditNewPassword()
            simpleEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            inputValidators.add(GBMandatoryFieldInputValidator())
            inputValidators.add(GBPasswordWhiteSpaceInputValidator())
            inputValidators.add(GBPasswordLengthInputValidator())
            spacingEnabled = true
        }

        // New password confirm
        confirmPasswordEditText.setGBSettingsField(editFields, isRTL)
        confirmPasswordEditText.apply {
            title = Languages.getProfileV3EditPasswordConfirm()
            simpleEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            inputValidators.add(GBMandatoryFieldInputValidator())
            inputValidators.add(GBPasswordWhiteSpaceInputValidator())
            inputValidators.add(GBPasswordLengthInputValidator())
        }

        val buttonSettings = Settings.getGbsettingsSectionsProfileEditionSaveButton(mSectionId)
        // Level 1 is the style level passed to the helper for the section's save button settings.
        val buttonHelper: GBButtonGlobalStyleHelper = GBButtonGlobalStyleHelper.startHelperButton(saveButton)
        buttonHelper.styleButtonWithLevel(1, buttonSettings)
        saveButton.text = Languages.getProfileV3EditSave()
        saveButton.setOnClickListener { startSave() }

        // Close the activity when the password is correctly changed
        UserV3StoreManagement.onActionDispatched().observe(this@ChangePasswordAdvancedActivity) { store: BaseActionStore? ->
            if (store is Actions.OnAPIResponse) {
                if (store.apiRequestType == APIRequestType.ChangePassword && store.requestSuccess) {
                    finish()
                }
            }
        }
    }

    private fun startSave() {
        if (areFieldsValid()) {
            // Both not-null assertions throw if the store holds no user or the user has no id.
            val user = UserV3StoreManagement.getSelectorStore().getUser()!!
            // The request result does not come back here; it arrives through the store observer
            // set up in setupFields.
            ClassicUserAuthenticationManager.doChangePassword(currentPasswordEditText.text, newPasswordEditText.text, user.id!!)
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field is flagged and
     * one toast is shown. For example, an empty current password together with a too-short new one
     * only reports the current password. The three mandatory cases share the toast at the end; the
     * later cases show their own toast and return.
     */
    private fun areFieldsValid(): Boolean {
        // Current password mandatory
        val errorMessage: String?
        if (!Utils.isStringValid(currentPasswordEditText.text)) {
            currentPasswordEditText.forceInputValidation()
            errorMessage = Languages.getProfileV3EditFieldRequiredError()
        } else if (!Utils.isStringValid(newPasswordEditText.text)) {
            // New password mandatory
            newPasswordEditText.forceInputValidation()
            errorMessage = Languages.getProfileV3EditFieldRequiredError()
        } else if (!Utils.isStringValid(confirmPasswordEditText.text)) {
            // Confirm password mandatory
            confirmPasswordEditText.forceInputValidation()
            errorMessage = Languages.getProfileV3EditFieldRequiredError()
        } else if (Utils.containsWhiteSpace(newPasswordEditText.text)
            || newPasswordEditText.text.contains(":"))
        {
            // Force input validation
            newPasswordEditText.forceInputValidation()
            // A colon is rejected here with the whitespace message, so "ab:cdefgh" (nine
            // characters) fails at this step, before the length check.
            errorMessage = Languages.getLoginV3WhitespacesError()
        } else if (newPasswordEditText.text.length < 8) {
            // New password is too short
            newPasswordEditText.forceInputValidation()
            // The same 8 is passed to the message so its text matches the threshold; "abc1234"
            // (seven characters) fails here.
            errorMessage = Languages.getProfileV3PasswordLengthError(8)
            Toast.makeText(this@ChangePasswordAdvancedActivity, errorMessage, Toast.LENGTH_SHORT).show()
            return false
        } else if (newPasswordEditText.text == currentPasswordEditText.text) {
            // The new password cannot be the same than the old one
            newPasswordEditText.setError(true)
            errorMessage = Languages.getProfileV3PasswordsMustBeDifferent()
            Toast.makeText(this@ChangePasswordAdvancedActivity, errorMessage, Toast.LENGTH_SHORT).show()
            return false
        } else if (newPasswordEditText.text != confirmPasswordEditText.text) {
            // New passwords are not the same, we do not allow to proceed
            confirmPasswordEditText.setError(true)
            errorMessage = Languages.getProfileV3PasswordsDoNotMatch()
            Toast.makeText(this@ChangePasswordAdvancedActivity, errorMessage, Toast.LENGTH_SHORT).show()
            return false
        } else {
            return true
        }

        // Display the error message
        Toast.makeText(this@ChangePasswordAdvancedActivity, errorMessage, Toast.LENGTH_SHORT).show()
        return false
    }

    /** Setup the navbar  */
    private fun setupNavbar() {

        // Create the navbar
        val navbar: CommonNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, findViewById(R.id.navbar_container))

        // The navbar is built inside navbar_container, and the close button below reuses this
        // class's finish, so its exit animation applies.
        navbar.setTitle(Languages.getProfileV3EditPasswordTitle(), true)

        // Left navbar button
        val button = CommonNavbarButton.createCloseButton(this, mSectionId)
        button.setContentDescription(Languages.getProfileV3AccessibilityClosePasswordEditScreen())
        navbar.addLeftButton(button) { finish() }

        // Add the listener on scroll
        val NO_THRESHOLD = 0
        // Links the navbar to the same scroll view whose background was set in onCreate, with the
        // animation threshold at zero.
        NavbarScrollHelper.Builder(navbar)
                .setScrollView(findViewById<ObservableScrollView?>(R.id.change_password_scroll_view))
                .setAnimThreshold(NO_THRESHOLD).build()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the decrement in onStop; the counter shows how many counted activities are
        // currently started.
        GBApplication.incrementCounter()

        // Global tracking is started only if it is not already running, so repeated starts do not
        // restart it.
        if (!StatsManager.getInstance().ifStatManagerIsTracking) {
            StatsManager.getInstance().startTracking()
        }
        StatsManager.getInstance().startTrackingExternStats(this)
    }

    override fun onResume() {
        // Runs on every resume, so returning from the background records another page view for the
        // section.
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId)
        FacebookManager.getInstance().activateInstallTracker(this)
        super.onResume()
    }

    override fun onStop() {
        GBApplication.decrementCounter()
        // A count of zero means no counted activity is started any more, so global tracking stops;
        // external stats for this activity stop either way.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)
        super.onStop()
    }
}
