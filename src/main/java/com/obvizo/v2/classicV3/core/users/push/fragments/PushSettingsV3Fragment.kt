/*
 * Shows a section's push-notification settings as a list of switch cells and saves the user's
 * choices. When the view is created, the fragment styles the views from the section's settings and
 * builds the navbar with a back or close button and a disabled save button. It then asks
 * DataManager for the push settings, with itself as callback. onSettingsLoaded turns each category
 * into a header or generic cell followed by its sub-settings, then enables save. Saving reads
 * every cell's switch and sends the ids to PushV3Manager; onSucess then closes the activity.
 */
package com.obvizo.v2.classicV3.core.users.push.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.push.data.PushV3Manager
import com.obvizo.v2.classicV3.core.users.push.views.PushSettingsV3Cell
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.NavbarSettings
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.GBPushSetting
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import java.util.HashMap

class PushSettingsV3Fragment : SimpleNavbarFragment(), IDataManager.PushSettingsCallback {

    companion object {
        /**
         * The section id is stored under the "sectionId" key in the arguments.
         */
        fun newInstance(sectionId: String)= PushSettingsV3Fragment().apply {
            arguments = Bundle().apply {
                putString("sectionId", sectionId)
            }
        }
    }

    private val LAYOUT_ID = R.layout.push_settings_v3_fragment

    private lateinit var mScrollView: ObservableScrollView
    private lateinit var mSettingsContainer: GBRelativeLayout
    private lateinit var mTitle: GBTextView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mSettingsList: LinearLayout

    /**
     * Created in setupNavbar and kept disabled until onSettingsLoaded receives a non-empty map, so
     * an empty or failed load never allows saving.
     */
    private var mSaveButton: CommonNavbarButton? = null

    /**
     * Cells grouped by category, in creation order. The save handler reads the cells from
     * mSettingsList, not from this map.
     */
    private val mSettingsCells = HashMap<String, ArrayList<PushSettingsV3Cell>>()

    init {
        recoverBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        // The layout is attached to the superclass's contentView, and the superclass's root view
        // is returned, so the navbar set up by SimpleNavbarFragment stays around the content.
        inflater.inflate(LAYOUT_ID, contentView, true)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mScrollView = view.findViewById(R.id.push_v3_settings_scrollview)
        mSettingsContainer = view.findViewById(R.id.push_v3_settings_container)
        mTitle = view.findViewById(R.id.push_v3_settings_title)
        mProgressBar = view.findViewById(R.id.push_v3_settings_loader)
        mSettingsList = view.findViewById(R.id.push_v3_settings_list)

        mSettingsContainer.setIsRtl(Settings.getGbsettingsSectionsIsrtl(mSectionId))

        // The top padding equals the navbar height, so the first settings row starts below the
        // navbar.
        mSettingsContainer.setPadding(0, mNavbar.navBarHeight, 0, 0)
        mScrollView.setBackgroundColor(Settings.getGbsettingsSectionsPushSettingsListbackgroundcolor(mSectionId))

        mTitle.setGBSettingsFont(Settings.getGbsettingsSectionsPushSettingsTextfont(mSectionId))
        mTitle.text = Languages.getProfileV3PushSettingsSubtitle()

        // The lateinit views must be bound before this point, because the load callbacks touch
        // mProgressBar, mSettingsList and mSaveButton. Loading therefore runs last.
        setupNavbar()

        attachNavbarToScroll(mScrollView)

        displayPushSettings()
    }

    /**
     * True when the section opens details with the COVER animation. This choice also decides the
     * back button's icon and how it closes the screen.
     */
    override fun isCoverTransition(): Boolean {
        return Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER
    }

    fun setupNavbar() {
        showMenuButton(false)

        showHomeButton(false)
        showBackButton(false)

        mNavbar.removeRightButtons()

        //Left button : back
        val backButton : CommonNavbarButton
        // A cover transition gets a details-back button that finishes with a swipe animation. Any
        // other transition gets a close button that finishes the whole activity.
        if (isCoverTransition()) {
            backButton = CommonNavbarButton.createDetailsBackButton(context, mSectionId)
        } else {
            backButton = CommonNavbarButton.createCloseButton(context, mSectionId)
        }
        backButton.contentDescription = Languages.getAccessibilityProfileV3PushSettingsClose()
        mNavbar.addLeftButton(backButton) {
            if (isCoverTransition()) {
                finishWithSwipeAnimation()
            } else {
                requireActivity().finish()
            }
        }

        //Right button : save
        mNavbar.setTitle(Languages.getProfileV3PushSettingsNavbarTitle(), true)

        mSaveButton = CommonNavbarButton(activity)
        mSaveButton!!.initUI(Languages.getProfileV3PushSettingsSave(), NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId), null)
        mSaveButton?.isEnabled = false

        mNavbar.addRightButton(mSaveButton) {
            // Header cells have a null mPushId and are skipped. For example, children [header, A
            // on, B off] give positives [A] and negatives [B].
            val positives = ArrayList<String>()
            val negatives = ArrayList<String>()
            for (i in 0..mSettingsList.childCount-1) {
                if (mSettingsList.getChildAt(i) != null && mSettingsList.getChildAt(i) is PushSettingsV3Cell) {
                    val cell = mSettingsList.getChildAt(i) as PushSettingsV3Cell
                    if (cell.mPushId != null) {
                        if (cell.isSwitchEnabled()) {
                            positives.add(cell.mPushId!!)
                        } else {
                            negatives.add(cell.mPushId!!)
                        }
                    }
                }
            }
            PushV3Manager.sendPushSettings(this@PushSettingsV3Fragment, positives, negatives)
        }
    }

    fun displayPushSettings() {
        // When offline, nothing is requested. onError hides the loader and shows the generic error
        // title as a toast.
        if (GBNetworkManager.isNetworkAvailable()) {
            DataManager.instance().loadProfilePushSettings(this)
        } else {
            onError(Languages.getErrorTitle())
        }
    }

    /**
     * Called on the callback's success path and closes the screen.
     */
    override fun onSucess() {
        requireActivity().finish()
    }

    override fun onSettingsLoaded(settings: Map<String, List<GBPushSetting>>) {
        if (!settings.isEmpty()) {
            val sortedSettings = GBProfileUtils.orderPushSettingsAlphabetically(settings)
            for (category in sortedSettings.keys) {
                // The cast to ArrayList lets the generic entry be removed below, so it is not
                // rendered a second time.
                val categorySettings = sortedSettings[category] as ArrayList<GBPushSetting>
                // The entry must exist before cells are generated, because
                // generatePushSettingsCell only appends to categories already in the map.
                if (!mSettingsCells.containsKey(category)) {
                    mSettingsCells[category] = ArrayList()
                }
                // A lone setting with a sub-section index of 0 or more gets a switchless header
                // cell above it. A lone setting with index -1 becomes the category's only switch
                // cell.
                if (categorySettings.size == 1) {
                    val setting = categorySettings[0]
                    val subsectionIndex = setting.subSectionIndex
                    if (subsectionIndex > -1) {
                        generatePushSettingsCell(null, category, -1, false, false, null)
                        generatePushSettingsCell(setting.getId(), category, subsectionIndex, true, setting.isEnabled, null)
                    } else {
                        generatePushSettingsCell(setting.getId(), category, -1, true, setting.isEnabled, null)
                    }
                } else {
                    // The first setting with sub-section index -1 is the generic one for the
                    // category. For example, [X(-1), Y(0), Z(1)] renders X as the top switch cell,
                    // then Y and Z. Without a generic setting, a switchless header cell leads the
                    // category instead.
                    var hasGeneric = false
                    var genericIndex = -1
                    for (i in categorySettings.indices) {
                        if (categorySettings[i].subSectionIndex == -1) {
                            hasGeneric = true
                            genericIndex = i
                            break
                        }
                    }
                    if (hasGeneric) {
                        val generic = categorySettings[genericIndex]
                        generatePushSettingsCell(generic.getId(), category, -1, true, generic.isEnabled, null)
                        categorySettings.removeAt(genericIndex)
                    } else {
                        generatePushSettingsCell(null, category, -1, false, false, null)
                    }
                    for (setting in categorySettings) {
                        generatePushSettingsCell(setting.getId(), category, setting.subSectionIndex, true, setting.isEnabled, null)
                    }
                }
            }

            // The list is shown and saving is enabled only after all cells have been added.
            mProgressBar.visibility = View.GONE
            mSettingsList.visibility = View.VISIBLE
            mSaveButton?.isEnabled = true
        } else {
            // An empty result only hides the loader, so the list visibility is left unchanged and
            // save stays disabled.
            mProgressBar.visibility = View.GONE
        }
    }

    /**
     * Builds one cell and appends it to both the category map and the visible list. The list order
     * therefore matches the generation order above. A null pushId with hasSwitch false produces a
     * header cell, and extra is null in every call shown here.
     */
    private fun generatePushSettingsCell(pushId: String?, category: String, subindex: Int, hasSwitch: Boolean, enabled: Boolean, extra: String?) {
        val cell = PushSettingsV3Cell(requireContext())
        cell.initUI(mSectionId, pushId, category, subindex, hasSwitch, enabled, extra)

        if (mSettingsCells[category] != null) {
            mSettingsCells[category]!!.add(cell)
        }

        mSettingsList.addView(cell);
    }

    /**
     * Stops the loader and shows the message as a short toast. The screen stays open and save
     * stays in its current state.
     */
    override fun onError(errorMessage: String?) {
        mProgressBar.visibility = View.GONE
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
    }

    /**
     * The navbar is reported as collapsed for this screen.
     */
    override fun isNavbarCollapsed(): Boolean {
        return true
    }

    /**
     * Drag is turned off for this screen.
     */
    override fun isDragEnabled(): Boolean {
        return false
    }
}
