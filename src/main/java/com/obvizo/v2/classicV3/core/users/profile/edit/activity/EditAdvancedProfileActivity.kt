/*
 * Displays an editable profile screen with an avatar, user fields and account settings, all inside
 * a scroll view beneath a navbar. onCreate reads the section id from the intent, styles the
 * background, builds the navbar and initialises the three containers with that id. It also
 * observes store actions so that a successful UpdatedUserDetails response closes the screen. Save
 * validates the fields and sends them through ClassicUserAuthenticationManager, while the upload
 * button walks through a permission and media chooser to a picked Uri that is previewed and
 * uploaded. How the screen opens and closes depends on whether the section's opening animation
 * setting is COVER.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.obvizo.v2.GBApplication
import com.obvizo.v2.R as CoreR
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.edit.utils.AvatarImageHandler
import com.obvizo.v2.classicV3.core.users.profile.edit.views.EditProfileAccountSettingsContainer
import com.obvizo.v2.classicV3.core.users.profile.edit.views.EditProfileUserFieldsContainer
import com.obvizo.v2.classicV3.core.users.profile.edit.views.EditProfileUserImageContainer
import com.obvizo.v2.core.common.navbar.NavbarSettings
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.navbar.views.CommonNavbar
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.MediaUtils
import com.obvizo.v2.core.common.utils.PermissionsUtils
import com.obvizo.v2.core.common.utils.activityresult.ActivityResultManager
import com.obvizo.v2.core.common.utils.activityresult.GBActivityResultContracts
import com.obvizo.v2.core.common.utils.activityresult.PickOrCaptureMediaRequest
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.sharing.FacebookManager
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class EditAdvancedProfileActivity : AppCompatActivity() {
    private val ID: Int = R.layout.edit_advanced_profile_activity
    private val SECTION_ID_KEY = "sectionId"

    /**
     * Stays null when the intent carries no section id; it is passed as-is to every
     * section-specific settings lookup and container.
     */
    private var mSectionId: String? = null

    private lateinit var mVerticalDragLayout: VerticalDragLayout
    private lateinit var mNavbar: CommonNavbar
    private lateinit var mProfileImageContainer: EditProfileUserImageContainer
    private lateinit var mFieldsContainer: EditProfileUserFieldsContainer
    private lateinit var mProfileAccountContainer: EditProfileAccountSettingsContainer

    /**
     * Re-evaluated on every access from the current settings for mSectionId, so it depends on
     * mSectionId having been read in onCreate first.
     */
    private val isCoverTransition: Boolean
        get() = Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER

    /**
     * Starts this screen with the section id as an extra, then picks the transition only when the
     * caller is an Activity. For COVER both sides stay still, because the entrance is played later
     * by manageCoverTransition. Otherwise the new screen slides in from bottom to top. A
     * non-Activity context gets no transition override.
     */
    fun startActivity(context: Context, sectionId: String?) {
        val intent = Intent(context, EditAdvancedProfileActivity::class.java)
        intent.putExtra(SECTION_ID_KEY, sectionId)
        context.startActivity(intent)
        if (context is Activity) {
            if (Settings.getGbsettingsSectionsDetailopeninganimation(sectionId) == SettingsConstants.DetailOpeningAnimationType.COVER) {
                context.overridePendingTransition(CoreR.anim.stay_animation, CoreR.anim.stay_animation)
            } else {
                context.overridePendingTransition(CoreR.anim.swipe_in_bottom_to_top, CoreR.anim.stay_animation)
            }
        }
    }

    /**
     * COVER closes are handed to finishWithSwipeAnimation, which calls the base finish itself.
     * Other closes finish at once and slide out top to bottom, mirroring the bottom-to-top
     * entrance.
     */
    override fun finish() {
        if (isCoverTransition) {
            finishWithSwipeAnimation()
        } else {
            super.finish()
            overridePendingTransition(0, CoreR.anim.swipe_out_top_to_bottom)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ID)

        // Must happen before any settings lookup below and before isCoverTransition is read, since
        // both depend on mSectionId.
        intent.getStringExtra(SECTION_ID_KEY).also { mSectionId = it }

        var color = Settings.getGbsettingsLoginBackgroundcolor()
        // A stored colour of 0 is treated as unset and replaced by white before being used as the
        // gradient fallback colour.
        if (color == 0) color = Color.WHITE

        findViewById<ImageView>(R.id.edit_profile_main_background).apply {
            setImageDrawable(
                DataManager.instance().getSettingsDrawable(
                    Settings.getGbsettingsLoginEffectbackgroundimageImageurl()
                )
            )
            background = UiUtils.getGradientOrColorDrawable(
                Settings.getGbsettingsLoginBackgroundcolorgradient(),
                color
            )
        }

        findViewById<ObservableScrollView>(R.id.edit_profile_scroll_view).setBackgroundColor(
            Settings.getGbsettingsSectionsProfileEditionListBackgroundColor(mSectionId)
        )

        // Has to run before the padding and before manageCoverTransition, because mNavbar is
        // lateinit and reading it earlier throws UninitializedPropertyAccessException.
        setupNavbar()
        // Top padding equals the collapsed navbar height, so the first content starts below the
        // navbar instead of underneath it.
        findViewById<LinearLayout>(R.id.edit_profile_container).setPadding(
            0,
            NavbarUtils.getCollapsedNavbarHeight(mSectionId),
            0,
            0
        )

        mProfileImageContainer = findViewById(R.id.edit_profile_image_container)
        mProfileImageContainer.initUI(mSectionId)
        mProfileImageContainer.uploadButton.setOnClickListener {
            startUploadPhotoFlow()
        }

        mFieldsContainer = findViewById(R.id.edit_profile_fields_container)
        mFieldsContainer.initUI(mSectionId)

        mProfileAccountContainer = findViewById(R.id.edit_profile_account_container)
        mProfileAccountContainer.initUI(mSectionId)

        // The observer is bound to this activity's lifecycle. Only a successful UpdatedUserDetails
        // response closes the screen; failed requests and other request types leave it open.
        UserV3StoreManagement.onActionDispatched().observe(this) { action ->
            if (action is Actions.OnAPIResponse) {
                if (action.apiRequestType == APIRequestType.UpdatedUserDetails && action.requestSuccess) {
                    finish()
                }
            }
        }

        mVerticalDragLayout = findViewById(R.id.vertical_drag_layout)
        // Drag-to-dismiss is switched off, so the layout here only serves the cover enter and
        // close animations.
        mVerticalDragLayout.setIsDragEnabled(false)

        // The transparent window lets the previous screen show through while the cover animation
        // plays, since startActivity suppressed the normal transition for this case.
        if (isCoverTransition) {
            manageCoverTransition()
            UiUtils.setActivityTransparent(this)
        }
    }

    private fun manageCoverTransition() {
        mNavbar.alpha = 0f
        // Fades the navbar in over 300 ms, the same duration as the fade-out in
        // finishWithSwipeAnimation.
        mNavbar.animate().alpha(1f).setDuration(300)
        mVerticalDragLayout.startEnterAnimation()
    }

    private fun setupNavbar() {
        mNavbar = NavbarUtils.generateNavbar(
            this,
            mSectionId,
            Color.WHITE,
            true,
            false,
            findViewById(R.id.navbar_container)
        )

        mNavbar.setTitle(Languages.getProfileV3EditYourProfile(), true)

        // Cover screens get a details-style back button and the others a close button; both route
        // through finish, so the matching exit animation is chosen there.
        val closeButton = if (isCoverTransition) {
            CommonNavbarButton.createDetailsBackButton(this, mSectionId)
        } else {
            CommonNavbarButton.createCloseButton(this, mSectionId)
        }
        closeButton.contentDescription = Languages.getProfileV3AccessibilityEditClose()
        mNavbar.addLeftButton(closeButton) {
            finish()
        }

        val saveString = Languages.getProfileV3EditSave()

        val saveButton = CommonNavbarButton(this)
        saveButton.initUI(
            saveString,
            NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId),
            null
        )
        // The keyboard is hidden after the save request is started, whether or not validation
        // passed.
        mNavbar.addRightButton(saveButton) {
            startSaveProcess()
            UiUtils.hideSoftKeyboard(this)
        }

        // With a threshold of 0, the navbar reacts to scrolling from the very first pixel of the
        // edit scroll view.
        NavbarScrollHelper.Builder(mNavbar)
            .setScrollView(findViewById(R.id.edit_profile_scroll_view))
            .setAnimThreshold(0)
            .build()
    }

    /**
     * Starts the drag layout's close animation and a 300 ms navbar fade from its current alpha to
     * 0. The activity is finished as soon as the fade starts, not when it ends, and the navbar is
     * hidden at that moment. Stay animations suppress the system transition so only these
     * animations are seen.
     */
    private fun finishWithSwipeAnimation() {
        val alpha: Float
        val initialA = mNavbar.alpha
        alpha = 0f

        val anim: Animation = AlphaAnimation(initialA, alpha)
        anim.duration = 300
        mVerticalDragLayout.forceCloseAnimation()
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                mNavbar.visibility = View.INVISIBLE
                // The explicit super@ call is required, because calling the overridden finish
                // would re-enter finishWithSwipeAnimation.
                super@EditAdvancedProfileActivity.finish()
                overridePendingTransition(CoreR.anim.stay_animation, CoreR.anim.stay_animation)
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        mNavbar.startAnimation(anim)
    }

    private fun startSaveProcess() {
        // An invalid form shows the field errors and sends nothing. Only a valid form reaches the
        // update call, whose success response triggers the observer in onCreate.
        if (!mFieldsContainer.isFormValid()) {
            mFieldsContainer.displayFieldError()
            return
        }

        ClassicUserAuthenticationManager.doUpdateUserDetails(mFieldsContainer.getFieldsAsjsonObject())
    }

    /**
     * Upload photo logic
     */

    private fun startUploadPhotoFlow() {
        // When camera permission is already granted, the choice popup is skipped and the chooser
        // opens directly with capture available.
        if (PermissionsUtils.isCameraPermissionForCaptureMediaGranted()) {
            startGetPickOrCapturePhotoChooser()
        } else {
            MediaUtils.showMediaTypeChoicePopup(this,
                MediaUtils.MediaType.PICTURE,
                object : MediaUtils.MediaGetterListener {
                    override fun onMediaGetterSelected(mediaGetterType: MediaUtils.MediaGetterType) {
                        when (mediaGetterType) {
                            MediaUtils.MediaGetterType.CAMERA -> {
                                if (PermissionsUtils.isCameraPermissionForCaptureMediaGranted()) {
                                    startGetPickOrCapturePhotoChooser()
                                } else {
                                    // The outcome of this request arrives in
                                    // onRequestPermissionsResult, which reopens the chooser when
                                    // permission was granted.
                                    PermissionsUtils.requestCameraPermissionFromActivity(
                                        this@EditAdvancedProfileActivity
                                    )
                                }
                            }
                            else -> {
                                // Picking from the gallery needs no camera permission, so the
                                // chooser opens straight away.
                                startGetPickOrCapturePhotoChooser()
                            }
                        }
                    }

                    override fun onMediaGetterDismissed() {}
                })
        }
    }

    private fun startGetPickOrCapturePhotoChooser() {
        // A capture Uri is provided only when camera permission is granted, so without it the
        // chooser can only pick existing pictures. A cancelled chooser returns null and nothing
        // further happens.
        ActivityResultManager.launchPickOrCaptureMedia(
            PickOrCaptureMediaRequest.Builder()
                .setProvideCaptureUri(PermissionsUtils.isCameraPermissionForCaptureMediaGranted())
                .setMediaType(GBActivityResultContracts.PickOrCaptureMediaResultContract.VisualMediaType.PICTURE)
                .build()
        ) { uri: Uri? ->
            if (uri == null) return@launchPickOrCaptureMedia
            processPictureReceived(uri)
        }
    }

    /**
     * Decodes a bitmap scaled to the avatar dimension for the on-screen preview; if decoding
     * yields null, null is passed to the container. The upload is built from the original Uri and
     * does not depend on the preview succeeding. Any exception thrown while building the file or
     * starting the upload is caught here and ignored.
     */
    private fun processPictureReceived(uri: Uri?) {
        if (uri == null) return
        var picture: Bitmap? = null

        AvatarImageHandler.setImageSize(
            resources.getDimensionPixelSize(R.dimen.edit_profile_advanced_avatar_size),
            resources.getDimensionPixelSize(R.dimen.edit_profile_advanced_avatar_size)
        )
            .getPhotoBitmap(uri, this)
            ?.let {
                picture = it
            }
        mProfileImageContainer.setAvatarBitmap(picture)

        try {
            val fileToUpload = GBFileToUpload(uri)
            ClassicUserAuthenticationManager.doUpdatePhoto(fileToUpload)
        } catch (e: Exception) {
            // Doing nothing for now
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Rechecks the permission state rather than reading grantResults; on refusal, a popup
            // pointing to the system settings may be shown, and both of its callbacks do nothing.
            0 -> if (PermissionsUtils.isCameraPermissionForCaptureMediaGranted()) {
                startGetPickOrCapturePhotoChooser()
            } else {
                PermissionsUtils.showPermissionCameraOnSettingsPopupIfNeeded(this,
                    object : PermissionsUtils.CameraPermissionSettingsPopupListener {
                        override fun onSettingsRedirectionClicked() {}
                        override fun onCancel() {}
                    })
            }
            else -> super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // The app-wide counter is incremented here and decremented in onStop. When onStop brings
        // it to 0, stats tracking stops, and the next onStart restarts it.
        GBApplication.incrementCounter()
        if (!StatsManager.getInstance().ifStatManagerIsTracking) {
            StatsManager.getInstance().startTracking()
        }
        StatsManager.getInstance().startTrackingExternStats(this)
    }

    override fun onResume() {
        // A page view for the section is recorded on every resume, including returns from the
        // media chooser.
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId)
        FacebookManager.getInstance().activateInstallTracker(this)
        super.onResume()
    }

    override fun onStop() {

        // Stats
        GBApplication.decrementCounter()
        // Tracking stops only when no other screen has kept the counter above zero.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)
        super.onStop()
    }
}
