package com.obvizo.v2.core.common.navbar.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.templates.NavbarBig;
import com.obvizo.v2.core.common.navbar.templates.NavbarClassic;
import com.obvizo.v2.core.common.navbar.templates.NavbarHuge;
import com.obvizo.v2.core.common.navbar.templates.NavbarMedium;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.roots.BrowsingUtils;

/**
 * Builds the navbar of a screen from the section's navbar settings and answers questions about its
 * size and look.
 */
public class NavbarUtils {

    /**
     * Builds the navbar of the section and adds it to the container. The template of the settings is
     * used when the section is on the root navigation, the classic one otherwise.
     *
     * @param subsectionIndex       the subsection shown, -1 for none
     * @param isCollapsed           true for the small (classic) navbar whatever the template
     * @param showNavigationToolbar true to show the section's toolbar actions on the right
     */
    public static CommonNavbar generateNavbar(Context context, String sectionId, int subsectionIndex, boolean isCollapsed, boolean showNavigationToolbar, ViewGroup container) {
        return generateNavbar(context, sectionId, subsectionIndex, isCollapsed, showNavigationToolbar, container, isSectionOnRootNavigation(sectionId));
    }

    public static CommonNavbar generateNavbar(Context context, String sectionId, int subsectionIndex, boolean isCollapsed, boolean showNavigationToolbar, ViewGroup container, boolean isOnRootNavigation) {
        int template = (isCollapsed || !isOnRootNavigation) ? NavbarSettings.TEMPLATE_CLASSIC : NavbarSettings.getGbsettingsSectionsNavbarTemplate(sectionId);

        CommonNavbar navbar;
        // An unknown template value falls to the classic navbar, as in getTemplateHeight.
        switch (template) {
            case NavbarSettings.TEMPLATE_MEDIUM:
                navbar = new NavbarMedium(context);
                break;
            case NavbarSettings.TEMPLATE_BIG:
                navbar = new NavbarBig(context);
                break;
            case NavbarSettings.TEMPLATE_HUGE:
                navbar = new NavbarHuge(context);
                break;
            case NavbarSettings.TEMPLATE_CLASSIC:
            default:
                navbar = new NavbarClassic(context);
                break;
        }

        // A collapsed navbar gets the classic height, matching the classic template chosen for it
        // above; otherwise the height of the template built.
        navbar.initNavbar(sectionId, subsectionIndex, isCollapsed ? getCollapsedNavbarHeight(sectionId) : getTemplateHeight(template), showNavigationToolbar);

        if (container != null) {
            // Emptied first, so the container only holds the navbar just built; with no container
            // the navbar is returned unattached.
            container.removeAllViews();
            container.addView(navbar);
        }
        return navbar;
    }

    /**
     * Expanded height of a template in pixels; any value other than medium, big or huge gives the
     * classic height.
     */
    private static int getTemplateHeight(int template) {
        int dimenId;
        switch (template) {
            case NavbarSettings.TEMPLATE_MEDIUM:
                dimenId = R.dimen.navbar_medium_height;
                break;
            case NavbarSettings.TEMPLATE_BIG:
                dimenId = R.dimen.navbar_big_height;
                break;
            case NavbarSettings.TEMPLATE_HUGE:
                dimenId = R.dimen.navbar_huge_height;
                break;
            case NavbarSettings.TEMPLATE_CLASSIC:
            default:
                dimenId = R.dimen.navbar_classic_height;
                break;
        }
        return GBApplication.getAppResources().getDimensionPixelSize(dimenId);
    }

    /**
     * Height of the section's navbar, expanded.
     */
    public static int getNavbarHeight(String sectionId) {
        return getTemplateHeight(NavbarSettings.getGbsettingsSectionsNavbarTemplateWithRules(sectionId));
    }

    /**
     * Height of the section's navbar, expanded, as shown from (or away from) the root navigation.
     */
    public static int getNavbarHeight(String sectionId, boolean isOnRootNavigation) {
        return getTemplateHeight(isOnRootNavigation ? NavbarSettings.getGbsettingsSectionsNavbarTemplate(sectionId) : NavbarSettings.TEMPLATE_CLASSIC);
    }

    /**
     * Height of a navbar collapsed (any section): the classic height.
     */
    public static int getCollapsedNavbarHeight(String sectionId) {
        return getTemplateHeight(NavbarSettings.TEMPLATE_CLASSIC);
    }

    /**
     * True when nothing is drawn behind the navbar: transparent colour, no gradient, no image.
     */
    public static boolean isNavbarBackgroundTransparent(String sectionId) {
        // Only a fully transparent colour counts (alpha 0); an enabled gradient or a valid image
        // url means a background is drawn.
        return Color.alpha(NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId)) == 0
                && !NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolorgradient(sectionId).isEnabled()
                && !Utils.isStringValid(NavbarSettings.getGbsettingsSectionsNavbarBackgroundimageImageUrl(sectionId));
    }

    /**
     * True when the content shows through the navbar: transparent background or translucent effect.
     */
    public static boolean isNavbarTransparent(String sectionId) {
        // Effect 2 is the translucent effect: the content shows through even over a drawn
        // background.
        return isNavbarBackgroundTransparent(sectionId) || NavbarSettings.getGbsettingsSectionsNavbarEffect(sectionId) == 2;
    }

    /**
     * True when the navbar may leave the content uncovered: see-through or hidden on scroll.
     */
    public static boolean isNavbarTransparentOrHasHideEffect(String sectionId) {
        // Effect 1 slides the navbar away on scroll (see CommonNavbar.applyDisparitionEffect),
        // uncovering the content under it.
        return isNavbarTransparent(sectionId) || NavbarSettings.getGbsettingsSectionsNavbarEffect(sectionId) == 1;
    }

    /**
     * True when the section is reached from the root browsing structure.
     */
    public static boolean isSectionOnRootNavigation(String sectionId) {
        return BrowsingUtils.hasSectionOnNavigationElements(sectionId);
    }
}
