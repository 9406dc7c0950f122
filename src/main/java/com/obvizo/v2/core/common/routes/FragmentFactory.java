package com.obvizo.v2.core.common.routes;

import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.contact.fragments.ContactListButtonFragment;
import com.obvizo.v2.core.contact.fragments.ContactListClassicFragment;
import com.obvizo.v2.core.html.fragments.CustomClassicFragment;
import com.obvizo.v2.core.html.fragments.CustomUrlFragment;
import com.obvizo.v2.core.policy.fragments.PrivacyPolicyFragment;
import com.obvizo.v2.core.policy.fragments.TermsOfServiceFragment;
import com.obvizo.v2.core.home.fragments.HomeListFragment;
import com.obvizo.v2.core.submit.list.fragments.SubmitListClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.roots.fragments.TabbarRootOtherMenuFragment;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserNotAuthorizedClassicFragment;

/**
 * Builds the fragment shown for a section in the root activities: the section screen of its type
 * and template, or the login / not-authorized screens that stand in front of a restricted section.
 * A section type whose screens are not in the app shows the not-found page.
 */
public class FragmentFactory {

    /** The menu entry of the tab bar "others" tab. */
    private static final String TABBAR_OTHER_MENU_ENTRY = "others";

    /**
     * The screen of the section.
     *
     * @param sectionId          the section to show
     * @param subsectionIndex    the subsection (category) to show first, -1 for none
     * @param isRootNavigation   true when the section is opened from the root browsing structure
     */
    public static SimpleNavbarFragment createSimpleNavbarFragment(String sectionId, int subsectionIndex, boolean isRootNavigation) {
        if (TABBAR_OTHER_MENU_ENTRY.equals(sectionId)) {
            return new TabbarRootOtherMenuFragment();
        }

        // Each content part adds the screens of its section type here, chosen by
        // Settings.getGbsettingsSectionsType(sectionId) and the section's template
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.HOME) {
            return HomeListFragment.newInstance(sectionId);
        }
        final SimpleNavbarFragment pageFragment = createPageFragment(sectionId, subsectionIndex);
        if (pageFragment != null) {
            return pageFragment;
        }
        return NotFoundFragment.newInstance(sectionId);
    }

    /** Contact, custom HTML / web page, plugin and terms sections; null for other types. */
    private static SimpleNavbarFragment createPageFragment(String sectionId, int subsectionIndex) {
        switch (Settings.getGbsettingsSectionsType(sectionId)) {
            case CONTACT:
                if (Settings.getGbsettingsSectionsTemplate(sectionId) == SettingsConstants.TemplateType.CONTACT_LIST_BUTTON) {
                    return ContactListButtonFragment.newInstance(sectionId);
                }
                return ContactListClassicFragment.newInstance(sectionId);
            case CUSTOM:
                if (Utils.isStringValid(Settings.getGbsettingsSectionsUrl(sectionId))) {
                    return CustomUrlFragment.newInstance(sectionId, subsectionIndex);
                }
                return CustomClassicFragment.newInstance(sectionId, subsectionIndex, SettingsConstants.ModuleType.CUSTOM, null, null, null);
            case PLUGIN:
                return CustomClassicFragment.newInstance(sectionId, subsectionIndex, SettingsConstants.ModuleType.PLUGIN, null, null, null);
            case SUBMIT:
                return SubmitListClassicFragment.newInstance(sectionId);
            case TOS:
                final SettingsConstants.Service service = Settings.getGbsettingsSectionsService(sectionId);
                if (service == SettingsConstants.Service.TOS_PRIVACY || service == SettingsConstants.Service.CLASSIC_PRIVACY) {
                    return PrivacyPolicyFragment.Companion.newInstance(sectionId, false);
                }
                return TermsOfServiceFragment.Companion.newInstance(sectionId, false);
            default:
                return null;
        }
    }

    /**
     * The login screen shown in front of a section (or of the whole app with "none").
     *
     * @param showFragmentNavbar true when the screen takes the place of a section, with its navbar
     */
    public static SimpleNavbarFragment createLoginFragment(String sectionId, UserLoginFragment.GBUserApiLoginListener listener, boolean showFragmentNavbar) {
        // The login templates belong to the users part; until it is in the app the section is
        // shown as not found
        return NotFoundFragment.newInstance(sectionId);
    }

    /**
     * The screen telling the user that his account may not open the section ("root" for the whole
     * app).
     */
    public static SimpleNavbarFragment createNotAuthorizedFragmentNavbarFragment(String sectionId, boolean showFragmentNavbar, UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener listener) {
        return UserNotAuthorizedClassicFragment.newInstance(sectionId, showFragmentNavbar, listener);
    }
}
