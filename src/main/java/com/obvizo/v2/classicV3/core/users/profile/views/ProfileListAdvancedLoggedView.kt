/*
 * A RelativeLayout that shows a logged-in user's profile banner (avatar, name, email, subscribed
 * badge, edit button) above a vertical list of link cells, all styled from per-section Settings.
 * The constructors only inflate the layout. initUI must be called once with a section id before
 * anything else, because it binds every lateinit child view and registers three LiveData observers
 * on the user store. The subscription observer clears and rebuilds the link list through
 * initProfileCells, the user observer fills the name and email, and the avatar observer picks one
 * of four avatar presentations. The dialog helpers at the end handle logout confirmation and the
 * subscription-management notice.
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
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.settings.activities.SettingsListV3Activity
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.edit.activity.EditAdvancedProfileActivity
import com.obvizo.v2.classicV3.core.users.push.activities.PushListV3Activity
import com.obvizo.v2.classicV3.core.users.utils.NavigationV3Utils
import com.obvizo.v2.core.common.utils.IntentUtils.sendMail
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.Utils.getAppUrlInStore
import com.obvizo.v2.core.common.utils.Utils.isStringNonNull
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBSeparator
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.RoundedImageView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreSelector
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.images.ImageFileListener
import com.obvizo.v2.core.data.images.models.GBImageResponse
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient
import com.obvizo.v2.core.policy.activities.RootPrivacyActivity
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Custom view that owns the banner and link list; it needs a context that is also a
 * LifecycleOwner, because initUI casts it to observe store selectors.
 */
class ProfileListAdvancedLoggedView : RelativeLayout {

    /**
     * All view fields are lateinit and are assigned only in initUI, so touching any of them before
     * that call throws UninitializedPropertyAccessException.
     */
    private lateinit var mBannerContainer: LinearLayout
    private lateinit var mProfileAvatarImage: RoundedImageView
    private lateinit var mProfileAvatarText: GBTextView
    private lateinit var mUserName: GBTextView
    private lateinit var mEmail: GBTextView
    private lateinit var mSubscribedLabel: FrameLayout
    private lateinit var mSubscribedLabelText: GBTextView
    private lateinit var mEditProfileButton: GBButtonIcon
    private lateinit var mButtonsContainer: LinearLayout

    /**
     * Each constructor inflates the same layout directly into this view, using this.context (set
     * by super) instead of the nullable parameter.
     */
    constructor(context: Context?): super(context) {
        val inflater = LayoutInflater.from(this.context)
        inflater.inflate(R.layout.profile_list_advanced_logged_view, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
        val inflater = LayoutInflater.from(this.context)
        inflater.inflate(R.layout.profile_list_advanced_logged_view, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        val inflater = LayoutInflater.from(this.context)
        inflater.inflate(R.layout.profile_list_advanced_logged_view, this, true)
    }

    /**
     * Binds child views, applies section styling and starts observing the user store. The context
     * is cast to LifecycleOwner, so a context that is not one throws ClassCastException. Each call
     * registers a fresh set of observers.
     */
    fun initUI(sectionId: String) {
        mBannerContainer = findViewById(R.id.profile_banner_container)
        mProfileAvatarImage = findViewById(R.id.profile_avatar)
        mProfileAvatarText = findViewById(R.id.profile_avatar_text)
        mUserName = findViewById(R.id.profile_username)
        mEmail = findViewById(R.id.profile_email)
        mSubscribedLabel = findViewById(R.id.view_subscribed_label)
        mSubscribedLabelText = findViewById(R.id.view_subscribed_label_text)
        mEditProfileButton = findViewById(R.id.profile_edit_btn)
        mButtonsContainer = findViewById(R.id.profile_buttons_container)

        // Banner colour and the title and subtitle fonts all come from the section's banner
        // settings, so two sections can style the same view differently.
        mBannerContainer.setBackgroundColor(Settings.getGbsettingsSectionsBannerbackgroundcolor(sectionId))
        mProfileAvatarImage.setImageRadius(1f)
        mUserName.setGBSettingsFont(Settings.getGbsettingsSectionsBannertitlefont(sectionId))
        mEmail.setGBSettingsFont(Settings.getGbsettingsSectionsBannersubtitlefont(sectionId))

        val editButtonStyle = Settings.getGbsettingsSectionsEditbutton(sectionId)
        GBButtonGlobalStyleHelper.startHelperButton(mEditProfileButton).styleButtonWithLevel(3, editButtonStyle)
        mEditProfileButton.text = Languages.getProfileV3BannerRegisteredEdit()
        // Converts 5 dp to pixels so the edit button's inner padding has the same physical size on
        // every screen density.
        val padding = UiUtils.convertDpToPixel(5f)
        mEditProfileButton.setPadding(padding, padding, padding, padding)
        mEditProfileButton.setOnClickListener {
            EditAdvancedProfileActivity().startActivity(context, sectionId)
        }

        // The subscribed badge gets a rounded background in the section colour; its visibility is
        // decided later by the subscription observer.
        mSubscribedLabel.background = UiUtils.createRoundedBackground(Settings.getGbsettingsSectionsSubscribedLabelBackgroundColor(sectionId), 0, true)
        mSubscribedLabelText.setGBSettingsFont(Settings.getGbsettingsSectionsSubscribedLabelFont(sectionId))
        mSubscribedLabelText.text = Languages.getProfileV3BannerSubscribedLabel()

        // Fires on every change to the subscribed flag. The container is emptied first because
        // initProfileCells only appends, so rebuilding without the clear would duplicate every
        // cell.
        UserV3StoreManagement.getSelectorStore().selectorIsUserSubscribed().observe(context as LifecycleOwner, Observer { isSubscribed ->
            mButtonsContainer.removeAllViews()
            initProfileCells(sectionId)

            // The badge shows only when the user is subscribed and inAppPurchaseEnabled is both
            // non-null and true; a missing app info or a null flag counts as disabled.
            mSubscribedLabel.visibility = if (isSubscribed && ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled != null && ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled!!) View.VISIBLE else View.GONE
        })

        UserV3StoreManagement.getSelectorStore().selectorUser().observe(context as LifecycleOwner, Observer { user ->
            val userName = user?.getDisplayName()
            val userMail = user?.email

            if (isStringNonNull(userName)) {
                mUserName.visibility = View.VISIBLE
                mUserName.text = userName
            } else {
                mUserName.visibility = View.GONE
            }

            if (isStringNonNull(userMail)) {
                mEmail.text = userMail
                mEmail.visibility = View.VISIBLE
            } else {
                mEmail.visibility = View.GONE
            }
        })

        UserV3StoreManagement.getSelectorStore().selectorUserAvatar().observe(context as LifecycleOwner, Observer { avatar ->
            val imageUrl = avatar?.getMediaUrl(SettingsConstants.ThumbFormat.PORTRAIT, CommonConstants.ImageSize.QUARTERSCREEN_WIDTH)

            val defaultIcon = Settings.getGbsettingsSectionsProfileIcon(sectionId)
            // A colored icon is used as-is; any other icon is tinted with the configured icon
            // colour before it serves as the default avatar.
            val defaultBitmap = if (defaultIcon.image.isColored) DataManager.instance().getSettingsBitmap(defaultIcon.image.imageUrl)
            else UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(defaultIcon.image.imageUrl), defaultIcon.color)
            val defaultIconBackgroundColor = Settings.getGbsettingsSectionsProfileIconBackgroundColor(sectionId)
            val defaultIconBackgroundGradient = Settings.getGbsettingsSectionsProfileIconBackgroundColorGradient(sectionId)
            val colorButton = Settings.getGbsettingsSectionsLoginbutton(sectionId)
            // Initials need both a first and a last name. They are read synchronously from the
            // store, not from the observed avatar value.
            val hasUserName = isStringNonNull(UserV3StoreManagement.getSelectorStore().getUser()?.firstName) && isStringNonNull(UserV3StoreManagement.getSelectorStore().getUser()?.lastName)

            // Clears any custom background left by a previous emission, so switching branches does
            // not leave an old oval behind the new avatar.
            mProfileAvatarImage.setCustomBackground(null)
            // Precedence order is remote image URL, then the default bitmap, then initials, then
            // an empty image on a plain or gradient oval.
            if(isStringNonNull(imageUrl)){
                // Loads the remote avatar with the default bitmap as fallback, a fade-in and
                // caching. The listener adds the oval background only when the loader ends up
                // showing default data.
                GBImageLoader.init().url(imageUrl).defaultBitmap(defaultBitmap).addImagePlugin(FadeDisplayImagePlugin()).useCache()
                    .displayInto(mProfileAvatarImage)
                    .listener(getAvatarListener(defaultIconBackgroundColor, defaultIconBackgroundGradient))
                    .loadImage()

                showAvatarWithThumb(true)
            } else if (defaultBitmap != null) {
                mProfileAvatarImage.setImageBitmap(defaultBitmap)
                mProfileAvatarImage.setCustomBackground(UiUtils.generateOvalGradientOrPlainBackground(defaultIconBackgroundGradient, defaultIconBackgroundColor))

                showAvatarWithThumb(true)
            } else if (hasUserName) {
                val firstName = UserV3StoreManagement.getSelectorStore().getUser()?.firstName

                var firstChar: String? = null
                if (firstName != null)
                    // Builds the initials from the first character of each name; for example,
                    // "Ada" and "Lovelace" produce "AL".
                    firstChar = "" + firstName[0] + UserV3StoreManagement.getSelectorStore().getUser()?.lastName?.get(0)
                mProfileAvatarText!!.background = UiUtils.generateOvalGradientOrPlainBackground(defaultIconBackgroundGradient, defaultIconBackgroundColor)
                mProfileAvatarText!!.setTextColor(colorButton.titleColor)
                mProfileAvatarText!!.text = firstChar

                showAvatarWithThumb(false)
            } else {
                // Clears any previous bitmap so that only the oval background is visible.
                mProfileAvatarImage.setImageBitmap(null)
                mProfileAvatarImage.background = UiUtils.generateOvalGradientOrPlainBackground(defaultIconBackgroundGradient, defaultIconBackgroundColor)

                showAvatarWithThumb(true)
            }
        })
    }

    /**
     * Exactly one of the image and the text avatar stays visible: true shows the image, false
     * shows the initials text.
     */
    fun showAvatarWithThumb(showThumb: Boolean){
        if(showThumb){
            mProfileAvatarText.visibility = View.GONE
            mProfileAvatarImage.visibility = View.VISIBLE
        }else{
            mProfileAvatarImage.visibility = View.GONE
            mProfileAvatarText.visibility = View.VISIBLE
        }
    }

    /**
     * Appends link cells in a fixed order: push, subscribe and restore, contact, share, terms,
     * privacy, subscription management, settings, then logout. It never clears the container, so
     * callers must empty it first.
     */
    fun initProfileCells(sectionId: String){
        val sectionBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId)
        val sectionTypeface = Settings.getGbsettingsSectionsTitlefont(sectionId)
        val isRTL = Settings.getGbsettingsSectionsIsrtl(sectionId)

        // This one dimension serves as the push cell's top margin and as both margins of most
        // separators.
        val separatorMarginVertical = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.profile_advanced_links_separator_margin)

        /** Push */
        val displayPush = Settings.getGbsettingsSectionsdisplayPush(sectionId)
        if(displayPush){
            val pushCell = ProfileListCell(context)
            pushCell.initUI(Languages.getProfileV3LinksPush(), sectionTypeface, sectionBackgroundColor, isRtl = isRTL)

            val pushIcon = Settings.getGbsettingsSectionsPushIcon(sectionId)
            pushCell.setIcon(pushIcon)
            pushCell.setOnClickListener { PushListV3Activity.startActivity(context, sectionId) }
            // Only the push cell gets an explicit top margin; the other cells use the container's
            // default layout params.
            val pushParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            pushParams.topMargin = separatorMarginVertical
            pushCell.layoutParams = pushParams
            mButtonsContainer.addView(pushCell)

            // Push Separator
            addSeparator(separatorMarginVertical, separatorMarginVertical)
        }

        /** Subscription */
        val hasSubscription = UserV3StoreManagement.getSelectorStore().getUserSubscriptions()!!.size > 0
        // Subscribe and Restore appear only when the user has no subscriptions and in-app purchase
        // is enabled. The management cell further down needs the opposite subscription state, so
        // at most one of the two groups is shown.
        if (!hasSubscription && ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled != null && ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled!!) {
            // Subscribe
            val subscribeCell = ProfileListCell(context)
            subscribeCell.initUI(Languages.getProfileV3LinksSubscribe(), sectionTypeface, sectionBackgroundColor, isRtl = isRTL)

            val subscribeIcon = Settings.getGbsettingsSectionsSubscribeIcon(sectionId)
            subscribeCell.setIcon(subscribeIcon)
            subscribeCell.setOnClickListener { NavigationV3Utils.initSubscriptionNavigation(context, false) }
            mButtonsContainer.addView(subscribeCell)

            // Restore
            val restoreCell = ProfileListCell(context)
            restoreCell.initUI(Languages.getProfileV3LinksRestore(), sectionTypeface, sectionBackgroundColor, isRtl = isRTL)

            val restoreIcon = Settings.getGbsettingsSectionsRestoreIcon(sectionId)
            restoreCell.setIcon(restoreIcon)
            restoreCell.setOnClickListener { GBSubscriptionManager.initRestoreProcess(context) }
            mButtonsContainer.addView(restoreCell)

            // Subscription Separator
            addSeparator(separatorMarginVertical, separatorMarginVertical)
        }

        /** Contact */
        val contactEmail = ClassicAppInfoStoreManagement.getSelectorStore().getAppInfoEmail()
        val displayContact = Settings.getGbsettingsSectionsDisplaycontact(sectionId)
        // The contact cell needs both the section flag and a non-empty app info email.
        if (displayContact && isStringNonNull(contactEmail)) {
            val contactCell = ProfileListCell(context)
            contactCell.initUI(Languages.getProfileV3LinksContact(), sectionTypeface, sectionBackgroundColor, isRtl = isRTL)

            val contactIcon = Settings.getGbsettingsSectionsContactIcon(sectionId)
            contactCell.setIcon(contactIcon)
            // Passes two empty strings plus the app's contact address to sendMail.
            contactCell.setOnClickListener { sendMail(context, "", "", contactEmail) }
            mButtonsContainer.addView(contactCell)
        }

        /** Share */
        val displayShare = Settings.getGbsettingsSectionsDisplayShare(sectionId)
        if (displayShare) {
            val shareCell = ProfileListCell(context)
            shareCell.initUI(Languages.getProfileV3LinksShare(), sectionTypeface, sectionBackgroundColor, isRtl = isRTL)

            val shareIcon = Settings.getGbsettingsSectionsShareIcon(sectionId)
            shareCell.setIcon(shareIcon)
            shareCell.setOnClickListener {
                // Shares the app's store URL as plain text through the system chooser, so the user
                // can pick any app that handles ACTION_SEND.
                val shareIntent  = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, getAppUrlInStore())
                }

                context.startActivity(Intent.createChooser(shareIntent, "Share with : "))
            }
            mButtonsContainer.addView(shareCell)
        }

        /** TOS */
        val tosCell = ProfileListCell(context)
        tosCell.initUI(Languages.getProfileV3LinksTos(), sectionTypeface, sectionBackgroundColor, isRtl = isRTL)

        val termsIcon = Settings.getGbsettingsSectionsTermsIcon(sectionId)
        tosCell.setIcon(termsIcon)
        tosCell.setOnClickListener { RootPrivacyActivity.startActivity(context, RootPrivacyActivity.PolicyFragmentType.TOS, singleSectionMode = false, statusBarTranslucent = true) }
        mButtonsContainer.addView(tosCell)

        // Privacy
        val privacyCell = ProfileListCell(context)
        privacyCell.initUI(Languages.getProfileV3LinksPrivacy(), sectionTypeface, sectionBackgroundColor, isRtl = isRTL)

        val privacyIcon = Settings.getGbsettingsSectionsPrivacyIcon(sectionId)
        privacyCell.setIcon(privacyIcon)
        privacyCell.setOnClickListener { RootPrivacyActivity.startActivity(context, RootPrivacyActivity.PolicyFragmentType.PRIVACY, singleSectionMode = false, statusBarTranslucent = true) }
        mButtonsContainer.addView(privacyCell)

        // TOS Separator
        addSeparator(separatorMarginVertical, separatorMarginVertical)

        // Shown only to users who have at least one subscription while in-app purchase is enabled.
        if (hasSubscription && ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled != null && ClassicAppInfoStoreManagement.getSelectorStore().stateData?.appInfo?.inAppPurchaseEnabled!!) {
            // Subscription
            val subscriptionCell = ProfileListCell(context)
            subscriptionCell.initUI(Languages.getProfileV3LinksSubscription(), sectionTypeface, sectionBackgroundColor, isRtl = isRTL)

            val subscriptionIcon = Settings.getGbsettingsSectionsSubscriptionIcon(sectionId)
            subscriptionCell.setIcon(subscriptionIcon)
            subscriptionCell.setOnClickListener {
                // Sandbox apps only show a toast saying the feature is disabled; no dialog is
                // opened.
                if(GBApplication.isSandboxApp()){
                    Utils.showSandboxDisableFeatureToast()
                } else {
                    // The dialog builds and shows a view, so the coroutine switches back to the
                    // main dispatcher before calling it.
                    CoroutineScope(Dispatchers.IO).launch {
                        withContext(Dispatchers.Main) {
                            showImpossibleToManageSubscriptionDialog()
                        }
                    }
                }
            }
            mButtonsContainer.addView(subscriptionCell)
        }

        // Settings
        val settingsCell = ProfileListCell(context)
        settingsCell.initUI(Languages.getProfileV3LinksSettings(), sectionTypeface, sectionBackgroundColor, isRtl = isRTL)

        val settingsIcon = Settings.getGbsettingsSectionsSettingsIcon(sectionId)
        settingsCell.setIcon(settingsIcon)
        settingsCell.setOnClickListener { SettingsListV3Activity.startActivity(context, sectionId) }
        mButtonsContainer.addView(settingsCell)

        /** Logout */
        // Logout Separator
        addSeparator(separatorMarginVertical,0)
        val logoutStyle = Settings.getGbsettingsSectionsLogoutButtonColor(sectionId)

        val logoutCell = ProfileListCell(context)
        // Unlike the other cells, logout takes its own background colour and gradient from the
        // logout button settings, and isRTL is passed by position.
        logoutCell.initUI(Languages.getProfileV3LinksLogout(), sectionTypeface, Settings.getGbsettingsSectionsLogoutButtonBackgroundColor(sectionId), Settings.getGbsettingsSectionsLogoutButtonBackgroundColorGradient(sectionId), isRTL)

        val logoutIcon = Settings.getGbsettingsSectionsLogoutIcon(sectionId)
        // The same logout style tints both the icon and the title text.
        logoutCell.setIcon(logoutIcon, logoutStyle)
        logoutCell.setTitleColor(logoutStyle)
        logoutCell.setOnClickListener { showLogoutDialog() }
        mButtonsContainer.addView(logoutCell)
    }

    /**
     * Adds a full-width separator whose height comes from a dimension resource. Its colour comes
     * from the global separator setting, not from the section.
     */
    fun addSeparator(marginTop: Int, marginBottom: Int) {
        val separatorHeight = resources.getDimensionPixelSize(R.dimen.profile_advanced_links_separator_size)
        val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, separatorHeight)
        params.topMargin = marginTop
        params.bottomMargin = marginBottom

        val separator = GBSeparator(context)
        separator.setColor(Settings.getGbsettingsSeparatorcolor())
        mButtonsContainer.addView(separator, params)
    }

    /**
     * A confirmation dialog: Yes runs doLogout and then dismisses, No only dismisses.
     */
    fun showLogoutDialog() {
        val myDialog = AlertDialog.Builder(context)
        myDialog.setMessage(Languages.getLogout())
        myDialog.setPositiveButton(Languages.getYes()) { dialog, which ->
            ClassicUserAuthenticationManager.doLogout()
            dialog.dismiss()
        }
        myDialog.setNegativeButton(Languages.getNo()) { dialog, which -> dialog.dismiss() }
        myDialog.show()
    }
    /**
     * Loading start is ignored. Success and failure both go to the same check, because the loader
     * can fall back to the default bitmap in either case.
     */
    private fun getAvatarListener(defaultIconBackgroundColor: Int, defaultIconBackgroundGradient: GBSettingsGradient): ImageFileListener {
        return object : ImageFileListener {
            override fun onImageFileLoadStarted() {}

            override fun onImageFileLoadFailed(response: GBImageResponse) {
                applyDefaultAvatarBackground(response, defaultIconBackgroundColor, defaultIconBackgroundGradient)
            }

            override fun onImageFileLoadSuccess(response: GBImageResponse) {
                applyDefaultAvatarBackground(response, defaultIconBackgroundColor, defaultIconBackgroundGradient)
            }
        }
    }

    /**
     * Only when the response is marked as default data does the avatar get the oval background, so
     * a real photo keeps the background cleared earlier in the avatar observer.
     */
    private fun applyDefaultAvatarBackground(response: GBImageResponse, color: Int, gradient: GBSettingsGradient) {
        val imageData = response.imageData
        if (imageData != null && imageData.mIsDefaultData) {
            mProfileAvatarImage.background = UiUtils.generateOvalGradientOrPlainBackground(gradient, color)
        }
    }

    /**
     * A single-button notice whose text comes from the subscription popup string; OK just
     * dismisses it.
     */
    internal fun showImpossibleToManageSubscriptionDialog() {
        val myDialog = AlertDialog.Builder(context)
        myDialog.setMessage(Languages.getProfileV3LinksSubscriptionPopup())
        myDialog.setPositiveButton(Languages.getOk()) { dialog, _ -> dialog.dismiss() }
        myDialog.show()
    }
}
