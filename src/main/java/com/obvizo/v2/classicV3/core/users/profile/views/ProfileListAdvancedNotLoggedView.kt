/*
 * Shows the profile section for a visitor who is not signed in. The top banner holds an avatar, a
 * sign-up line, a login button and a "subscribed" badge, and a vertical list of link cells sits
 * below it. Each colour, font and icon is read from Settings for the given sectionId, and the
 * texts come from Languages. After any constructor inflates the layout, the host calls initUI
 * once. That call binds and styles the banner, then observes the subscription state. On each
 * emission the view clears the list, rebuilds it through initProfileCells and addSeparator, and
 * shows or hides the badge.
 */
package com.obvizo.v2.classicV3.core.users.profile.views

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.settings.activities.SettingsListV3Activity
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.login.activies.ProfileLoginV3Activity
import com.obvizo.v2.classicV3.core.users.utils.NavigationV3Utils
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBSeparator
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.RoundedImageView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.policy.activities.RootPrivacyActivity
import com.obvizo.v2.data.Settings

class ProfileListAdvancedNotLoggedView : RelativeLayout {

    /**
     * All three constructors inflate the same layout with attachToRoot true, so the children are
     * added straight into this RelativeLayout and the ids looked up in initUI exist whichever
     * constructor the framework uses.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.profile_list_advanced_not_logged_view, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.profile_list_advanced_not_logged_view, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.profile_list_advanced_not_logged_view, this, true)
    }

    /**
     * These lateinit views are assigned only in initUI, so calling initProfileCells or
     * addSeparator before initUI throws UninitializedPropertyAccessException.
     */
    private lateinit var mBannerContainer: LinearLayout
    private lateinit var mProfileAvatarImage: RoundedImageView
    private lateinit var mSubscribedLabel: FrameLayout
    private lateinit var mSubscribedLabelText: GBTextView
    private lateinit var mButtonsContainer: LinearLayout
    private lateinit var mSignUpTextView: GBTextView
    private lateinit var mLoginButton: GBButtonIcon

    /**
     * Must run after inflation: it resolves the views, styles the banner once, and then hands list
     * building to the observer below.
     */
    fun initUI(sectionId: String) {
        mBannerContainer = findViewById(R.id.profile_banner_container)
        mProfileAvatarImage = findViewById(R.id.profile_avatar)
        mSubscribedLabel = findViewById(R.id.view_subscribed_label)
        mSubscribedLabelText = findViewById(R.id.view_subscribed_label_text)
        mButtonsContainer = findViewById(R.id.profile_buttons_container)
        mSignUpTextView = findViewById(R.id.profile_signup_text)
        mLoginButton = findViewById(R.id.profile_login_btn)

        mBannerContainer.setBackgroundColor(Settings.getGbsettingsSectionsBannerbackgroundcolor(sectionId))

        val btnSettings = Settings.getGbsettingsSectionsLoginbutton(sectionId)
        val gbIconImage = Settings.getGbsettingsSectionsProfileIcon(sectionId)
        // A coloured icon image is used as stored, while any other image is tinted with the
        // configured colour through createColoredBitmap.
        var bitmap = if (gbIconImage.image.isColored) {
            DataManager.instance().getSettingsBitmap(gbIconImage.image.imageUrl)
        } else {
            UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(gbIconImage.image.imageUrl), gbIconImage.color)
        }
        // When no bitmap comes back, the avatar keeps whatever image the layout gave it rather
        // than being cleared.
        if (bitmap != null) {
            mProfileAvatarImage.setImageBitmap(bitmap)
        }
        val gbSettingsGradient = Settings.getGbsettingsSectionsProfileIconBackgroundColorGradient(sectionId)
        val profileIconBackgroundColor = Settings.getGbsettingsSectionsProfileIconBackgroundColor(sectionId)
        val oblongDrawable = UiUtils.generateOvalGradientOrPlainBackground(gbSettingsGradient, profileIconBackgroundColor)
        mProfileAvatarImage.setCustomBackground(oblongDrawable)
        mProfileAvatarImage.setImageRadius(1.0f)


        mSignUpTextView.setGBSettingsFont(Settings.getGbsettingsSectionsBannerTextFont(sectionId))
        mSignUpTextView.text = Languages.getProfileV3BannerUnregisteredSubtitle()


        val helper = GBButtonGlobalStyleHelper.startHelperButton(mLoginButton)
        helper.styleButtonWithLevel(1, btnSettings)
        mLoginButton.text = Languages.getProfileV3BannerUnregisteredButtonTitle()

        // The click passes this view's context and the sectionId, so the login screen is
        // configured for the same section.
        mLoginButton.setOnClickListener {
            ProfileLoginV3Activity().startActivity(context, sectionId)
        }

        mSubscribedLabelText.background = UiUtils.createRoundedBackground(Settings.getGbsettingsSectionsSubscribedLabelBackgroundColor(sectionId), 0, true)
        mSubscribedLabelText.setGBSettingsFont(Settings.getGbsettingsSectionsSubscribedLabelFont(sectionId))
        mSubscribedLabelText.text = Languages.getProfileV3BannerSubscribedLabel()

        // The cast requires the hosting context to be a LifecycleOwner, otherwise it throws
        // ClassCastException. Every emission rebuilds the list, and removeAllViews runs first
        // because initProfileCells only appends. If the state emits true and then false, the
        // container holds just the second set of cells, not both.
        UserV3StoreManagement.getSelectorStore().selectorIsUserSubscribed().observe(context as LifecycleOwner, Observer { isSubscribed ->
            mButtonsContainer.removeAllViews()
            initProfileCells(sectionId)

            // The badge is VISIBLE only when isSubscribed is true and inAppPurchaseEnabled is
            // non-null and true. For example, isSubscribed true with a null stateData, appInfo or
            // flag gives GONE.
            mSubscribedLabel.visibility = if(isSubscribed && ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled != null && ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled!!) View.VISIBLE else View.GONE
        })
    }

    /**
     * Appends cells in a fixed order: subscribe, restore and a separator (optional), then contact
     * (optional), share (optional), terms, privacy, a separator, manage (optional), and settings.
     * It never clears the container, so two calls without removeAllViews duplicate every cell.
     */
    fun initProfileCells(sectionId: String) {
        val backgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId)
        val gbSettingsFont = Settings.getGbsettingsSectionsTitlefont(sectionId)
        val isRtl = Settings.getGbsettingsSectionsIsrtl(sectionId)
        // The same pixel value is used as both the top and the bottom margin of each separator
        // added here.
        val padding = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.profile_advanced_links_separator_margin)

        // The subscription list must be non-null, or the !! throws NullPointerException. This
        // block needs zero subscriptions, while the manage block below needs more than zero, so
        // with in-app purchase enabled exactly one of the two groups appears. When the flag is
        // false or null, neither appears.
        if (UserV3StoreManagement.getSelectorStore().getUserSubscriptions()!!.count() == 0 && ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled != null && ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled!!) {
            val subscribeCell = ProfileListCell(context)
            val subscribeLabel = Languages.getProfileV3LinksSubscribe()
            subscribeCell.initUI(subscribeLabel, gbSettingsFont, backgroundColor, null, isRtl)
            val iconSubscribe = Settings.getGbsettingsSectionsSubscribeIcon(sectionId)
            subscribeCell.setIcon(iconSubscribe)
            subscribeCell.setOnClickListener { NavigationV3Utils.initSubscriptionNavigation(context, false) }
            mButtonsContainer.addView(subscribeCell)

            val restoreCell = ProfileListCell(context)
            val restoreLabel = Languages.getProfileV3LinksRestore()
            restoreCell.initUI(restoreLabel, gbSettingsFont, backgroundColor, null, isRtl)
            val iconRestore = Settings.getGbsettingsSectionsRestoreIcon(sectionId)
            restoreCell.setIcon(iconRestore)
            restoreCell.setOnClickListener { GBSubscriptionManager.initRestoreProcess(context) }
            mButtonsContainer.addView(restoreCell)

            addSeparator(padding, padding)
        }

        val email = ClassicAppInfoStoreManagement.getSelectorStore().getAppInfoEmail()
        // The contact cell needs both the section flag and an email that passes
        // Utils.isStringNonNull, and the captured email is the value read at build time.
        if (Settings.getGbsettingsSectionsDisplaycontact(sectionId) && Utils.isStringNonNull(email)) {
            val emailCell = ProfileListCell(context)
            val contactLabel = Languages.getProfileV3LinksContact()
            emailCell.initUI(contactLabel, gbSettingsFont, backgroundColor, null, isRtl)
            val iconContact = Settings.getGbsettingsSectionsContactIcon(sectionId)
            emailCell.setIcon(iconContact)
            emailCell.setOnClickListener { IntentUtils.sendMail(context, "", "", email) }
            mButtonsContainer.addView(emailCell)
        }

        val shareCell: ProfileListCell?
        if (Settings.getGbsettingsSectionsDisplayShare(sectionId)) {
            shareCell = ProfileListCell(context)
            val shareLabel = Languages.getProfileV3LinksShare()
            shareCell.initUI(shareLabel, gbSettingsFont, backgroundColor, null, isRtl)
            val iconShare = Settings.getGbsettingsSectionsShareIcon(sectionId)
            shareCell.setIcon(iconShare)
            shareCell.setOnClickListener {
                // Sends the store URL as plain text through a system chooser, so the user picks
                // the receiving app.
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Utils.getAppUrlInStore())
                context.startActivity(Intent.createChooser(sharingIntent, "Share with : "))
            }
            mButtonsContainer.addView(shareCell)
        }

        // Terms and privacy are added unconditionally, and each opens RootPrivacyActivity with its
        // own PolicyFragmentType and the same two flags.
        val termsCell = ProfileListCell(context)
        val termsLabel = Languages.getProfileV3LinksTos()
        termsCell.initUI(termsLabel, gbSettingsFont, backgroundColor, null, isRtl)
        val iconTerms = Settings.getGbsettingsSectionsTermsIcon(sectionId)
        termsCell.setIcon(iconTerms)
        termsCell.setOnClickListener { RootPrivacyActivity.startActivity(context, RootPrivacyActivity.PolicyFragmentType.TOS, false, true) }
        mButtonsContainer.addView(termsCell)

        val privacyCell = ProfileListCell(context)
        val privacyLabel = Languages.getProfileV3LinksPrivacy()
        privacyCell.initUI(privacyLabel, gbSettingsFont, backgroundColor, null, isRtl)
        val iconPrivacy = Settings.getGbsettingsSectionsPrivacyIcon(sectionId)
        privacyCell.setIcon(iconPrivacy)
        privacyCell.setOnClickListener { RootPrivacyActivity.startActivity(context, RootPrivacyActivity.PolicyFragmentType.PRIVACY, false, true) }
        mButtonsContainer.addView(privacyCell)

        // This separator is always added, even when no subscription cells were shown above.
        addSeparator(padding, padding)


        // This condition mirrors the subscribe block with count greater than zero. For example,
        // one stored subscription with the flag true adds the manage cell and drops subscribe and
        // restore.
        if (UserV3StoreManagement.getSelectorStore().getUserSubscriptions()!!.count() > 0 && ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled != null && ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled!!) {
            val manageCell = ProfileListCell(context)
            val manageLabel = Languages.getProfileV3LinksSubscription()
            manageCell.initUI(manageLabel, gbSettingsFont, backgroundColor, null, isRtl)
            val iconManage = Settings.getGbsettingsSectionsSubscriptionIcon(sectionId)
            manageCell.setIcon(iconManage)
            // The subscription state is re-checked at click time rather than captured. A sandbox
            // app only shows a toast, a subscribed user is sent to the Play Store subscription
            // page for GBSubscriptionManager's product, and anyone else gets the informational
            // dialog.
            manageCell.setOnClickListener {
                if (GBApplication.isSandboxApp()) {
                    Utils.showSandboxDisableFeatureToast()
                } else {
                    if (UserV3StoreManagement.getSelectorStore().isUserSubscribed()) {
                        IntentUtils.openPlayStoreSubscription(context, GBSubscriptionManager.getProduct())
                    } else {
                        showImpossibleToManageSubscriptionDialog()
                    }
                }
            }
            mButtonsContainer.addView(manageCell)
        }

        // The settings cell is always the last child and passes the sectionId on to the settings
        // screen.
        val settingsCell = ProfileListCell(context)
        val settingsLabel = Languages.getProfileV3LinksSettings()
        settingsCell.initUI(settingsLabel, gbSettingsFont, backgroundColor, null, isRtl)
        val iconSettings = Settings.getGbsettingsSectionsSettingsIcon(sectionId)
        settingsCell.setIcon(iconSettings)
        settingsCell.setOnClickListener { SettingsListV3Activity.startActivity(context, sectionId) }
        mButtonsContainer.addView(settingsCell)
    }

    /**
     * Appends a full-width separator whose height comes from a dimension resource. Its colour
     * comes from a global setting rather than a per-section one, and it relies on
     * mButtonsContainer already being bound by initUI.
     */
    fun addSeparator(topMargin: Int, bottomMargin: Int) {
        val height = resources.getDimensionPixelSize(R.dimen.profile_advanced_links_separator_size)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        params.topMargin = topMargin
        params.bottomMargin = bottomMargin
        val separator = GBSeparator(context)
        separator.setColor(Settings.getGbsettingsSeparatorcolor())
        mButtonsContainer.addView(separator, params)
    }

    /**
     * Shows a message-only dialog whose single OK button dismisses it, using this view's context
     * as the dialog's context.
     */
    private fun showImpossibleToManageSubscriptionDialog() {
        val alert = AlertDialog.Builder(context)
        alert.setMessage(Languages.getProfileV3LinksSubscriptionPopup())
        alert.setPositiveButton(Languages.getOk()) { dialog, _ -> dialog.dismiss() }
        alert.show()
    }
}
