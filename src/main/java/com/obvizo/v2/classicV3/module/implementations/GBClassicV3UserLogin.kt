/*
 * Builds the v3 login screens for the core. createLoginFragment picks the fragment from the login
 * template setting. The other methods open the login activity, build the password change fragment
 * from a user id and token, and tell whether a fragment is one of the login screens.
 */
package com.obvizo.v2.classicV3.module.implementations

import android.content.Context
import androidx.fragment.app.Fragment
import com.obvizo.v2.classicV3.core.users.login.activies.ProfileLoginV3Activity
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginChangePasswordV3Fragment
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3BaseFragment
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3Fragment
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3LongFragment
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3ShortFragment
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3SocialFragment
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3UserLogin

/**
 * The v3 login screens: the login template of the settings (long, short or social).
 */
class GBClassicV3UserLogin : IClassicV3UserLogin {

    override fun createLoginFragment(sectionId: String, showFragmentNavbar: Boolean, isOptionalLogin: Boolean): SimpleNavbarFragment =
        when (Settings.getGbsettingsLoginTemplate()) {
            SettingsConstants.LoginTemplate.SHORT -> LoginV3ShortFragment().newInstance(sectionId, showFragmentNavbar, isOptionalLogin)
            SettingsConstants.LoginTemplate.SOCIAL -> LoginV3SocialFragment().newInstance(sectionId, showFragmentNavbar, isOptionalLogin)
            else -> LoginV3LongFragment().newInstance(sectionId, showFragmentNavbar, isOptionalLogin)
        }

    /**
     * LoginV3Fragment extends Fragment directly rather than LoginV3BaseFragment, so it needs its
     * own check; a null fragment gives false.
     */
    override fun isFragmentInstanceOf(fragment: Fragment?) = fragment is LoginV3BaseFragment || fragment is LoginV3Fragment

    override fun openLoginView(context: Context, sectionId: String) = ProfileLoginV3Activity().startActivity(context, sectionId)

    override fun createForgotPasswordFragment(userId: String, token: String): SimpleNavbarFragment =
        LoginChangePasswordV3Fragment().newInstance(userId, token)
}
