package com.obvizo.v2.core.data.models;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * An icon given as a settings image with its tint colour, read from a node such as
 * {"image": {"imageUrl": "..."}, "color": "#000000"}. Black when no colour is given.
 */
public class GBIconImage implements Serializable {

    private static final String JSON_IMAGE = "image";
    private static final String JSON_COLOR = "color";

    private final GBSettingsImage image;
    private final int color;

    public GBIconImage(JsonNode node) {
        // The image is built even when the node has no "image", so getImage never returns null.
        image = new GBSettingsImage(Settings.getObject(node, JSON_IMAGE));
        // Black when "color" is missing.
        color = Settings.getColor(node, JSON_COLOR, Color.BLACK);
    }

    public GBSettingsImage getImage() {
        return image;
    }

    public int getColor() {
        return color;
    }
}
