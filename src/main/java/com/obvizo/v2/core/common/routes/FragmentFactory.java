package com.obvizo.v2.core.common.routes;

import com.obvizo.v2.core.chat.list.fragments.ChatListClassicFragment;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.qrcode.QRCodeReaderFragment;
import com.obvizo.v2.core.roots.fragments.TabbarRootOtherMenuFragment;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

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
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.CHAT) {
            return ChatListClassicFragment.newInstance(sectionId, subsectionIndex);
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.QRCODE) {
            return QRCodeReaderFragment.newInstance(sectionId);
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.LOYALTY) {
            return LoyaltyListMainFragment.newInstance(sectionId);
        }
        return NotFoundFragment.newInstance(sectionId);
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
