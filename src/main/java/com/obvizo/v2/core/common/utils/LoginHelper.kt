package com.obvizo.v2.core.common.utils

import com.obvizo.v2.data.Settings

/**
 * Which social sign-ins the login settings turn on (gbsettings.login facebookEnabled / twitterEnabled).
 */
class LoginHelper {

    /**
     * The class holds no state; each call reads the settings.
     */
    companion object {

        fun isFacebookLoginEnabled(): Boolean = Settings.getGbsettingsLoginFacebookenabled()

        fun isTwitterLoginEnabled(): Boolean = Settings.getGbsettingsLoginTwitterenabled()
    }
}
