package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * An x/y offset of the settings in dp, read from a node such as {"x": 0, "y": 2}.
 */
public class GBSettingsOffset implements Serializable {

    private static final String JSON_X = "x";
    private static final String JSON_Y = "y";

    private int x;
    private int y;

    /**
     * A zero offset; GBSettingsShadow starts with it and keeps it when its node has no "offset".
     */
    public GBSettingsOffset() {
    }

    public GBSettingsOffset(JsonNode node) {
        // 0 is the default passed for a missing x or y.
        x = Settings.getInt(node, JSON_X, 0);
        y = Settings.getInt(node, JSON_Y, 0);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
