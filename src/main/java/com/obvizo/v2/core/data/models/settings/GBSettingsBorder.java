package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A border of the settings, read from a node such as {"color": "#CCCCCC", "size": 1}. The size
 * is in dp; a colour of 0 or a size of 0 means no border.
 */
public class GBSettingsBorder implements Serializable {

    /**
     * A missing color key leaves 0, which the class treats as no border.
     */
    private static final String JSON_COLOR = "color";
    private static final String JSON_SIZE = "size";

    private int color;
    private int size;

    public GBSettingsBorder() {
    }

    public GBSettingsBorder(JsonNode node) {
        color = Settings.getColor(node, JSON_COLOR, 0);
        // A size of 0, also the value when the key is missing, means no border too.
        size = Settings.getInt(node, JSON_SIZE, 0);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }
}
