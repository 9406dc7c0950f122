/*
 * The section fragment is chosen by a chain of checks: the tab bar's "others" entry first, then
 * the module type read from Settings, tested one type after another. Node, article, media,
 * sound/live and page types are handed to private helpers that pick a class from the section's
 * template or service. Helpers that return null for types they do not cover pass control on to the
 * next check, and a section matched by no check ends at the fallback screen. The login factory
 * asks GBApiUserHelper whether ClassicV3 is active before it looks at the app-wide login template,
 * and the not-authorized factory only passes its arguments on.
 */
package com.obvizo.v2.core.common.routes;

import com.obvizo.v2.core.about.fragments.AboutListClassicFragment;
import com.obvizo.v2.core.about.fragments.AboutListImageFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListMinimalFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListPagerFragment;
import com.obvizo.v2.core.bookmarks.fragments.BookmarkListClassicFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPagerFragment;
import com.obvizo.v2.core.chat.list.fragments.ChatListClassicFragment;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListPagerFragment;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.photos.list.fragments.PhotoListPagerFragment;
import com.obvizo.v2.core.videos.list.fragments.VideoListPagerFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListMinimalFragment;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.contact.fragments.ContactListButtonFragment;
import com.obvizo.v2.core.contact.fragments.ContactListClassicFragment;
import com.obvizo.v2.core.html.fragments.CustomClassicFragment;
import com.obvizo.v2.core.html.fragments.CustomUrlFragment;
import com.obvizo.v2.core.nodes.fragments.NodeListClassicFragment;
import com.obvizo.v2.core.nodes.fragments.NodeListGridFragment;
import com.obvizo.v2.core.nodes.fragments.NodeListScratchFragment;
import com.obvizo.v2.core.nodes.fragments.NodeListSlideshowFragment;
import com.obvizo.v2.core.nodes.fragments.NodeListUneGridFragment;
import com.obvizo.v2.core.nodes.fragments.NodeListVisuelsFragment;
import com.obvizo.v2.core.policy.fragments.PrivacyPolicyFragment;
import com.obvizo.v2.core.policy.fragments.TermsOfServiceFragment;
import com.obvizo.v2.core.forms.fragments.FormsListClassicFragment;
import com.obvizo.v2.core.home.fragments.HomeListFragment;
import com.obvizo.v2.core.submit.list.fragments.SubmitListClassicFragment;
import com.obvizo.v2.core.sounds.list.fragments.SoundListPagerFragment;
import com.obvizo.v2.core.live.fragments.LivePlusRadioClassicFragment;
import com.obvizo.v2.core.live.fragments.LiveRadioClassicFragment;
import com.obvizo.v2.core.live.fragments.LiveVideoClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.events.list.fragments.EventListPagerFragment;
import com.obvizo.v2.core.maps.list.fragments.MapsListPagerFragment;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.qrcode.QRCodeReaderFragment;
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
        // Checked first, so the "others" entry never reaches the settings lookups below.
        if (TABBAR_OTHER_MENU_ENTRY.equals(sectionId)) {
            return new TabbarRootOtherMenuFragment();
        }

        // Each content part adds the screens of its section type here, chosen by
        // Settings.getGbsettingsSectionsType(sectionId) and the section's template
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.CHAT) {
            // Only some factories take the subsection index; those that take just the id, such as
            // QR code, loyalty or home, open without a starting subsection.
            return ChatListClassicFragment.newInstance(sectionId, subsectionIndex);
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.QRCODE) {
            return QRCodeReaderFragment.newInstance(sectionId);
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.LOYALTY) {
            return LoyaltyListMainFragment.newInstance(sectionId);
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.COUPONING) {
            // Pager screens also receive the template read from Settings for the section.
            return CouponingListPagerFragment.newInstance(sectionId, subsectionIndex, Settings.getGbsettingsSectionsTemplate(sectionId));
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.NODE) {
            // Node sections take no subsection index.
            return createNodeFragment(sectionId);
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.ARTICLE) {
            return createArticleFragment(sectionId, subsectionIndex);
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.SEARCH) {
            return com.obvizo.v2.core.searchv4.fragments.SearchSectionFragment.newInstance(sectionId, subsectionIndex);
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.SETTINGS) {
            return com.obvizo.v2.core.settings.fragments.SettingsListClassicFragment.newInstance(sectionId);
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.HOME) {
            return HomeListFragment.newInstance(sectionId);
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.BOOKMARK) {
            return BookmarkListClassicFragment.newInstance(sectionId, subsectionIndex);
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.TWITTER) {
            return TwitterListPagerFragment.newInstance(sectionId, subsectionIndex, Settings.getGbsettingsSectionsTemplate(sectionId));
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.USERLIST) {
            return com.obvizo.v2.core.users.v1.list.fragments.UsersListPagerFragment.newInstance(sectionId, subsectionIndex, Settings.getGbsettingsSectionsTemplate(sectionId));
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.PROFILE_ADVANCED) {
            return new com.obvizo.v2.classicV3.core.users.profile.fragments.ProfileListAdvancedFragment().newInstance(sectionId);
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.PROFILE) {
            return com.obvizo.v2.core.users.v1.profile.fragments.ProfileClassicFragment.newInstance(sectionId);
        }
        // The media helper returns null for every type except VIDEO and PHOTO, so a non-null
        // result ends the lookup here.
        final SimpleNavbarFragment mediaFragment = createMediaFragment(sectionId, subsectionIndex);
        if (mediaFragment != null) {
            return mediaFragment;
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.EVENT) {
            return EventListPagerFragment.newInstance(sectionId, subsectionIndex, Settings.getGbsettingsSectionsTemplate(sectionId));
        }
        // Both map types open the same pager fragment, which receives the section's template.
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.MAP
                || Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.MAPS_DISTANT) {
            return MapsListPagerFragment.newInstance(sectionId, subsectionIndex, Settings.getGbsettingsSectionsTemplate(sectionId));
        }
        // Non-null only for SOUND and LIVE sections.
        final SimpleNavbarFragment soundFragment = createSoundFragment(sectionId, subsectionIndex);
        if (soundFragment != null) {
            return soundFragment;
        }
        // Non-null only for the page types listed in the helper's switch; any other type goes on
        // to the fallback.
        final SimpleNavbarFragment pageFragment = createPageFragment(sectionId, subsectionIndex);
        if (pageFragment != null) {
            return pageFragment;
        }
        // Reached when no check above matches, so every section id still yields a fragment.
        return NotFoundFragment.newInstance(sectionId);
    }

    /** Article sections: the minimal pages, or the list pager of the section's template. */
    private static SimpleNavbarFragment createArticleFragment(String sectionId, int subsectionIndex) {
        final SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
        // The two minimal templates share one fragment and differ by mode:
        // ARTICLE_LIST_MINIMAL_COLOR gives MinimalMode.COLOR, ARTICLE_LIST_MINIMAL_PHOTOS gives
        // PICTURE.
        if (template == SettingsConstants.TemplateType.ARTICLE_LIST_MINIMAL_COLOR || template == SettingsConstants.TemplateType.ARTICLE_LIST_MINIMAL_PHOTOS) {
            return ArticleListMinimalFragment.newInstance(sectionId, subsectionIndex, template == SettingsConstants.TemplateType.ARTICLE_LIST_MINIMAL_COLOR ? CommonConstants.MinimalMode.COLOR : CommonConstants.MinimalMode.PICTURE);
        }
        // Any other template, null included, goes to the pager unchanged.
        return ArticleListPagerFragment.newInstance(sectionId, subsectionIndex, template);
    }

    /** A navigation hub: tiles of its child sections in the section's template. */
    private static SimpleNavbarFragment createNodeFragment(String sectionId) {
        final SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
        // A null template is handled before the switch, since switching on a null enum throws
        // NullPointerException.
        if (template == null) {
            return NodeListClassicFragment.newInstance(sectionId, false);
        }
        // Paired templates share one fragment, and the boolean is true only for the _COLOR
        // variant; e.g. NODE_LIST_GRID_COLOR gives NodeListGridFragment with true, NODE_LIST_GRID
        // gives it with false.
        switch (template) {
            case NODE_LIST_VISUELS:
            case NODE_LIST_VISUELS_COLOR:
                return NodeListVisuelsFragment.newInstance(sectionId, template == SettingsConstants.TemplateType.NODE_LIST_VISUELS_COLOR);
            case NODE_LIST_UNE_GRID:
            case NODE_LIST_UNE_GRID_COLOR:
                return NodeListUneGridFragment.newInstance(sectionId, template == SettingsConstants.TemplateType.NODE_LIST_UNE_GRID_COLOR);
            case NODE_LIST_GRID:
            case NODE_LIST_GRID_COLOR:
                return NodeListGridFragment.newInstance(sectionId, template == SettingsConstants.TemplateType.NODE_LIST_GRID_COLOR);
            case NODE_LIST_SLIDESHOW:
                return NodeListSlideshowFragment.newInstance(sectionId);
            case NODE_LIST_SCRATCH:
                return NodeListScratchFragment.newInstance(sectionId);
            default:
                // NODE_LIST_CLASSIC_COLOR and every unlisted template land here, and only the
                // classic colour template sets the flag.
                return NodeListClassicFragment.newInstance(sectionId, template == SettingsConstants.TemplateType.NODE_LIST_CLASSIC_COLOR);
        }
    }

    /** Video and photo sections (list pager of the template, or the minimal video pages); null for other types. */
    private static SimpleNavbarFragment createMediaFragment(String sectionId, int subsectionIndex) {
        final SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
        switch (Settings.getGbsettingsSectionsType(sectionId)) {
            case VIDEO:
                // Same choice as for articles: the two minimal video templates select the minimal
                // fragment in COLOR or PICTURE mode, and any other template the pager.
                if (template == SettingsConstants.TemplateType.VIDEO_LIST_MINIMAL_COLOR || template == SettingsConstants.TemplateType.VIDEO_LIST_MINIMAL_PHOTOS) {
                    return VideosListMinimalFragment.newInstance(sectionId, subsectionIndex, template == SettingsConstants.TemplateType.VIDEO_LIST_MINIMAL_COLOR ? CommonConstants.MinimalMode.COLOR : CommonConstants.MinimalMode.PICTURE);
                }
                return VideoListPagerFragment.newInstance(sectionId, subsectionIndex, template);
            case PHOTO:
                return PhotoListPagerFragment.newInstance(sectionId, subsectionIndex, template);
            default:
                // Null tells the caller to go on with its remaining type checks.
                return null;
        }
    }

    /** Sound sections (the list pager of the template) and live radio sections; null for other types. */
    private static SimpleNavbarFragment createSoundFragment(String sectionId, int subsectionIndex) {
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.SOUND) {
            return SoundListPagerFragment.newInstance(sectionId, subsectionIndex, Settings.getGbsettingsSectionsTemplate(sectionId));
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.LIVE) {
            // Live sections pick by service: LIVEPLUS has its own fragment, LIVEVIDEO the video
            // one, and any other service, null included, the radio fragment.
            SettingsConstants.Service service = Settings.getGbsettingsSectionsService(sectionId);
            if (service == SettingsConstants.Service.LIVEPLUS) {
                return LivePlusRadioClassicFragment.newInstance(sectionId);
            }
            return service == SettingsConstants.Service.LIVEVIDEO ? LiveVideoClassicFragment.newInstance(sectionId) : LiveRadioClassicFragment.newInstance(sectionId);
        }
        // Null for every type except SOUND and LIVE, so the caller moves on.
        return null;
    }

    /** About, contact, custom HTML / web page, plugin and terms sections; null for other types. */
    private static SimpleNavbarFragment createPageFragment(String sectionId, int subsectionIndex) {
        final SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
        switch (Settings.getGbsettingsSectionsType(sectionId)) {
            case ABOUT:
                // Both banner templates use the image fragment; any other About template gets the
                // classic list.
                return template == SettingsConstants.TemplateType.ABOUT_LIST_BANNER || template == SettingsConstants.TemplateType.ABOUT_LIST_BANNER_TITLE
                        ? AboutListImageFragment.newInstance(sectionId) : AboutListClassicFragment.newInstance(sectionId);
            case CONTACT:
                // CONTACT_LIST_BUTTON gets the button layout; every other contact template gets
                // the classic one.
                if (Settings.getGbsettingsSectionsTemplate(sectionId) == SettingsConstants.TemplateType.CONTACT_LIST_BUTTON) {
                    return ContactListButtonFragment.newInstance(sectionId);
                }
                return ContactListClassicFragment.newInstance(sectionId);
            case CUSTOM:
                // A custom section with a valid URL opens the URL fragment; otherwise the classic
                // custom fragment is built with module type CUSTOM and the three trailing
                // arguments null.
                if (Utils.isStringValid(Settings.getGbsettingsSectionsUrl(sectionId))) {
                    return CustomUrlFragment.newInstance(sectionId, subsectionIndex);
                }
                return CustomClassicFragment.newInstance(sectionId, subsectionIndex, SettingsConstants.ModuleType.CUSTOM, null, null, null);
            case PLUGIN:
                // Plugin sections reuse the custom fragment, told apart only by the PLUGIN module
                // type.
                return CustomClassicFragment.newInstance(sectionId, subsectionIndex, SettingsConstants.ModuleType.PLUGIN, null, null, null);
            case SUBMIT:
                return SubmitListClassicFragment.newInstance(sectionId);
            case FORM:
                return FormsListClassicFragment.newInstance(sectionId);
            case TOS:
                final SettingsConstants.Service service = Settings.getGbsettingsSectionsService(sectionId);
                // The two privacy services open the privacy policy and any other TOS service the
                // terms of service; both are built with false as the second argument.
                if (service == SettingsConstants.Service.TOS_PRIVACY || service == SettingsConstants.Service.CLASSIC_PRIVACY) {
                    return PrivacyPolicyFragment.Companion.newInstance(sectionId, false);
                }
                return TermsOfServiceFragment.Companion.newInstance(sectionId, false);
            default:
                // Null lets the caller fall back to the not-found screen.
                return null;
        }
    }

    /**
     * The login screen shown in front of a section (or of the whole app with "none").
     *
     * @param showFragmentNavbar true when the screen takes the place of a section, with its navbar
     */
    public static SimpleNavbarFragment createLoginFragment(String sectionId, UserLoginFragment.GBUserApiLoginListener listener, boolean showFragmentNavbar) {
        // The ClassicV3 check comes first and bypasses both the login template and the listener:
        // the bridge builds the screen from the section and the navbar flag, with false as its
        // third argument.
        if (com.obvizo.v2.core.users.data.GBApiUserHelper.INSTANCE.isClassicV3()) {
            return com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserLogin().createLoginFragment(sectionId, showFragmentNavbar, false);
        }
        // SHORT and SOCIAL each have their own screen; every other login template gets the long
        // form.
        switch (Settings.getGbsettingsLoginTemplate()) {
            case SHORT:
                return com.obvizo.v2.core.users.v1.login.fragments.UserLoginShortFragment.newInstance(sectionId, listener, showFragmentNavbar);
            case SOCIAL:
                return com.obvizo.v2.core.users.v1.login.fragments.UserLoginSocialFragment.newInstance(sectionId, listener, showFragmentNavbar);
            default:
                return com.obvizo.v2.core.users.v1.login.fragments.UserLoginLongFragment.newInstance(sectionId, listener, showFragmentNavbar);
        }
    }

    /**
     * The screen telling the user that his account may not open the section ("root" for the whole
     * app).
     */
    public static SimpleNavbarFragment createNotAuthorizedFragmentNavbarFragment(String sectionId, boolean showFragmentNavbar, UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener listener) {
        // The section, navbar flag and listener are handed to the fragment unchanged.
        return UserNotAuthorizedClassicFragment.newInstance(sectionId, showFragmentNavbar, listener);
    }
}
