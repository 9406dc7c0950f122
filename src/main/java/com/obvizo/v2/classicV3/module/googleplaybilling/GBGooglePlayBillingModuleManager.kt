package com.obvizo.v2.classicV3.module.googleplaybilling

import com.obvizo.v2.classicV3.module.googleplaybilling.interfaces.IGooglePlayBillingModuleInterface
import com.obvizo.v2.modules.AbsBaseModuleManager

/**
 * Manager of the Play Billing module (off while its bridge is absent).
 */
class GBGooglePlayBillingModuleManager : AbsBaseModuleManager<IGooglePlayBillingModuleInterface>() {
    override fun getModuleName() = "GBGooglePlayBillingModule"
    /**
     * The bridge is loaded by this name. Renaming or moving its class turns the module off.
     */
    override fun getBridgeClassName() = "com.obvizo.v2.classicV3.module.googleplaybilling.GBGooglePlayBillingModuleBridge"
}
