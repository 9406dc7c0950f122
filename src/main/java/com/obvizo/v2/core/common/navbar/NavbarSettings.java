package com.obvizo.v2.core.common.navbar;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.navbar.toolbar.GBNavbarElement;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Navbar settings: the app-wide "navBar" node of gbsettings, which a section overrides key by key
 * with its own "navBar" node (sections/&lt;id&gt;/navBar).
 * <pre>
 * "navBar": { "template": 0 (classic) | 1 (medium) | 2 (big) | 3 (huge), "backgroundColor", "backgroundColorGradient",
 *             "backgroundImage", "title", "titleFont", "titleFontColorGradient", "titleImage", "horizontalAlign",
 *             "buttonIconColor", "backButtonIconColor", "backButtonIcon", "borderColor", "borderHeight",
 *             "effect": 0 (none) | 1 (resize, then hide on scroll) | 2 (translucent) | 3 (resize on scroll),
 *             "effectBackgroundImage", "forcedSmallTitleFontSize", "description", "descriptionFont",
 *             "dynamicTitle", "dynamicDescription", "baseline", "baselineFont",
 *             "actionButton": {"title", "titleFont", "backgroundColor", "url"}, "searchBarTintColor", "pullToRefresh",
 *             "elements": [toolbar elements, see GBNavbarElement] }
 * </pre>
 */
public class NavbarSettings {

    public static final int TEMPLATE_CLASSIC = 0;
    public static final int TEMPLATE_MEDIUM = 1;
    public static final int TEMPLATE_BIG = 2;
    public static final int TEMPLATE_HUGE = 3;

    /*
     * Nodes
     */

    private static JsonNode getGbsettingsNavbar() {
        return Settings.getObject(Settings.getGbsettings(), "navBar");
    }

    private static JsonNode getGbsettingsSectionsNavbar(String sectionId) {
        return Settings.getObject(Settings.getGbsettingsSections(sectionId), "navBar");
    }

    /**
     * The section's navbar node when it has the key, else the app-wide navbar node.
     */
    private static JsonNode getNode(String sectionId, String key) {
        JsonNode sectionNavbar = getGbsettingsSectionsNavbar(sectionId);
        if (sectionNavbar != null && sectionNavbar.has(key)) {
            return sectionNavbar;
        }
        return getGbsettingsNavbar();
    }

    private static JsonNode getActionButtonNode(String sectionId) {
        return Settings.getObject(getNode(sectionId, "actionButton"), "actionButton");
    }

    /*
     * App-wide
     */

    public static int getGbsettingsNavbarBackgroundcolor() {
        return Settings.getColor(getGbsettingsNavbar(), "backgroundColor", Color.WHITE);
    }

    /**
     * Colour of the pull-to-refresh and load-more indicators.
     */
    public static int getGbsettingsNavbarPulltorefresh() {
        return Settings.getColor(getGbsettingsNavbar(), "pullToRefresh", Color.GRAY);
    }

    /*
     * Section (falling back to app-wide)
     */

    /**
     * The template of the section's navbar as set: 0 classic, 1 medium, 2 big, 3 huge; unknown values
     * give the classic one.
     */
    public static int getGbsettingsSectionsNavbarTemplate(String sectionId) {
        int template = Settings.getInt(getNode(sectionId, "template"), "template", TEMPLATE_CLASSIC);
        if (template < TEMPLATE_CLASSIC || template > TEMPLATE_HUGE) {
            return TEMPLATE_CLASSIC;
        }
        return template;
    }

    /**
     * The template the section's navbar is shown with: the large templates need room above the
     * content, so only the sections on the root navigation get them; the others use the classic one.
     */
    public static int getGbsettingsSectionsNavbarTemplateWithRules(String sectionId) {
        if (!NavbarUtils.isSectionOnRootNavigation(sectionId)) {
            return TEMPLATE_CLASSIC;
        }
        return getGbsettingsSectionsNavbarTemplate(sectionId);
    }

    public static int getGbsettingsSectionsNavbarBackgroundcolor(String sectionId) {
        return Settings.getColor(getNode(sectionId, "backgroundColor"), "backgroundColor", Color.WHITE);
    }

    public static GBSettingsGradient getGbsettingsSectionsNavbarBackgroundcolorgradient(String sectionId) {
        return new GBSettingsGradient(Settings.getObject(getNode(sectionId, "backgroundColorGradient"), "backgroundColorGradient"));
    }

    public static String getGbsettingsSectionsNavbarBackgroundimageImageUrl(String sectionId) {
        return Settings.getImage3x(Settings.getObject(getNode(sectionId, "backgroundImage"), "backgroundImage"));
    }

    public static String getGbsettingsSectionsNavbarTitle(String sectionId) {
        return Settings.getString(getNode(sectionId, "title"), "title", Settings.getGbsettingsSectionsTitle(sectionId));
    }

    public static GBSettingsFont getGbsettingsSectionsNavbarTitlefont(String sectionId) {
        return new GBSettingsFont(Settings.getObject(getNode(sectionId, "titleFont"), "titleFont"));
    }

    public static GBSettingsGradient getGbsettingsSectionsNavbarTitlefontColorgradient(String sectionId) {
        return new GBSettingsGradient(Settings.getObject(getNode(sectionId, "titleFontColorGradient"), "titleFontColorGradient"));
    }

    public static String getGbsettingsSectionsNavbarTitleimageImageUrl(String sectionId) {
        return Settings.getImage3x(Settings.getObject(getNode(sectionId, "titleImage"), "titleImage"));
    }

    /**
     * Smallest size of the title font, reached when a large navbar is fully collapsed.
     */
    public static int getGbsettingsSectionsNavbarForcedSmallTitleFontSize(String sectionId) {
        return Settings.getInt(getNode(sectionId, "forcedSmallTitleFontSize"), "forcedSmallTitleFontSize", 17);
    }

    public static SettingsConstants.HorizontalAlign getGbsettingsSectionsNavbarHorizontalalign(String sectionId) {
        return Settings.getHorizontalAlign(getNode(sectionId, "horizontalAlign"), "horizontalAlign", SettingsConstants.HorizontalAlign.CENTER);
    }

    /**
     * When true the title is the section's title rather than the navbar's own title.
     */
    public static boolean getGbsettingsSectionsNavbarDynamictitle(String sectionId) {
        return Settings.getBool(getNode(sectionId, "dynamicTitle"), "dynamicTitle", false);
    }

    /**
     * When true the description is the section's description rather than the navbar's own one.
     */
    public static boolean getGbsettingsSectionsNavbarDynamicdescription(String sectionId) {
        return Settings.getBool(getNode(sectionId, "dynamicDescription"), "dynamicDescription", false);
    }

    public static String getGbsettingsSectionsNavbarDescription(String sectionId) {
        return Settings.getString(getNode(sectionId, "description"), "description", null);
    }

    public static GBSettingsFont getGbsettingsSectionsNavbarDescriptionFont(String sectionId) {
        return new GBSettingsFont(Settings.getObject(getNode(sectionId, "descriptionFont"), "descriptionFont"));
    }

    public static String getGbsettingsSectionsNavbarBaseline(String sectionId) {
        return Settings.getString(getNode(sectionId, "baseline"), "baseline", null);
    }

    public static GBSettingsFont getGbsettingsSectionsNavbarBaselineFont(String sectionId) {
        return new GBSettingsFont(Settings.getObject(getNode(sectionId, "baselineFont"), "baselineFont"));
    }

    public static int getGbsettingsSectionsNavbarButtoniconcolor(String sectionId) {
        return Settings.getColor(getNode(sectionId, "buttonIconColor"), "buttonIconColor", Color.BLACK);
    }

    public static int getGbsettingsSectionsNavbarBackbuttonIconcolor(String sectionId) {
        return Settings.getColor(getNode(sectionId, "backButtonIconColor"), "backButtonIconColor", getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
    }

    public static GBSettingsImage getGbsettingsSectionsNavbarBackbuttonIconImage(String sectionId) {
        return new GBSettingsImage(Settings.getObject(getNode(sectionId, "backButtonIcon"), "backButtonIcon"));
    }

    public static int getGbsettingsSectionsNavbarBorderColor(String sectionId) {
        return Settings.getColor(getNode(sectionId, "borderColor"), "borderColor", Color.TRANSPARENT);
    }

    /**
     * Height of the bottom border, in pixels.
     */
    public static int getGbsettingsSectionsNavbarBorderheight(String sectionId) {
        return Settings.getDimension(getNode(sectionId, "borderHeight"), "borderHeight", 0, true);
    }

    /**
     * 0 none, 1 resize then hide on scroll, 2 translucent, 3 resize on scroll.
     */
    public static int getGbsettingsSectionsNavbarEffect(String sectionId) {
        return Settings.getInt(getNode(sectionId, "effect"), "effect", 0);
    }

    public static String getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(String sectionId) {
        return Settings.getImage3x(Settings.getObject(getNode(sectionId, "effectBackgroundImage"), "effectBackgroundImage"));
    }

    public static int getGbsettingsSectionsNavbarSearchbarTintcolor(String sectionId) {
        return Settings.getColor(getNode(sectionId, "searchBarTintColor"), "searchBarTintColor", getGbsettingsSectionsNavbarButtoniconcolor(sectionId));
    }

    public static String getGbsettingsSectionsNavbarActionbuttonTitle(String sectionId) {
        return Settings.getString(getActionButtonNode(sectionId), "title", null);
    }

    public static GBSettingsFont getGbsettingsSectionsNavbarActionbuttonTitlefont(String sectionId) {
        return new GBSettingsFont(Settings.getObject(getActionButtonNode(sectionId), "titleFont"));
    }

    public static int getGbsettingsSectionsNavbarActionbuttonBackgroundcolor(String sectionId) {
        return Settings.getColor(getActionButtonNode(sectionId), "backgroundColor", Color.TRANSPARENT);
    }

    public static String getGbsettingsSectionsNavbarActionbuttonUrl(String sectionId) {
        return Settings.getString(getActionButtonNode(sectionId), "url", null);
    }

    /**
     * The elements of the section's navbar toolbar, in their order; those without a known type are left out.
     */
    public static List<GBNavbarElement> getGbsettingsSectionsNavbarElements(String sectionId) {
        List<GBNavbarElement> elements = new ArrayList<>();
        JsonNode node = Settings.getObject(getNode(sectionId, "elements"), "elements");
        if (node != null && node.isArray()) {
            for (JsonNode elementNode : node) {
                GBNavbarElement element = new GBNavbarElement(elementNode);
                if (element.getType() != null) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }
}
