/*
 * Builds a row of shortcut links from the "links" array of its settings node. Each entry becomes
 * an ElementShortcutLink with its own id, title, icon and navigation. The font and icon colour are
 * read once and shared by all entries. The row's own link, null from the factory, is not what a
 * tap opens, since each entry carries its own link.
 */
package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of small links ({"type": "shortcuts", "titleFont", "iconColor", "links": [{"title",
 * "icon": {image}, "link": {link navigation}}]}); each tap opens that link.
 */
public class GBBaseBrowsingElementShortcuts extends GBBaseBrowsingElementItem {

    /**
     * One link of the row; given to the click listener as an element of its own.
     */
    public static class ElementShortcutLink extends GBBaseBrowsingElementItem {
        private final String mTitle;
        private final GBSettingsImage mIcon;

        public ElementShortcutLink(String elementId, BrowsingElementLocation location, JsonNode node) {
            // Uses the same GBELEMENT_SHORTCUTS type as the row, so the type alone doesn't tell
            // the row apart from one of its entries.
            super(elementId, ElementItemType.GBELEMENT_SHORTCUTS, location, new GBLinkNavigation(Settings.getObject(node, "link")));
            mTitle = Settings.getString(node, "title", "");
            mIcon = new GBSettingsImage(Settings.getObject(node, "icon"));
        }

        public String getTitle() {
            return mTitle;
        }

        public GBSettingsImage getIcon() {
            return mIcon;
        }
    }

    private final GBSettingsFont mTitleFont;
    private final int mIconColor;
    private final List<ElementShortcutLink> mListLinks = new ArrayList<>();

    public GBBaseBrowsingElementShortcuts(String elementId, BrowsingElementLocation location, GBLinkNavigation linkNavigation, JsonNode node) {
        super(elementId, ElementItemType.GBELEMENT_SHORTCUTS, location, linkNavigation);
        mTitleFont = new GBSettingsFont(Settings.getObject(node, "titleFont"));
        mIconColor = Settings.getColor(node, "iconColor", Color.BLACK);
        JsonNode links = Settings.getObject(node, "links");
        // A missing "links" gives an empty row. Entry ids add the index to the row's id, e.g.
        // "footer_1_0" and "footer_1_1" for the two links of element "footer_1".
        for (int i = 0; links != null && i < links.size(); i++) {
            mListLinks.add(new ElementShortcutLink(elementId + "_" + i, location, links.get(i)));
        }
    }

    public GBSettingsFont getTitleFont() {
        return mTitleFont;
    }

    public int getIconColor() {
        return mIconColor;
    }

    public List<ElementShortcutLink> getListLinks() {
        // Returns the held list itself, not a copy.
        return mListLinks;
    }
}
