/*
 * Reads the root browsing configuration out of the app settings JSON. Each getter walks from the
 * root node down to one value and hands the node, key and fallback to the Settings helpers. Most
 * getters take a GBBrowsingModeType whose settings key picks that mode's node under root/browsing,
 * so one getter serves every mode. Header, body, footer, overridable, pager and other are child
 * nodes of that mode node. The class keeps no state: each call walks the tree again from
 * Settings.getGbsettings(), and the two enums map the type and backgroundEffect strings to values,
 * with a fixed result for unknown strings.
 */
package com.obvizo.v2.core.roots;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsMargin;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Root browsing settings, read from the settings JSON through Settings:
 * <pre>
 * "root": {
 *     "type": "GBBrowsingModeTypeTabbar",
 *     "targets": ["sectionId", ...],
 *     "firstSection": {"sectionId": "...", "categoryIndex": "-1"},
 *     "browsing": {
 *         "tabbar": { "backgroundColor": ..., "borderColor": ..., "other": {"title": ..., "icon": ...}, ... },
 *         "slate": { ... }, ...
 *     }
 * }
 * </pre>
 * Each browsing mode reads its own node under root/browsing, named by {@link GBBrowsingModeType#getSettingsKey()}.
 */
public class BrowsingSettings {

    /**
     * Root browsing modes, one per root activity. The settings value of root/type names one of
     * them; a missing or unknown value gives the tab bar.
     */
    public enum GBBrowsingModeType {
        BROWSING_MODE_OLDGRID("GBBrowsingModeTypeOldgrid", "oldgrid"),
        BROWSING_MODE_SLATE("GBBrowsingModeTypeSlate", "slate"),
        BROWSING_MODE_TABBAR("GBBrowsingModeTypeTabbar", "tabbar"),
        BROWSING_MODE_FLOATINGTABBAR("GBBrowsingModeTypeFloatingtabbar", "floatingtabbar"),
        BROWSING_MODE_SWIPE("GBBrowsingModeTypeSwipe", "swipe"),
        BROWSING_MODE_LITTLE_SWIPE("GBBrowsingModeTypeLittleswipe", "littleswipe"),
        BROWSING_MODE_GHOST("GBBrowsingModeTypeGhost", "ghost"),
        BROWSING_MODE_SCRATCH("GBBrowsingModeTypeScratch", "scratch");

        /**
         * settingsName is the value matched against root/type; settingsKey names the mode's node
         * under root/browsing.
         */
        private final String settingsName;
        private final String settingsKey;

        GBBrowsingModeType(String settingsName, String settingsKey) {
            this.settingsName = settingsName;
            this.settingsKey = settingsKey;
        }

        /**
         * Name of the node under root/browsing that holds this mode's settings.
         */
        public String getSettingsKey() {
            return settingsKey;
        }

        /**
         * Compares type exactly, case included, with each settingsName and never with settingsKey.
         * "GBBrowsingModeTypeSlate" gives BROWSING_MODE_SLATE, while "slate", a misspelt name or a
         * string that Utils.isStringValid rejects all give BROWSING_MODE_TABBAR.
         */
        public static GBBrowsingModeType getGBBrowsingModeType(String type) {
            if (Utils.isStringValid(type)) {
                for (GBBrowsingModeType modeType : values()) {
                    if (modeType.settingsName.equals(type)) {
                        return modeType;
                    }
                }
            }
            return BROWSING_MODE_TABBAR;
        }
    }

    /**
     * Background effect of a browsing menu: a plain colour (or gradient), the same at 0.9 opacity,
     * or the blurred app screen under a 0.9 opacity colour.
     */
    public enum BrowsingBgEffectType {
        NONE, OPACITY, BLUR;

        /**
         * An exact, case-sensitive match: "blur" gives BLUR, but "Blur", "none" or null give NONE,
         * because equals is called on the literal and so accepts null.
         */
        public static BrowsingBgEffectType getBrowsingBgEffectType(String effect) {
            if ("opacity".equals(effect)) {
                return OPACITY;
            } else if ("blur".equals(effect)) {
                return BLUR;
            }
            return NONE;
        }
    }

    /*
     * Root
     */

    public static GBBrowsingModeType getRootType() {
        // The mode comes from Settings.getGbsettingsRootType, not from getGBBrowsingModeType here;
        // the mode getters below take whatever mode their caller passes, which need not be this
        // one.
        return Settings.getGbsettingsRootType();
    }

    /**
     * The firstSection and browsing lookups both start from this "root" node.
     */
    private static JsonNode getGbsettingsRoot() {
        return Settings.getObject(Settings.getGbsettings(), "root");
    }

    private static JsonNode getGbsettingsRootFirstSection() {
        return Settings.getObject(getGbsettingsRoot(), "firstSection");
    }

    /**
     * The section opened first by the root activity: root/firstSection/sectionId, else the first
     * of root/targets, else null.
     */
    public static String getRootFirstSectionSectionId() {
        // null is passed as the default so that a missing or invalid sectionId falls back to
        // root/targets. For example, firstSection without sectionId and targets ["news", "photos"]
        // gives "news", and empty targets give null.
        String sectionId = Settings.getString(getGbsettingsRootFirstSection(), "sectionId", null);
        if (!Utils.isStringValid(sectionId)) {
            String[] targets = Settings.getGbsettingsRootTargets();
            sectionId = targets.length > 0 ? targets[0] : null;
        }
        return sectionId;
    }

    /**
     * The category the first section opens on; "-1" means none.
     */
    public static String getRootFirstSectionCategoryIndex() {
        // Returned as a string and not parsed, so callers compare or parse it themselves; "-1"
        // comes back when the key is absent.
        return Settings.getString(getGbsettingsRootFirstSection(), "categoryIndex", "-1");
    }

    /*
     * Browsing mode settings: root/browsing/<mode>
     */

    private static JsonNode getGbsettingsRootBrowsing(GBBrowsingModeType browsingModeType) {
        // Two-level lookup of root/browsing/<settingsKey>; for example, BROWSING_MODE_LITTLE_SWIPE
        // reads root/browsing/littleswipe. The header, body, footer, overridable, pager and other
        // helpers all read children of this result.
        return Settings.getObject(Settings.getObject(getGbsettingsRoot(), "browsing"), browsingModeType.getSettingsKey());
    }

    private static JsonNode getGbsettingsRootBrowsingHeader(GBBrowsingModeType browsingModeType) {
        return Settings.getObject(getGbsettingsRootBrowsing(browsingModeType), "header");
    }

    private static JsonNode getGbsettingsRootBrowsingBody(GBBrowsingModeType browsingModeType) {
        return Settings.getObject(getGbsettingsRootBrowsing(browsingModeType), "body");
    }

    private static JsonNode getGbsettingsRootBrowsingFooter(GBBrowsingModeType browsingModeType) {
        return Settings.getObject(getGbsettingsRootBrowsing(browsingModeType), "footer");
    }

    private static JsonNode getGbsettingsRootBrowsingOverridable(GBBrowsingModeType browsingModeType) {
        return Settings.getObject(getGbsettingsRootBrowsing(browsingModeType), "overridable");
    }

    private static JsonNode getGbsettingsRootBrowsingPager(GBBrowsingModeType browsingModeType) {
        return Settings.getObject(getGbsettingsRootBrowsing(browsingModeType), "pager");
    }

    /**
     * This flag and the four after it read keys of the mode node itself, each with false as the
     * default, so an absent key leaves the flag off.
     */
    public static boolean getGBSettingsRootBrowsingStartopen(GBBrowsingModeType browsingModeType) {
        return Settings.getBool(getGbsettingsRootBrowsing(browsingModeType), "startOpen", false);
    }

    public static boolean getGBSettingsRootBrowsingAlwaysopen(GBBrowsingModeType browsingModeType) {
        return Settings.getBool(getGbsettingsRootBrowsing(browsingModeType), "alwaysOpen", false);
    }

    public static boolean getGbsettingsRootBrowsingEnableBacktomenu(GBBrowsingModeType browsingModeType) {
        return Settings.getBool(getGbsettingsRootBrowsing(browsingModeType), "enableBackToMenu", false);
    }

    public static boolean getGBSettingsRootBrowsingShowshadow(GBBrowsingModeType browsingModeType) {
        return Settings.getBool(getGbsettingsRootBrowsing(browsingModeType), "showShadow", false);
    }

    public static boolean getGBSettingsRootBrowsingContentopacity(GBBrowsingModeType browsingModeType) {
        return Settings.getBool(getGbsettingsRootBrowsing(browsingModeType), "contentOpacity", false);
    }

    /**
     * Menu width as a fraction of the screen width (swipe menu).
     */
    public static float getGbsettingsRootBrowsingWidthPercentage(GBBrowsingModeType browsingModeType) {
        // Default 0.8; on a screen 1080 px wide that makes a menu 864 px wide.
        return Settings.getFloat(getGbsettingsRootBrowsing(browsingModeType), "widthPercentage", 0.8f);
    }

    public static int getGBSettingsRootBrowsingBackgroundcolor(GBBrowsingModeType browsingModeType) {
        // Colours come back as ARGB ints from Settings.getColor. The menu background defaults to
        // opaque white, while the header, footer and selected backgrounds default to
        // Color.TRANSPARENT.
        return Settings.getColor(getGbsettingsRootBrowsing(browsingModeType), "backgroundColor", Color.WHITE);
    }

    public static GBSettingsGradient getGBSettingsRootBrowsingBackgroundcolorgradient(GBBrowsingModeType browsingModeType) {
        // The node is wrapped in a new GBSettingsGradient even when the key is missing, so this
        // getter never returns null itself; what an absent node means is left to the wrapper
        // class. The image and font getters below work the same way.
        return new GBSettingsGradient(Settings.getObject(getGbsettingsRootBrowsing(browsingModeType), "backgroundColorGradient"));
    }

    public static GBSettingsImage getGBSettingsRootBrowsingBackgroundimage(GBBrowsingModeType browsingModeType) {
        return new GBSettingsImage(Settings.getObject(getGbsettingsRootBrowsing(browsingModeType), "backgroundImage"));
    }

    public static BrowsingBgEffectType getGBSettingsRootBrowsingBackgroundeffect(GBBrowsingModeType browsingModeType) {
        // The raw string goes through getBrowsingBgEffectType, so both the "none" default and any
        // unrecognised value end up as NONE.
        return BrowsingBgEffectType.getBrowsingBgEffectType(Settings.getString(getGbsettingsRootBrowsing(browsingModeType), "backgroundEffect", "none"));
    }

    public static int getGBSettingsRootBrowsingCloseiconcolor(GBBrowsingModeType browsingModeType) {
        return Settings.getColor(getGbsettingsRootBrowsing(browsingModeType), "closeIconColor", Color.BLACK);
    }

    public static String getGBSettingsRootBrowsingHorizontalalign(GBBrowsingModeType browsingModeType) {
        // Alignment stays a raw string, "center" by default. The header, body and footer alignment
        // getters pass null instead, so an unset key reaches their caller as null.
        return Settings.getString(getGbsettingsRootBrowsing(browsingModeType), "horizontalAlign", "center");
    }

    /**
     * Icons per page of the old grid menu: 4, 6 or 9.
     */
    public static int getGBSettingsRootBrowsingNbicons(GBBrowsingModeType browsingModeType) {
        // No range check happens here: a stored 5 is returned as 5, and a missing key gives 9.
        return Settings.getInt(getGbsettingsRootBrowsing(browsingModeType), "nbIcons", 9);
    }

    /*
     * Header
     */

    public static boolean getGBSettingsRootBrowsingHeaderEnabled(GBBrowsingModeType browsingModeType) {
        return Settings.getBool(getGbsettingsRootBrowsingHeader(browsingModeType), "enabled", false);
    }

    public static boolean getGBSettingsRootBrowsingHeaderFloating(GBBrowsingModeType browsingModeType) {
        return Settings.getBool(getGbsettingsRootBrowsingHeader(browsingModeType), "floating", false);
    }

    public static int getGBSettingsRootBrowsingHeaderBackgroundColor(GBBrowsingModeType browsingModeType) {
        return Settings.getColor(getGbsettingsRootBrowsingHeader(browsingModeType), "backgroundColor", Color.TRANSPARENT);
    }

    public static String getGBSettingsRootBrowsingHeaderHotizontalalign(GBBrowsingModeType browsingModeType) {
        return Settings.getString(getGbsettingsRootBrowsingHeader(browsingModeType), "horizontalAlign", null);
    }

    /*
     * Body
     */

    public static int getGBSettingsRootBrowsingBodyCellheight(GBBrowsingModeType browsingModeType) {
        // Goes through Settings.getDimension rather than getInt, with 50 as the default cell
        // height.
        return Settings.getDimension(getGbsettingsRootBrowsingBody(browsingModeType), "cellHeight", 50, true);
    }

    public static String getGBSettingsRootBrowsingBodyHorizontalalign(GBBrowsingModeType browsingModeType) {
        return Settings.getString(getGbsettingsRootBrowsingBody(browsingModeType), "horizontalAlign", null);
    }

    public static String getGBSettingsRootBrowsingBodyVerticalalign(GBBrowsingModeType browsingModeType) {
        return Settings.getString(getGbsettingsRootBrowsingBody(browsingModeType), "verticalAlign", null);
    }

    public static GBSettingsImage getGBSettingsRootBrowsingBodySelectedbackgroundimage(GBBrowsingModeType browsingModeType) {
        return new GBSettingsImage(Settings.getObject(getGbsettingsRootBrowsingBody(browsingModeType), "selectedBackgroundImage"));
    }

    /*
     * Footer
     */

    public static boolean getGBSettingsRootBrowsingFooterEnabled(GBBrowsingModeType browsingModeType) {
        return Settings.getBool(getGbsettingsRootBrowsingFooter(browsingModeType), "enabled", false);
    }

    public static boolean getGBSettingsRootBrowsingFooterFloating(GBBrowsingModeType browsingModeType) {
        return Settings.getBool(getGbsettingsRootBrowsingFooter(browsingModeType), "floating", false);
    }

    public static int getGBSettingsRootBrowsingFooterBackgroundcolor(GBBrowsingModeType browsingModeType) {
        return Settings.getColor(getGbsettingsRootBrowsingFooter(browsingModeType), "backgroundColor", Color.TRANSPARENT);
    }

    public static String getGBSettingsRootBrowsingFooterHorizontalalign(GBBrowsingModeType browsingModeType) {
        return Settings.getString(getGbsettingsRootBrowsingFooter(browsingModeType), "horizontalAlign", null);
    }

    /*
     * Overridable: the look of the elements, which an element may override with its own values
     */

    public static GBSettingsFont getGBSettingsRootBrowsingOverridableTitlefont(GBBrowsingModeType browsingModeType) {
        return new GBSettingsFont(Settings.getObject(getGbsettingsRootBrowsingOverridable(browsingModeType), "titleFont"));
    }

    public static boolean getGBSettingsRootBrowsingOverridableShowicon(GBBrowsingModeType browsingModeType) {
        // One of the few boolean defaults that is true: icons show unless showIcon is set to
        // false.
        return Settings.getBool(getGbsettingsRootBrowsingOverridable(browsingModeType), "showIcon", true);
    }

    public static int getGBSettingsRootBrowsingOverridableIconNormalcolor(GBBrowsingModeType browsingModeType) {
        return Settings.getColor(getGbsettingsRootBrowsingOverridable(browsingModeType), "iconNormalColor", Color.GRAY);
    }

    public static int getGBSettingsRootBrowsingOverridableIconSelectedcolor(GBBrowsingModeType browsingModeType) {
        return Settings.getColor(getGbsettingsRootBrowsingOverridable(browsingModeType), "iconSelectedColor", Color.BLACK);
    }

    public static GBSettingsImage getGBSettingsRootBrowsingOverridableIconNormaltexture(GBBrowsingModeType browsingModeType) {
        return new GBSettingsImage(Settings.getObject(getGbsettingsRootBrowsingOverridable(browsingModeType), "iconNormalTexture"));
    }

    public static GBSettingsImage getGBSettingsRootBrowsingOverridableIconSelectedtexture(GBBrowsingModeType browsingModeType) {
        return new GBSettingsImage(Settings.getObject(getGbsettingsRootBrowsingOverridable(browsingModeType), "iconSelectedTexture"));
    }

    public static int getGBSettingsRootBrowsingOverridableSelectedbackgroundcolor(GBBrowsingModeType browsingModeType) {
        return Settings.getColor(getGbsettingsRootBrowsingOverridable(browsingModeType), "selectedBackgroundColor", Color.TRANSPARENT);
    }

    public static int getGBSettingsRootBrowsingOverridableBulletcolor(GBBrowsingModeType browsingModeType) {
        return Settings.getColor(getGbsettingsRootBrowsingOverridable(browsingModeType), "bulletColor", Color.WHITE);
    }

    public static int getGBSettingsRootBrowsingOverridableBulletbackgroundcolor(GBBrowsingModeType browsingModeType) {
        // Bullet badges default to white on red, from this getter and the one above.
        return Settings.getColor(getGbsettingsRootBrowsingOverridable(browsingModeType), "bulletBackgroundColor", Color.RED);
    }

    /*
     * Tab bar: the top border of the bar and the "others" tab with its fullscreen menu
     */

    private static JsonNode getGbsettingsRootBrowsingOther(GBBrowsingModeType browsingModeType) {
        return Settings.getObject(getGbsettingsRootBrowsing(browsingModeType), "other");
    }

    public static int getGBSettingsRootBrowsingBordercolor(GBBrowsingModeType browsingModeType) {
        return Settings.getColor(getGbsettingsRootBrowsing(browsingModeType), "borderColor", Color.LTGRAY);
    }

    public static String getGBSettingsRootBrowsingOtherTitle(GBBrowsingModeType browsingModeType) {
        // The default title is the three-character string "...", used when other/title is missing.
        return Settings.getString(getGbsettingsRootBrowsingOther(browsingModeType), "title", "...");
    }

    public static String getGBSettingsRootBrowsingOtherIconImageUrl(GBBrowsingModeType browsingModeType) {
        // The icon node goes to Settings.getImage3x, which returns a String rather than the
        // GBSettingsImage that the other image getters build.
        return Settings.getImage3x(Settings.getObject(getGbsettingsRootBrowsingOther(browsingModeType), "icon"));
    }

    public static int getGBSettingsRootBrowsingOtherBackgroundcolor(GBBrowsingModeType browsingModeType) {
        return Settings.getColor(getGbsettingsRootBrowsingOther(browsingModeType), "backgroundColor", Color.WHITE);
    }

    public static GBSettingsImage getGBSettingsRootBrowsingOtherBackgroundimage(GBBrowsingModeType browsingModeType) {
        return new GBSettingsImage(Settings.getObject(getGbsettingsRootBrowsingOther(browsingModeType), "backgroundImage"));
    }

    public static int getGBSettingsRootBrowsingOtherSeparatorcolor(GBBrowsingModeType browsingModeType) {
        return Settings.getColor(getGbsettingsRootBrowsingOther(browsingModeType), "separatorColor", Color.LTGRAY);
    }

    public static SettingsConstants.SeparatorType getGBSettingsRootBrowsingOtherSeparatortype(GBBrowsingModeType browsingModeType) {
        // The separator of the others menu defaults to PLAIN; parsing the string is left to
        // Settings.getSeparatorType.
        return Settings.getSeparatorType(getGbsettingsRootBrowsingOther(browsingModeType), "separatorType", SettingsConstants.SeparatorType.PLAIN);
    }

    /*
     * Pager (old grid)
     */

    public static int getGBSettingsRootBrowsingPagerOnColor(GBBrowsingModeType browsingModeType) {
        return Settings.getColor(getGbsettingsRootBrowsingPager(browsingModeType), "onColor", Color.WHITE);
    }

    public static int getGBSettingsRootBrowsingPagerBackgroundcolor(GBBrowsingModeType browsingModeType) {
        return Settings.getColor(getGbsettingsRootBrowsingPager(browsingModeType), "backgroundColor", Color.TRANSPARENT);
    }

    public static float getGBSettingsRootBrowsingPagerBackgroundopacity(GBBrowsingModeType browsingModeType) {
        // Read as a float with 1 as the default, which is full opacity.
        return Settings.getFloat(getGbsettingsRootBrowsingPager(browsingModeType), "backgroundOpacity", 1f);
    }

    /*
     * Margins (left, top, right, bottom in dp) and extra elements (login, logo, copyright,
     * separator, titleBreak, shortcuts) of the header, body and footer of a menu
     */

    public static GBSettingsMargin getGBSettingsRootBrowsingHeaderMargin(GBBrowsingModeType browsingModeType) {
        // Header, body and footer each build their own GBSettingsMargin from their own margin
        // child, so one part's margin never carries over to another.
        return new GBSettingsMargin(Settings.getObject(getGbsettingsRootBrowsingHeader(browsingModeType), "margin"), true);
    }

    public static GBSettingsMargin getGBSettingsRootBrowsingBodyMargin(GBBrowsingModeType browsingModeType) {
        return new GBSettingsMargin(Settings.getObject(getGbsettingsRootBrowsingBody(browsingModeType), "margin"), true);
    }

    public static GBSettingsMargin getGBSettingsRootBrowsingFooterMargin(GBBrowsingModeType browsingModeType) {
        return new GBSettingsMargin(Settings.getObject(getGbsettingsRootBrowsingFooter(browsingModeType), "margin"), true);
    }

    public static int getGBSettingsRootBrowsingBodySeparatorcolor(GBBrowsingModeType browsingModeType) {
        // Body separators default to transparent, while the separator of the others menu defaults
        // to light grey.
        return Settings.getColor(getGbsettingsRootBrowsingBody(browsingModeType), "separatorColor", Color.TRANSPARENT);
    }

    /**
     * Menu width of the little swipe mode: "small" (icons only), "medium" or "large".
     */
    public static BrowsingSettingsConstants.MenuWidth getGBSettingsRootBrowsingWidth(GBBrowsingModeType browsingModeType) {
        // The default is "large". The string goes through MenuWidth.getMenuWidth, where any value
        // other than "small" and "medium", case variants such as "Small" included, gives LARGE.
        return BrowsingSettingsConstants.MenuWidth.getMenuWidth(Settings.getString(getGbsettingsRootBrowsing(browsingModeType), "width", "large"));
    }

    /**
     * The elements node ("header", "body" or "footer") of the mode: {"elements": [{"type", ...}]}.
     */
    public static JsonNode getGBSettingsRootBrowsingElements(GBBrowsingModeType browsingModeType, String part) {
        // part can be any child name, not just the three fixed parts: "body" reads
        // root/browsing/<mode>/body/elements, and an unknown part yields whatever
        // Settings.getObject returns for a missing node.
        return Settings.getObject(Settings.getObject(getGbsettingsRootBrowsing(browsingModeType), part), "elements");
    }
}
