package com.obvizo.v2.classicV3.module.implementations

import androidx.lifecycle.LiveData
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.data.commerce.models.GBMedia
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3UserManager

/**
 * The v3 account as the core sees it, read from UserV3StoreManagement.
 */
class GBClassicV3UserManager : IClassicV3UserManager {

    private val selector get() = UserV3StoreManagement.getSelectorStore()

    /**
     * A null state counts as logged out.
     */
    override fun isUserLoggedIn() = selector.getIsLoggedIn() == true

    override fun getUserLoggedInLiveData(): LiveData<Boolean> = selector.selectorIsLoggedIn()

    override fun getUserSkippedLoginLiveData(): LiveData<Boolean> = selector.selectorHasSkippedLogin()

    @Suppress("UNCHECKED_CAST")
    override fun getUserEventLiveData() = selector.selectorUserEventType() as LiveData<GBApiUserHelper.UserEventType>

    /**
     * UNKNOWN while no event exists, as when initializeState found no stored user and nothing has
     * been dispatched yet.
     */
    override fun getUserEventType() = selector.getUserEventType() ?: GBApiUserHelper.UserEventType.UNKNOWN

    override fun getClassicUserV3(): GBClassicUserV3? = selector.getUser()

    override fun getClassicUserV3Details() = ClassicUserAuthenticationManager.getUserDetails()

    /**
     * Reports the outcome of the user-details request.
     */
    override fun getUserDetailsResponse(): LiveData<Boolean> = selector.onGetUserDetailsResponseDispatched()

    @Suppress("UNCHECKED_CAST")
    override fun getUserAvatarLiveData() = selector.selectorUserAvatar() as LiveData<GBMedia>

    override fun isCachedUserSubscribed() = selector.isCachedUserSubscribed()

    /** The v3 settings give no section its own access rule: restricted sections are gated by the login screen. */
    override fun isSectionAccessible(sectionId: String?) = true

    /**
     * The v3 login is shown per section, never as a root view.
     */
    override fun showRootLoginView() = false

    /** A gated section shows the login until the user logs in or skips; the advanced profile shows its own login button. */
    override fun showLoginViewForSection(sectionId: String?) = !isUserLoggedIn() && selector.getHasSkippedLogin() != true &&
        Settings.getGbsettingsSectionsType(sectionId) != SettingsConstants.ModuleType.PROFILE_ADVANCED

    /**
     * Access is handled by the login view, so no unauthorized screen is shown.
     */
    override fun showUnauthorizedScreen(sectionId: String?) = false

    override fun doLogout() = ClassicUserAuthenticationManager.doLogout()
}
