/*
 * Wraps a title-break JSON node and reads its title, font, background colour and cell height from
 * that node on every getter call, with nothing cached.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * A heading between the links of the swipe menu ({"type": "titleBreak", "title", "titleFont",
 * "backgroundColor", "cellHeight"}).
 */
public class SwipeBrowsingElementTitleBreak extends GBBaseBrowsingElementItem {

    /**
     * The only state; each getter looks its key up in this node again.
     */
    private final JsonNode mNode;

    public SwipeBrowsingElementTitleBreak(String elementId, BrowsingElementLocation location, GBLinkNavigation linkNavigation, JsonNode node) {
        super(elementId, ElementItemType.GBELEMENT_TITLEBREAK, location, linkNavigation);
        mNode = node;
    }

    public String getTitle() {
        // The title falls back to an empty string.
        return Settings.getString(mNode, "title", "");
    }

    public GBSettingsFont getTitleFont() {
        // Builds a new font object on each call.
        return new GBSettingsFont(Settings.getObject(mNode, "titleFont"));
    }

    public int getBackgroundColor() {
        // The background falls back to transparent.
        return Settings.getColor(mNode, "backgroundColor", Color.TRANSPARENT);
    }

    public int getCellHeight() {
        // The cell height falls back to 40.
        return Settings.getDimension(mNode, "cellHeight", 40, true);
    }
}
