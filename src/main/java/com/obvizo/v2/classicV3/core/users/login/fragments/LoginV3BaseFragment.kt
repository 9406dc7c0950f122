package com.obvizo.v2.classicV3.core.users.login.fragments

import android.os.Bundle
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * Base of the v3 login screens (long, short, social): whether the screen shows its own navbar and whether
 * the login is optional (a skip button then lets the user go on without account).
 */
abstract class LoginV3BaseFragment : SimpleNavbarFragment() {

    companion object {
        const val SHOW_FRAGMENT_NAVBAR_BUNDLE = "show_fragment_navbar"
        /**
         * Same string as the key LoginV3Fragment writes for its own argument.
         */
        const val IS_OPTIONAL_LOGIN_BUNDLE = "is_optional_login"
    }

    protected var mShowFragmentNavbar = false
    protected var mIsOptionalLogin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Absent keys keep the false defaults. They are read in onCreate, so they are set
            // before the view is built.
            mShowFragmentNavbar = it.getBoolean(SHOW_FRAGMENT_NAVBAR_BUNDLE, mShowFragmentNavbar)
            mIsOptionalLogin = it.getBoolean(IS_OPTIONAL_LOGIN_BUNDLE, mIsOptionalLogin)
        }
    }

    /** Skip is offered for an optional login, or when the settings allow it outside the profile section. */
    protected fun showSkipButton(moduleType: SettingsConstants.ModuleType?): Boolean =
        mIsOptionalLogin || (Settings.getGbsettingsLoginSkipenabled() && moduleType != SettingsConstants.ModuleType.PROFILE)
}
