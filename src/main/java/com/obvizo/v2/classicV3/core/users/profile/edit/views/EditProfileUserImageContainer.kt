/*
 * Shows the signed-in user's avatar on the profile edit screen, together with a button to upload
 * or change the photo. After inflation, initUI must run first: it binds the views and styles the
 * button, then setupUserAvatar picks one of four displays. The choice is a remote photo, a
 * settings icon, a plain oval background or the user's initials. For a remote photo, an
 * image-loader listener may later add an oval background. setAvatarBitmap and showAvatarWithThumb
 * switch between the image view and the initials text, so that at most one of them is visible.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.obvizo.v2.CommonConstants
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.RoundedImageView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.images.ImageFileListener
import com.obvizo.v2.core.data.images.models.GBImageResponse
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * The three view fields are lateinit and only assigned in initUI, so any method or getter used
 * before initUI throws UninitializedPropertyAccessException.
 */
class EditProfileUserImageContainer : RelativeLayout {
    private lateinit var mChangeButton: GBButtonIcon
    private lateinit var mAvatarImageView: RoundedImageView
    private lateinit var mAvatarTextView: GBTextView
    /**
     * Kept so setupUserAvatar can read the section-specific icon, colors and login button
     * settings.
     */
    private var mSectionId: String? = null

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.edit_profile_user_image_container, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.edit_profile_user_image_container, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.edit_profile_user_image_container, this, true)
    }


    /**
     * The section id is stored before setupUserAvatar runs, because that method reads every
     * settings value through mSectionId.
     */
    fun initUI(sectionId: String?) {
        mSectionId = sectionId

        mAvatarImageView = findViewById(R.id.edit_profile_image_avatar)
        mAvatarTextView = findViewById(R.id.edit_profile_avatar_text)
        mChangeButton = findViewById(R.id.edit_profile_change_btn)

        setupUserAvatar()
        mAvatarImageView.setImageRadius(1.0f)

        val button = Settings.getGbsettingsSectionsProfileEditionUploadPhotoButton(sectionId)

        val buttonHelper = GBButtonGlobalStyleHelper
                .startHelperButton(mChangeButton)
        buttonHelper.styleButtonWithLevel(3, button)
        val separator = findViewById<FrameLayout>(R.id.view_separator)
        separator.setBackgroundColor(Settings.getGbsettingsSeparatorcolor())

        UiUtils.increaseTouchArea(mChangeButton)
    }

    /**
     * Exposes the bound button directly, so it is only valid after initUI.
     */
    val uploadButton: GBButtonIcon
        get() = mChangeButton

    val avatarImage: RoundedImageView
        get() = mAvatarImageView

    private fun setupUserAvatar() {
        val userStoreManager = UserV3StoreManagement
        // The picture is null when there is no user or no picture, and avatarImgUrl then stays
        // null, which rules out the remote-image branch below.
        val media = (userStoreManager.selectorStore as UserV3AppStoreSelector).getUser()?.picture
        var avatarImgUrl: String? = null
        if (media != null) {
            avatarImgUrl = media.getMediaUrl(SettingsConstants.ThumbFormat.PORTRAIT, CommonConstants.ImageSize.QUARTERSCREEN_WIDTH)
        }

        val icon = Settings.getGbsettingsSectionsProfileIcon(mSectionId)
        var defaultFacebookIcon: Bitmap? = null
        // An icon flagged as colored is used as stored, and any other icon is tinted with
        // icon.color.
        defaultFacebookIcon = if (icon.image.isColored) {
            DataManager.instance()
                    .getSettingsBitmap(icon.image.imageUrl)
        } else {
            UiUtils.createColoredBitmap(DataManager.instance()
                    .getSettingsBitmap(icon.image.imageUrl), icon.color)
        }

        val backgroundColor = Settings.getGbsettingsSectionsProfileIconBackgroundColor(mSectionId)
        val backgroundGradient = Settings.getGbsettingsSectionsProfileIconBackgroundColorGradient(mSectionId)
        val button = Settings.getGbsettingsSectionsLoginbutton(mSectionId)

        val user = (userStoreManager.selectorStore as UserV3AppStoreSelector).getUser()
        // Only consulted when there is neither a photo URL nor a fallback icon, to choose between
        // an empty oval and the initials.
        val hasUserPrenameAndName = Utils.isStringNonNull(user?.firstName) && Utils.isStringNonNull(user?.lastName)

        // reset the custom background before showing the avatar
        mAvatarImageView.setCustomBackground(null)

        // The branches are checked in order, so a URL wins over the icon, and the icon wins over
        // the initials.
        if (Utils.isStringNonNull(avatarImgUrl)) {
            GBImageLoader.init()
                    .url(avatarImgUrl)
                    .defaultBitmap(defaultFacebookIcon)
                    .addImagePlugin(FadeDisplayImagePlugin())
                    .useCache()
                    .displayInto(mAvatarImageView)
                    .listener(getAvatarListener(backgroundColor, backgroundGradient))
                    .loadImage()
            // The image view is shown right away while loading, with the icon as default bitmap,
            // and the listener decides later whether the oval background is needed.
            showAvatarWithThumb(true)
            mChangeButton.text = Languages.getProfileV3EditChangePhoto()
        } else if (defaultFacebookIcon != null) {
            mAvatarImageView.setImageBitmap(defaultFacebookIcon)
            mAvatarImageView.customBackground = UiUtils.generateOvalGradientOrPlainBackground(backgroundGradient, backgroundColor)
            showAvatarWithThumb(true)
            mChangeButton.text = Languages.getProfileV3EditUploadPhoto()
        } else if (!hasUserPrenameAndName) {
            mAvatarImageView.setImageBitmap(null)
            mAvatarImageView.background = UiUtils.generateOvalGradientOrPlainBackground(backgroundGradient, backgroundColor)
            showAvatarWithThumb(true)
            mChangeButton.text =Languages.getProfileV3EditUploadPhoto()
        } else {
            // Reached only when both names passed the check, so a user "Ann Lee" gets the initials
            // "AL" drawn in the login button's title color.
            val initialFirstLetter = (userStoreManager.selectorStore as UserV3AppStoreSelector).getUser()?.firstName?.get(0)
            val initialLastLetter = (userStoreManager.selectorStore as UserV3AppStoreSelector).getUser()?.lastName?.get(0)
            val initials = if (initialFirstLetter != null) initialFirstLetter.toString() + initialLastLetter else null
            mAvatarTextView.background = UiUtils.generateOvalGradientOrPlainBackground(backgroundGradient, backgroundColor)
            mAvatarTextView.setTextColor(button.titleColor)
            mAvatarTextView.text = initials
            showAvatarWithThumb(false)
            mChangeButton.text = Languages.getProfileV3EditUploadPhoto()
        }
    }

    /**
     * A null bitmap returns at once and leaves the current avatar, background and button text
     * unchanged.
     */
    fun setAvatarBitmap(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        // The custom background is cleared so the oval from the icon branch does not remain behind
        // the chosen picture.
        mAvatarImageView.customBackground = null
        mAvatarImageView.setImageBitmap(bitmap)
        mChangeButton.text = Languages.getProfileV3EditChangePhoto()
        showAvatarWithThumb(true)
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden view takes no layout space.
     */
    fun showAvatarWithThumb(showThumb: Boolean) {
        if (showThumb) {
            mAvatarTextView.visibility = View.GONE
            mAvatarImageView.visibility = View.VISIBLE
        } else {
            mAvatarImageView.visibility = View.GONE
            mAvatarTextView.visibility = View.VISIBLE
        }
    }

    /**
     * The color and gradient are captured when the listener is built, so they are the settings
     * values read during setupUserAvatar.
     */
    private fun getAvatarListener(defaultIconBackgroundColor: Int,
                                  defaultIconBackgroundGradient: GBSettingsGradient): ImageFileListener {
        return object :ImageFileListener {
            override fun onImageFileLoadStarted() {

            }

            /**
             * Success and failure share one handler because either result may carry the default
             * bitmap rather than the downloaded image.
             */
            override fun onImageFileLoadSuccess(response: GBImageResponse) {
                applyDefaultAvatarBackground(response, defaultIconBackgroundColor, defaultIconBackgroundGradient)
            }

            override fun onImageFileLoadFailed(response: GBImageResponse) {
                applyDefaultAvatarBackground(response, defaultIconBackgroundColor, defaultIconBackgroundGradient)
            }

        }
    }

    // The oval background is only applied when the loader fell back to the default bitmap
    private fun applyDefaultAvatarBackground(response: GBImageResponse,
                                             defaultIconBackgroundColor: Int,
                                             defaultIconBackgroundGradient: GBSettingsGradient) {
        // A missing imageData counts as not default, so no oval background is applied in that
        // case.
        val isDefaultBitmap = response.imageData?.mIsDefaultData ?: false
        if (isDefaultBitmap) {
            mAvatarImageView.background = UiUtils.generateOvalGradientOrPlainBackground(defaultIconBackgroundGradient, defaultIconBackgroundColor)
        }
    }
}
