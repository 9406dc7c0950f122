package com.obvizo.v2.modules.classicV3.interfaces

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.data.SettingsConstants

/**
 * Contract for building a navbar fragment from a module type, a settings id and a template type.
 */
interface IClassicV3FragmentFactory {
    fun buildFragment(moduleType: SettingsConstants.ModuleType, settingsId: String, templateInfo: SettingsConstants.TemplateType): SimpleNavbarFragment
}
