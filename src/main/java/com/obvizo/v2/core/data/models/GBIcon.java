package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * An icon of the app's settings icons, named by its key (e.g. "close", "location"), drawn in a
 * colour (0 for the icon's own colours). DataManager.getSettingsIcon gives its bitmap. Read from
 * a node such as {"key": "search", "color": "#FFFFFF"}.
 */
public class GBIcon implements Serializable {

    private static final String JSON_KEY = "key";
    private static final String JSON_COLOR = "color";

    private String iconKey;
    private int color;

    /**
     * Empty icon with a null key and colour 0, to be filled through the setters.
     */
    public GBIcon() {
    }

    public GBIcon(String iconKey, int color) {
        this.iconKey = iconKey;
        this.color = color;
    }

    /**
     * Key and colour missing from the node are the default icon's.
     */
    public GBIcon(JsonNode node, GBIcon defaultIcon) {
        // defaultIcon must not be null: its key and colour are read even when the node gives both.
        iconKey = Settings.getString(node, JSON_KEY, defaultIcon.iconKey);
        color = Settings.getColor(node, JSON_COLOR, defaultIcon.color);
    }

    public String getIconKey() {
        return iconKey;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
