/*
 * Turns one JSON node of a navbar's toolbar elements into a value object read by the toolbar and
 * bottom-sheet views. The nested enum maps the "type" string to a kind of element. The constructor
 * reads every field once and applies defaults for absent keys. Only the link can be replaced
 * afterwards, through setLinkNavigation.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

/**
 * An element of a navbar's toolbar, read from a node of the section's navBar "elements":
 * {"type": "link" | "profile" | "bag", "title", "titleFont", "icon": {image}, "iconColor", "backgroundColor",
 * "bulletColor", "bulletBackgroundColor", "link": {GBLinkNavigation}}.
 */
public class GBNavbarElement {

    public enum NavbarElementType {
        NAVBAR_ELEMENT_LINK, NAVBAR_ELEMENT_PROFILE, NAVBAR_ELEMENT_BAG;

        /**
         * Matching ignores case, and a null value simply matches nothing. Any string other than
         * the three names gives null, so getType can return null.
         */
        public static NavbarElementType fromValue(String value) {
            if ("profile".equalsIgnoreCase(value)) {
                return NAVBAR_ELEMENT_PROFILE;
            } else if ("bag".equalsIgnoreCase(value)) {
                return NAVBAR_ELEMENT_BAG;
            } else if ("link".equalsIgnoreCase(value)) {
                return NAVBAR_ELEMENT_LINK;
            }
            return null;
        }
    }

    private final NavbarElementType type;
    private final String title;
    private final GBSettingsFont titleFont;
    private final GBSettingsImage icon;
    private final int iconColor;
    private final int backgroundColor;
    private final int bulletColor;
    private final int bulletBackgroundColor;
    private GBLinkNavigation linkNavigation;

    public GBNavbarElement(JsonNode node) {
        // The type is null when "type" is absent or unknown, because the default passed to
        // getString is null.
        type = NavbarElementType.fromValue(Settings.getString(node, "type", null));
        title = Settings.getString(node, "title", "");
        // Unlike icon and link, the font is built from whatever getObject returns, so a missing
        // "titleFont" is handled by GBSettingsFont.
        titleFont = new GBSettingsFont(Settings.getObject(node, "titleFont"));
        JsonNode iconNode = Settings.getObject(node, "icon");
        // The icon is null when the node has no "icon" object.
        icon = iconNode != null ? new GBSettingsImage(iconNode) : null;
        // The defaults are ARGB values with full alpha: a black icon, a white background, and a
        // white bullet on a red bullet background.
        iconColor = Settings.getColor(node, "iconColor", 0xff000000);
        backgroundColor = Settings.getColor(node, "backgroundColor", 0xffffffff);
        bulletColor = Settings.getColor(node, "bulletColor", 0xffffffff);
        bulletBackgroundColor = Settings.getColor(node, "bulletBackgroundColor", 0xffff0000);
        JsonNode linkNode = Settings.getObject(node, "link");
        // This is the only non-final field. It is null without a "link" object and can later be
        // replaced through setLinkNavigation.
        linkNavigation = linkNode != null ? new GBLinkNavigation(linkNode) : null;
    }

    public NavbarElementType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public GBSettingsFont getTitleFont() {
        return titleFont;
    }

    public GBSettingsImage getIcon() {
        return icon;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBulletColor() {
        return bulletColor;
    }

    public int getBulletBackgroundColor() {
        return bulletBackgroundColor;
    }

    public GBLinkNavigation getLinkNavigation() {
        return linkNavigation;
    }

    public void setLinkNavigation(GBLinkNavigation linkNavigation) {
        this.linkNavigation = linkNavigation;
    }
}
