package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

/**
 * The copyright line of a menu ({"type": "copyright", "text", "titleFont"}).
 */
public class GBBaseBrowsingElementCopyright extends GBBaseBrowsingElementItem {

    private final String mTitle;
    private final GBSettingsFont mTitleFont;

    public GBBaseBrowsingElementCopyright(String elementId, BrowsingElementLocation location, GBLinkNavigation linkNavigation, JsonNode node) {
        super(elementId, ElementItemType.GBELEMENT_COPYRIGHT, location, linkNavigation);
        // An absent "text" gives an empty line, not null.
        mTitle = Settings.getString(node, "text", "");
        // A GBSettingsFont is built even when there is no "titleFont" object.
        mTitleFont = new GBSettingsFont(Settings.getObject(node, "titleFont"));
    }

    public String getTitle() {
        return mTitle;
    }

    public GBSettingsFont getTitleFont() {
        return mTitleFont;
    }
}
