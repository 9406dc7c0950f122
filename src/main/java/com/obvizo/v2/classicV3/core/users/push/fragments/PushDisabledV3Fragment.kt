/*
 * Shows the screen for when push notifications are turned off, styled from per-section settings,
 * with a button that opens the system notification settings for this app. newInstance stores the
 * section id in the arguments. onCreateView builds the base view, places this layout inside it and
 * sets up the navbar. onViewCreated then binds the views, and only after that does initViews style
 * and fill them.
 */
package com.obvizo.v2.classicV3.core.users.push.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class PushDisabledV3Fragment : SimpleNavbarFragment() {

    /**
     * This layout is inflated into the base class's content view, not used as the fragment's root.
     */
    private val LAYOUT_ID = R.layout.push_disabled_v3_fragment

    /**
     * These lateinit fields are assigned in onViewCreated, so reading them any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContainer : LinearLayout
    private lateinit var mIcon : GBImageView
    private lateinit var mTitle : GBTextView
    private lateinit var mDescription : GBTextView
    private lateinit var mButton: GBButtonIcon

    init {
        recoverBundle(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // With attachToRoot set to true, the layout is added inside getContentView(), and the
        // method still returns the base view from super.
        inflater.inflate(LAYOUT_ID, getContentView(), true)

        // Hides the default navbar buttons and clears the right side, so the back button added
        // below is the only control.
        this.showBackButton(false)
        this.showMenuButton(false)
        this.showHomeButton(false)
        this.mNavbar.removeRightButtons()
        this.mNavbar.setTitle(Languages.getProfileV3LinksPush(), true)

        val backbutton = CommonNavbarButton.createBackButton(context, mSectionId)
        // The back button finishes the whole host activity instead of popping just this fragment.
        this.mNavbar.addLeftButton(backbutton) { activity?.finish() }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each id must exist in the inflated layout, because a missing view cannot be assigned to
        // these non-null fields.
        mContainer = view.findViewById(R.id.push_disabled_container)
        mIcon = view.findViewById(R.id.push_disabled_icon)
        mTitle = view.findViewById(R.id.push_disabled_title)
        mDescription = view.findViewById(R.id.push_disabled_description)
        mButton = view.findViewById(R.id.push_disabled_btn)

        initViews()
    }

    private fun initViews() {
        mContainer.setBackgroundColor(Settings.getGbsettingsSectionsPushEmptyScreensListBackgroundColor(mSectionId))
        // Reads the disable-icon setting twice, once for its image and once for its color.
        mIcon.setImageBitmap(UiUtils.generateSettingsImageBitmap(Settings.getGbsettingsSectionsPushEmptyScreenPushDisableIcon(mSectionId).image,
            Settings.getGbsettingsSectionsPushEmptyScreenPushDisableIcon(mSectionId).color))

        mTitle.setGBSettingsFont(Settings.getGbsettingsSectionsPushEmptyScreenTitlefont(mSectionId))
        mTitle.text = Languages.getProfileV3PushDisabledTitle()

        mDescription.setGBSettingsFont(Settings.getGbsettingsSectionsPushEmptyScreenTextfont(mSectionId))
        mDescription.text = Languages.getProfileV3PushDisabledSubtitle()

        val btn = Settings.getGbsettingsSectionsPushEmptyScreenActivatePushButton(mSectionId)
        val helper = GBButtonGlobalStyleHelper.startHelperButton(mButton)
        helper.styleButtonWithLevel(1, btn)

        mButton.text = Languages.getProfileV3PushDisabledButtonTitle()
        // Opens the system notification settings of this app
        mButton.setOnClickListener{
            // EXTRA_APP_PACKAGE picks this application's own settings page by package name.
            val intent: Intent = Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, GBApplication.getAppContext().packageName)
            startActivity(intent)
        }
    }

    /**
     * Returning true tells the base fragment to keep the navbar collapsed.
     */
    override fun isNavbarCollapsed(): Boolean {
        return true
    }

    companion object {
        /**
         * Stores the section id under the key "sectionId" and attaches it as the fragment's
         * arguments.
         */
        fun newInstance(sectionId : String) : PushDisabledV3Fragment {
            val frag = PushDisabledV3Fragment()
            val args = Bundle()
            args.putString("sectionId", sectionId)
            frag.arguments = args

            return frag
        }
    }
}
