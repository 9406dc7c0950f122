package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

/**
 * The logo of a menu ({"type": "logo", "image": {image}, "showTitle", "title", "titleFont", "link",
 * "colorGradient"}): the title is shown instead of the image when showTitle is on; a tap opens the link
 * (default: the first section).
 */
public class GBBaseBrowsingElementLogo extends GBBaseBrowsingElementItem {

    /**
     * The raw node is kept, and each getter reads it again, so every call builds new image, font
     * and gradient objects.
     */
    private final JsonNode mNode;

    public GBBaseBrowsingElementLogo(String elementId, BrowsingElementLocation location, GBLinkNavigation linkNavigation, JsonNode node) {
        super(elementId, ElementItemType.GBELEMENT_LOGO, location, linkNavigation);
        mNode = node;
    }

    public GBSettingsImage getImage() {
        return new GBSettingsImage(Settings.getObject(mNode, "image"));
    }

    public boolean isShowTitle() {
        // Off by default, so the image is shown unless showTitle is set.
        return Settings.getBool(mNode, "showTitle", false);
    }

    public String getTitle() {
        // Empty string when the node has no title.
        return Settings.getString(mNode, "title", "");
    }

    public String getTitleText() {
        // Same value as getTitle.
        return getTitle();
    }

    public GBSettingsFont getTitleFont() {
        return new GBSettingsFont(Settings.getObject(mNode, "titleFont"));
    }

    public GBSettingsGradient getColorGradient() {
        return new GBSettingsGradient(Settings.getObject(mNode, "colorGradient"));
    }
}
