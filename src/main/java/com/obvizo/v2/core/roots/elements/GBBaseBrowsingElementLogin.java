package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

/**
 * The login element of a menu ({"type": "login", "title", "color", "icon": {image}}): the user's
 * name and photo once logged in, else its title and icon; a tap opens the profile section.
 */
public class GBBaseBrowsingElementLogin extends GBBaseBrowsingElementItem {

    private final String mTitle;
    private final int mColor;
    private final GBSettingsImage mIcon;

    /**
     * The type is always GBELEMENT_LOGIN. The title defaults to "Login" and the colour to black.
     * The icon is built straight from the "icon" node, not from a nested "image" node as for
     * classic links.
     */
    public GBBaseBrowsingElementLogin(String elementId, BrowsingElementLocation location, GBLinkNavigation linkNavigation, JsonNode node) {
        super(elementId, ElementItemType.GBELEMENT_LOGIN, location, linkNavigation);
        mTitle = Settings.getString(node, "title", "Login");
        mColor = Settings.getColor(node, "color", Color.BLACK);
        mIcon = new GBSettingsImage(Settings.getObject(node, "icon"));
    }

    public String getTitle() {
        return mTitle;
    }

    public int getColor() {
        return mColor;
    }

    public GBSettingsImage getIcon() {
        return mIcon;
    }
}
