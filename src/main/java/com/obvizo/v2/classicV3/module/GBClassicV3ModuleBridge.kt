/*
 * Holds one instance of each classic v3 implementation, created together with the bridge. Every
 * getter call hands back that same instance, so any state kept inside a manager is shared by all
 * its callers for as long as the bridge lives.
 */
package com.obvizo.v2.classicV3.module

import com.obvizo.v2.classicV3.module.implementations.GBClassicV3ContentManager
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3NavigationController
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3SubscriptionsManager
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3UserLogin
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3UserManager
import com.obvizo.v2.modules.IWidgetsFactoryModule
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface

/**
 * Bridge of the classic v3 module (loaded by GBClassicV3ModuleManager by its class name).
 */
class GBClassicV3ModuleBridge : IClassicV3ModuleInterface {
    private val userManager = GBClassicV3UserManager()
    private val userLogin = GBClassicV3UserLogin()
    private val subscriptionsManager = GBClassicV3SubscriptionsManager()
    private val contentManager = GBClassicV3ContentManager()
    private val navigationController = GBClassicV3NavigationController()
    private val widgetsModule = com.obvizo.v2.classicV3.core.widgets.ClassicV3WidgetsModule()

    override fun getClassicV3UserManager() = userManager
    override fun getClassicV3UserLogin() = userLogin
    override fun getSubscriptionsManager() = subscriptionsManager
    override fun getClassicV3ContentManager() = contentManager
    override fun getNavigationController() = navigationController
    /**
     * Typed as IWidgetsFactoryModule, so callers see only the factory interface and not the
     * concrete class.
     */
    override fun getClassicV3WidgetsModule(): IWidgetsFactoryModule = widgetsModule
}
