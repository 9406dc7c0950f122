package com.obvizo.v2.core.common.routes;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.data.SettingsConstants;

/**
 * Last step of the section pagers' fragment creation: an app may put its own (private) screen in
 * place of a template's fragment. This app has no private screens, so the template's fragment is
 * kept.
 */
public class PrivateFragmentFactory {

    public static Fragment createFinalFragment(String sectionId, int subsectionIndex, SettingsConstants.ModuleType moduleType, SettingsConstants.TemplateType templateType, Fragment fragment) {
        return fragment;
    }
}
