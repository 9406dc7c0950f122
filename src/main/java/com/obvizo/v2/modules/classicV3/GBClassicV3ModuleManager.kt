package com.obvizo.v2.modules.classicV3

import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.AbsBaseModuleManager
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface

/**
 * Manager of the classic v3 module (v3 accounts, subscriptions, restricted content). The module is
 * off when it is not built in or when the settings use another user API.
 */
object GBClassicV3ModuleManager : AbsBaseModuleManager<IClassicV3ModuleInterface>() {

    override fun getModuleName(): String {
        return "GBClassicV3Module"
    }

    override fun getBridgeClassName(): String {
        return "com.obvizo.v2.classicV3.module.GBClassicV3ModuleBridge"
    }

    override fun isEnabledInSettings(): Boolean {
        // Only the CLASSICV3 login type enables the module; any other user API leaves it off even
        // when built in.
        return Settings.getGbsettingsLoginType() == SettingsConstants.UserApiType.CLASSICV3
    }
}
