/*
 * Builds the account-settings block of the profile edit screen. After inflation, initUI styles a
 * password row and a delete-account row from section settings and language strings, and it wires
 * their buttons. The reset button opens the change-password screen for the stored section id. The
 * delete button hands off to deleteAccountInBackground in an IO coroutine. The two dialogs form
 * the delete flow: the subscription warning can lead into the confirmation dialog, whose OK button
 * triggers deletion and then watches the user store for the DeleteAccount API response. No button
 * does anything until initUI has attached its listener.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.views

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.edit.activity.ChangePasswordAdvancedActivity
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.links.GBLinkNavigationController
import com.obvizo.v2.data.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditProfileAccountSettingsContainer : RelativeLayout {

    /**
     * Section id saved by initUI; the style lookups and the reset button's click listener read it,
     * so it stays null until initUI runs.
     */
    private var mSectionId: String? = null

    /**
     * Each constructor inflates the same layout with attachToRoot set to true, so its views become
     * children of this container and initUI can find them with findViewById.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.edit_profile_account_settings_container, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.edit_profile_account_settings_container, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.edit_profile_account_settings_container, this, true)
    }


    fun initUI(sectionId: String?) {
        mSectionId = sectionId

        // The RTL flag is read per section, and only the inner linear layout receives it; the text
        // views and buttons get no direction here.
        val isRTL = Settings.getGbsettingsSectionsIsrtl(sectionId)

        val childContainer = findViewById<GBLinearLayout>(R.id.edit_account_container)
        childContainer.setIsRtl(isRTL)

        //# Reset password textview init
        var resetPasswordTextView = findViewById<GBTextView>(R.id.tv_password)

        resetPasswordTextView.setGBSettingsFont(Settings.getGbsettingsSectionsProfileEditionTitleFont(mSectionId))
        resetPasswordTextView.text = Languages.getProfileV3EditPassword()

        //# Reset password button init
        var resetPasswordButton = findViewById<GBButtonIcon>(R.id.reset_password_btn)
        var resetPasswordButtonSettings = Settings.getGbsettingsSectionsProfileEditionPasswordButton(mSectionId)

        val buttonResetStyleHelper = GBButtonGlobalStyleHelper.startHelperButton(resetPasswordButton)
        // Both buttons use level 3 styling, each with its own settings object from the section.
        buttonResetStyleHelper.styleButtonWithLevel(3, resetPasswordButtonSettings)
        // 5 dp converted to pixels and applied as equal padding on all four sides of the reset
        // button; the delete button instead gets an enlarged touch area.
        val spacing = UiUtils.convertDpToPixel(5f)
        resetPasswordButton.setPadding(spacing, spacing, spacing, spacing)
        resetPasswordButton.text = Languages.getProfileV3ResetPassword()
        // A new ChangePasswordAdvancedActivity instance serves only as the receiver of its
        // startActivity helper, which gets this view's context and the section id.
        resetPasswordButton.setOnClickListener {
            val activity = ChangePasswordAdvancedActivity()
            activity.startActivity(context, mSectionId)
        }

        //# Separator init
        val separatorView = findViewById<FrameLayout>(R.id.view_separator)
        separatorView.setBackgroundColor(Settings.getGbsettingsSeparatorcolor())

        //# Delete account textview init
        var deleteAccountTextView = findViewById<GBTextView>(R.id.tv_privacy)

        deleteAccountTextView.setGBSettingsFont(Settings.getGbsettingsSectionsProfileEditionTitleFont(mSectionId))
        deleteAccountTextView.text = Languages.getProfileV3EditPrivacy()

        //# Delete account button init
        var deleteAccountButton = findViewById<GBButtonIcon>(R.id.delete_account_btn)
        var deleteAccountButtonSettings = Settings.getGbsettingsSectionsProfileEditionDeleteAccountButton(mSectionId)

        val buttonDeleteStyleHelper = GBButtonGlobalStyleHelper.startHelperButton(deleteAccountButton)
        buttonDeleteStyleHelper.styleButtonWithLevel(3, deleteAccountButtonSettings)
        UiUtils.increaseTouchArea(deleteAccountButton)
        deleteAccountButton.text = Languages.getProfileV3EditDeleteAccount()
        deleteAccountButton.setOnClickListener {
            // The coroutine runs on the IO dispatcher in a new scope, so deleteAccountInBackground
            // starts off the main thread and is not cancelled when this view goes away.
            CoroutineScope(Dispatchers.IO).launch {
                deleteAccountInBackground(this@EditProfileAccountSettingsContainer)
            }
        }
    }

    /**
     * Display an dialog warning user that he has active subscriptions
     */
    fun showDeleteSubscriberAccountWarningDialog(storeId: String) {
        // storeId goes to the Play Store subscription page when the user picks the manage button;
        // that choice leaves the delete flow without deleting anything.
        val builder = AlertDialog.Builder(context)
        builder.setMessage(Languages.getProfileV3EditDeleteAccountSubscriptionsPopup())
        builder.setPositiveButton(Languages.getProfileV3EditDeleteAccountSubscriptionsManage()) { _, _ ->
            IntentUtils.openPlayStoreSubscription(context, storeId)
        }
        // The confirm button closes this warning and opens the final confirmation dialog, so a
        // subscriber passes through two dialogs before deletion.
        builder.setNegativeButton(Languages.getProfileV3EditDeleteAccountSubscriptionsConfirm()) { dialog: DialogInterface, _ ->
            dialog.dismiss()
            showDeleteAccountDialog()
        }
        builder.show()
    }

    /**
     * Display confirmation dialog asking if this is truly what the user wants
     */
    internal fun showDeleteAccountDialog() {

        val builder = AlertDialog.Builder(context)
        builder.setTitle(Languages.getProfileV3EditDeleteAccountConfirmTitle())
        builder.setMessage(Languages.getProfileV3EditDeleteAccountConfirmSubtitle())
        // Pressing OK calls doDelete and then subscribes to the store's dispatched actions to
        // learn the outcome.
        builder.setPositiveButton(Languages.getProfileV3EditDeleteAccountConfirmOk()) { dialog: DialogInterface, _ ->
            ClassicUserAuthenticationManager.doDelete()

            val actionDispatched = UserV3StoreManagement.onActionDispatched()
            // The context is cast to LifecycleOwner, so this view must be hosted by a
            // lifecycle-aware context, or the cast throws ClassCastException; the observer stays
            // bound to that owner's lifecycle.
            actionDispatched.observe(context as LifecycleOwner, Observer<BaseActionStore> {
                // Other actions, and API responses for other request types, are ignored.
                if (it is Actions.OnAPIResponse) {
                    // Only handle it, only if it's the expected one
                    if (it.apiRequestType == APIRequestType.DeleteAccount) {
                        // On success the app navigates to the first section; on failure nothing is
                        // shown, and the dialog is only dismissed.
                        if (it.requestSuccess) {
                            GBLinkNavigationController.openLinkFirstSection(context, false)
                        }
                        dialog.dismiss()
                    }
                }
            })
        }
        builder.setNegativeButton(Languages.getProfileV3EditDeleteAccountConfirmCancel()) { dialog: DialogInterface, _ ->
            dialog.dismiss()
        }

        builder.show()
    }


}
