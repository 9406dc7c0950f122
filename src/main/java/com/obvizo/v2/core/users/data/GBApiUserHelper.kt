/*
 * Chooses between two user backends: the ClassicV3 module, and the GBApiUserManager / GBAppUser
 * pair. Most public queries check isClassicV3 first and either delegate to the module's user
 * manager or apply local rules. It also checks section access along a section's navigation path.
 * It stores the last valid login and the last refresh time in a SharedPreferences file whose name
 * starts with the sandbox prefix.
 */
package com.obvizo.v2.core.users.data

import android.app.Activity
import androidx.lifecycle.LiveData
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager

object GBApiUserHelper {

    /**
     * Both conditions must hold, so a CLASSICV3 login setting with the module inactive still uses
     * the legacy backend.
     */
    fun isClassicV3(): Boolean {
        return (Settings.getGbsettingsLoginType() == SettingsConstants.UserApiType.CLASSICV3 ) && GBClassicV3ModuleManager.isModuleActivated()
    }

    fun isLoggedIn(): Boolean {
        return if(isClassicV3()) {
            GBClassicV3ModuleManager.getBridgeImplementation().classicV3UserManager.isUserLoggedIn
        } else {
            (GBApiUserManager.instance().mIsLoggedIn && Utils.isStringValid(GBAppUser.instance().userId))
        }
    }

    /**
     * Access is granted at once when user groups are disabled. It is also granted for a valid,
     * non-root section that is not restricted with path. Otherwise every segment of the section's
     * navigation path must pass hasRights; for "a/b/c" it checks a, b, then c and stops at the
     * first failure.
     */
    fun hasRightsWithsPath(m_sectionItemId: String?):Boolean {

        if(Settings.getGbsettingsUsergroupsdisabled())
            return true

        if(Utils.isStringValid(m_sectionItemId) && m_sectionItemId != null && !m_sectionItemId.contentEquals("root") && !Settings.getGbsettingsSectionsIsrestrictedWithPath(m_sectionItemId)) {
            return true
        }

        val path = NavigationAndDetailsFactory.instance().getPathToSection(m_sectionItemId)
        // With no usable path, only the section itself is checked.
        if(!Utils.isStringValid(path)) {
            return hasRights(m_sectionItemId)
        }

        val tab = path?.split("/".toRegex())?.toTypedArray()

        tab?.forEach { tabId ->

            if(!hasRights(tabId))
                return false
        }
        return true
    }


    /**
     * On the legacy backend the root login shows only for a user who is not logged in and has not
     * skipped login.
     */
    fun showRootLoginView() : Boolean {
        return if(isClassicV3()) {
            GBClassicV3ModuleManager.getBridgeImplementation().classicV3UserManager.showRootLoginView()
        } else {
            (!isLoggedIn() && !GBApiUserManager.instance().mHasSkipped)
        }
    }

    fun showLoginViewForSection(tabId: String?) : Boolean{
        return if(isClassicV3()) {
            GBClassicV3ModuleManager.getBridgeImplementation().classicV3UserManager.showLoginViewForSection(tabId)
        } else {
            // Profile, chat, loyalty and profile-commerce sections ignore a skip and ask for login
            // whenever the user is not logged in.
            if (Settings.getGbsettingsSectionsType(tabId) == SettingsConstants.ModuleType.PROFILE
                || Settings.getGbsettingsSectionsType(tabId) == SettingsConstants.ModuleType.CHAT
                || Settings.getGbsettingsSectionsType(tabId) == SettingsConstants.ModuleType.LOYALTY
                || Settings.getGbsettingsSectionsType(tabId) == SettingsConstants.ModuleType.PROFILE_COMMERCE) {
                !isLoggedIn()
            } else {
                (!isLoggedIn() && !GBApiUserManager.instance().mHasSkipped)
            }
        }
    }

    fun showUnauthorizedScreen(tabId: String?) : Boolean {
        return if(isClassicV3()) {
            GBClassicV3ModuleManager.getBridgeImplementation().classicV3UserManager.showUnauthorizedScreen(tabId)
        } else {
            // Profile sections never show the unauthorized screen. Other sections show it only for
            // a logged-in, non-skipped user who fails the path rights check.
            if(Settings.getGbsettingsSectionsType(tabId) != SettingsConstants.ModuleType.PROFILE && Settings.getGbsettingsSectionsType(tabId) != SettingsConstants.ModuleType.PROFILE_COMMERCE) {
                ( (isLoggedIn() && !GBApiUserManager.instance().mHasSkipped) && !hasRightsWithsPath(tabId))
            } else {
                false
            }
        }
    }

    /**
     * A valid classic user is checked against its own section authorizations; anyone else may open
     * only sections not marked restricted.
     */
    private fun hasRights(tabId: String?): Boolean {
        return if(GBAppUser.instance().isValidClassicUser) {
            GBAppUser.instance().getClassicUser().hasAuthorizationForSection(tabId)
        } else {
            !Settings.getGbsettingsSectionsIsrestricted(tabId)
        }
    }

    /**
     * Returns null when no login has been saved yet.
     */
    fun getLastValidLogin(): String? {
        return GBApplication.getAppContext()
            .getSharedPreferences(
                GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES,
                Activity.MODE_PRIVATE
            )
            .getString(CommonConstants.LOGIN_LAST_VALID_SHARED_PREFERENCES, null)
    }

    /**
     * commit() writes synchronously, so the value is stored before this method returns.
     */
    fun setLastValidLogin(login: String) {
        GBApplication.getAppContext()
            .getSharedPreferences(
                GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES,
                Activity.MODE_PRIVATE
            ).edit()
            .putString(CommonConstants.LOGIN_LAST_VALID_SHARED_PREFERENCES, login)
            .commit()
    }

    /**
     * Returns epoch milliseconds, or 0 if no refresh has been recorded.
     */
    fun getLastRefreshUserTime() = GBApplication.getAppContext()
        .getSharedPreferences(
            GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES,
            Activity.MODE_PRIVATE
        )
        .getLong(CommonConstants.LOGIN_LAST_CONNECTION_TIMESTAMP, 0)

    fun setLastRefreshUserTimeToNow() {
        GBApplication.getAppContext()
            .getSharedPreferences(
                GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES,
                Activity.MODE_PRIVATE
            )
            .edit()
            .putLong(
                CommonConstants.LOGIN_LAST_CONNECTION_TIMESTAMP,
                System.currentTimeMillis()
            )
            .commit()
    }

    enum class UserEventType {
        LOGGEDIN,
        LOGGEDOUT,
        UNKNOWN,
    }

    /**
     * The stream comes from a different backend depending on isClassicV3, so observers should
     * fetch it again if the login type changes.
     */
    fun getUserEventLiveData(): LiveData<UserEventType> {
        return if(isClassicV3()) {
            GBClassicV3ModuleManager.getBridgeImplementation().getClassicV3UserManager().getUserEventLiveData()
        } else {
            GBApiUserManager.instance().mUserEvent
        }
    }

    fun getUserEventType(): UserEventType {
        return if(isClassicV3()) {
            GBClassicV3ModuleManager.getBridgeImplementation().getClassicV3UserManager().getUserEventType()
        } else {
            // The legacy LiveData may not have a value yet, which is reported as UNKNOWN.
            GBApiUserManager.instance().mUserEvent.value ?: UserEventType.UNKNOWN
        }
    }

    /**
     * The user fetch is wanted only when the user is a valid classic V3 user and a network is
     * available.
     */
    fun shouldGetUserV3(): Boolean {
        val isUserV3 = GBAppUser.instance().isValidClassicUserV3

        return isUserV3 && GBNetworkManager.isNetworkAvailable()
    }

    /**
     * Outside ClassicV3 ads are never disabled per user.
     */
    fun isAdsDisabledForUser(): Boolean {
        return if(isClassicV3()) {
            isAdsDisabledForCachedUser()
        } else {
            false
        }
    }

    /**
     * Returns true only when ClassicV3 is active, the cached user is subscribed, and the store's
     * IAP ads-disabled flag is set; in every other case it returns false.
     */
    fun isAdsDisabledForCachedUser(): Boolean {
        return if (isClassicV3()) {
            val isCachedUserSubscribed =
                GBClassicV3ModuleManager.getBridgeImplementation().getClassicV3UserManager()
                    .isCachedUserSubscribed()
            if (isCachedUserSubscribed) {
                val disableAdsForPremium = ClassicAppInfoStoreManagement.getSelectorStore().getIAPAdsDisabled()
                if (disableAdsForPremium) {
                    return true
                }
                return false
            }
            false
        } else {
            false
        }
    }
}
