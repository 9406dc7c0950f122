/*
 * Builds one settings section's list screen. newInstance stores the section id in the arguments,
 * and onCreate reads it back. onCreateView then takes colours, font, icons and the RTL flag from
 * Settings for that id, and fills the container with an optional distance-unit cell, an optional
 * consent cell, a separator if either was added, and then the two cache cells, which are always
 * added. The distance unit is kept as a boolean in a shared-preferences file: onResume reads it
 * into the cell, and the cell's click listener writes it back through the two preference setters.
 */
package com.obvizo.v2.classicV3.core.settings.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.settings.activities.SettingsListV3Activity
import com.obvizo.v2.classicV3.core.settings.views.SettingsListDistanceUnitCell
import com.obvizo.v2.classicV3.core.settings.views.SettingsListV3Cell
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper
import com.obvizo.v2.core.common.utils.CustomWebViewClient
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.GBSeparator
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoManager
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.searchv4.data.RecentSearchManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.modules.ads.AdsModuleManager
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager

class SettingsListV3Fragment : Fragment() {

    /**
     * Empty when no id argument was given; every section-specific Settings lookup below is keyed
     * by this value.
     */
    private var mSectionId: String = ""
    /**
     * Stays null unless the section shows distance, so onResume and the click listener must check
     * for null.
     */
    private var distanceUnitCell: SettingsListDistanceUnitCell? = null

    companion object {
        /**
         * Uses the "EXTRA_SECTION_ID" key that onCreate reads; fragment arguments are kept by the
         * framework when the fragment is recreated.
         */
        fun newInstance(sectionId: String): SettingsListV3Fragment {
            val fragment = SettingsListV3Fragment()
            val bundle = Bundle()
            bundle.putString("EXTRA_SECTION_ID", sectionId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSectionId = arguments?.getString("EXTRA_SECTION_ID") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(LAYOUT_ID, container, false)

        // If the container id is not found, every later addView is a null-safe no-op, so the
        // screen renders with no cells rather than crashing.
        val linearLayout = rootView?.findViewById<LinearLayout>(R.id.settings_list_main_container)

        // Passes the host's navbar and this layout's scroll view to NavbarScrollHelper with
        // threshold 0; this is skipped when the host is any other activity.
        if (activity is SettingsListV3Activity) {
            val activity = activity as SettingsListV3Activity
            val navbar = activity.mNavbar
            val scrollVIew = rootView?.findViewById<ObservableScrollView>(R.id.settings_v3_scroll_view)
            val scrollHelper = NavbarScrollHelper.Builder(navbar)
                .setScrollView(scrollVIew)
                .setAnimThreshold(0)
                .build()
        }

        val mBackgroundColor = Settings.getGbsettingsSectionsAppsettingsListbackgroundcolor(mSectionId)
        rootView?.setBackgroundColor(mBackgroundColor)

        val mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId)
        val mSeparatorColor = Settings.getGbsettingsSeparatorcolor()
        val mSectionsTitleFont = Settings.getGbsettingsSectionsAppsettingsTitlefont(mSectionId)
        // A single full-width, wrap-height params object is shared by every cell added below.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        
        // Becomes true once either optional cell is added, so the separator appears only when at
        // least one of them sits above the cache cells.
        var hasSeparatorInCategory = false

        if (Settings.getGbsettingsSectionsShowDistance(mSectionId)) {

            hasSeparatorInCategory = true

            val mBackgroundSelectedColor = Settings.getGbsettingsSectionsAppsettingsOptionselectedcolor(mSectionId)
            // Kept in a field so that onResume and distanceUnitListener can reach the same cell
            // later.
            distanceUnitCell = SettingsListDistanceUnitCell(requireContext())
            distanceUnitCell?.initCellUI(Settings.getGbsettingsSectionsAppsettingsDistanceicon(mSectionId),
                Languages.getProfileV3SettingsDistanceUnits(),
                mSectionsTitleFont,
                mBackgroundColor,
                mIsRtl)
            distanceUnitCell?.initDistanceUnit(mBackgroundSelectedColor, distanceUnitListener())

            linearLayout?.addView(distanceUnitCell, lp)
        }
        // The consent cell needs both the form flag and a valid consent app id; if either fails,
        // no cell is added.
        if (Settings.getGbsettingsTcFormEnabled() && Utils.isStringValid(Settings.getGbsettingsConsentAppId())) {
            hasSeparatorInCategory = true

            val consentCell = SettingsListV3Cell(requireContext())
            consentCell.initCellUI(Settings.getGbsettingsSectionsAppsettingsConsenticon(mSectionId),
                Languages.getProfileV3SettingsConsent(),
                mSectionsTitleFont,
                mBackgroundColor,
                mIsRtl)
            consentCell.setOnClickListener(consentListener())
            linearLayout?.addView(consentCell, lp)
        }
        if(hasSeparatorInCategory) {
            // addLine keeps its default of false here, so the separator gets both a top and a
            // bottom margin.
            addSeparator(linearLayout, mSeparatorColor)
        }

        // The clear-cache and delete-cache cells are added unconditionally, after any optional
        // cells and separator.
        val clearCacheCell = SettingsListV3Cell(requireContext())
        clearCacheCell.initCellUI(Settings.getGbsettingsSectionsAppsettingsClearcacheicon(mSectionId),
            Languages.getProfileV3SettingsCacheClear(),
            mSectionsTitleFont,
            mBackgroundColor,
            mIsRtl)
        clearCacheCell.setOnClickListener(clearCacheListener())
        linearLayout?.addView(clearCacheCell, lp)

        val deleteCacheCell = SettingsListV3Cell(requireContext())
        deleteCacheCell.initCellUI(Settings.getGbsettingsSectionsAppsettingsDeletecacheicon(mSectionId),
            Languages.getProfileV3SettingsCacheDelete(),
            mSectionsTitleFont,
            mBackgroundColor,
            mIsRtl)
        deleteCacheCell.setOnClickListener(deleteCacheListener())
        linearLayout?.addView(deleteCacheCell, lp)

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreateView, so the cell shows the stored unit each time the screen resumes.
        // If the key was never written, Utils.useMilesByDefault() decides between miles and
        // kilometres.
        if(distanceUnitCell != null) {
            val sharedPreferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
            if (sharedPreferences.getBoolean("favorite_distance_unit_is_miles", Utils.useMilesByDefault())) {
                distanceUnitCell!!.distanceUnit = SettingsListDistanceUnitCell.DistanceUnit.MILES
            } else {
                distanceUnitCell!!.distanceUnit = SettingsListDistanceUnitCell.DistanceUnit.KILOMETERS
            }
        }
    }

    /**
     * Height comes from a dimension resource. With addLine false, both margins are set; with true,
     * only the bottom margin is set.
     */
    private fun addSeparator(rootView: ViewGroup?, color: Int, addLine: Boolean = false) {


        var lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.settings_list_separator_height)
        )

        var marginSeparator = resources.getDimensionPixelSize(R.dimen.settings_list_separator_top_bottom_margin);
        if(!addLine){
            lp.topMargin = marginSeparator
        }
        lp.bottomMargin = marginSeparator

        val separator = GBSeparator(requireContext())
        separator.setColor(color)
        rootView?.addView(separator, lp)
    }

    private fun distanceUnitListener(): View.OnClickListener {
        return View.OnClickListener {
            // nextUnitValue gives the unit after the switch. If the cell is null, the result is
            // null and nothing is saved.
            val updatedValue = distanceUnitCell?.nextUnitValue()

            when(updatedValue) {
                SettingsListDistanceUnitCell.DistanceUnit.MILES -> setMilesAsPreference()
                SettingsListDistanceUnitCell.DistanceUnit.KILOMETERS -> setKilometersAsPreference()
                else -> {}
            }
        }
    }

    private fun consentListener(): View.OnClickListener {
        return View.OnClickListener {
            // The popup opens only when the ads module is active and the fragment still has an
            // activity; otherwise the click does nothing.
            if (AdsModuleManager.getInstance().isModuleActivated) {

                activity?.let {
                    AdsModuleManager.getInstance().bridgeImplementation.tcfv2PopupManager.initTcfv2Popup(it, true)
                }
            }
        }
    }

    private fun clearCacheListener(): View.OnClickListener {
        return View.OnClickListener {
            // Clears each cache in turn, then shows the confirmation toast. The commerce cache is
            // cleared only when that module is active.
            RecentSearchManager.getInstance().cleanCache()
            DataManager.instance().clearItemsCache()
            DataManager.instance().clearPluginCache()
            CustomWebViewClient.clearCache()
            ClassicAppInfoManager.clearCache()
            if(GBCommerceModuleManager.getInstance().isModuleActivated) {
                GBCommerceModuleManager.getInstance().bridgeImplementation.clearCache()
            }
            val toast = Toast.makeText(activity,
                Languages.getCacheFilesHaveBeenRemoved(),
                Toast.LENGTH_SHORT)
            toast.show()
        }


    }

    private fun deleteCacheListener(): View.OnClickListener {
        return View.OnClickListener {
            // Only sets the stored settings timestamp to 0; no other cache is touched here.
            DataManager.instance().settingsTimestamp = 0

            // Show a toast to alert that the app will update
            val toast = Toast.makeText(activity,
                Languages.getYourAppWillUpdate(),
                Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * Uses the same file name and key that onResume reads. commit() writes synchronously, so a
     * later onResume sees the new value.
     */
    private fun setMilesAsPreference() {
        val sharedPreferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("favorite_distance_unit_is_miles", true)
        editor.commit()
    }

    /**
     * Mirrors setMilesAsPreference but stores false, which onResume maps to KILOMETERS.
     */
    private fun setKilometersAsPreference() {
        val sharedPreferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("favorite_distance_unit_is_miles", false)
        editor.commit()
    }

    /**
     * Set when the instance is constructed, so it is ready before onCreateView inflates it.
     */
    private val LAYOUT_ID = R.layout.settingsv3_fragment
}
