/*
 * Holds the colour and height of a separator line, both read once from its settings node in the
 * constructor. It carries no link to open.
 */
package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.data.Settings;

/**
 * A line between menu elements ({"type": "separator", "color", "height"}), height in pixels.
 */
public class GBBaseBrowsingElementSeparator extends GBBaseBrowsingElementItem {

    private final int mColor;
    private final int mHeight;

    public GBBaseBrowsingElementSeparator(String elementId, BrowsingElementLocation location, GBLinkNavigation linkNavigation, JsonNode node) {
        super(elementId, ElementItemType.GBELEMENT_SEPARATOR, location, linkNavigation);
        // Defaults are light grey for the colour and 1 for the height when these keys are absent.
        mColor = Settings.getColor(node, "color", Color.LTGRAY);
        mHeight = Settings.getDimension(node, "height", 1, true);
    }

    public int getColor() {
        return mColor;
    }

    public int getHeight() {
        return mHeight;
    }
}
