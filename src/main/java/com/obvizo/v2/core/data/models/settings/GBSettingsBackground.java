package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A background of the settings: a colour, a selected colour, a gradient and an image, read from
 * a node such as {"color": "#FFFFFF", "selectedColor": "#EEEEEE", "colorGradient": {...},
 * "image": {...}}. A colour of 0 means none.
 */
public class GBSettingsBackground implements Serializable {

    private static final String JSON_COLOR = "color";
    private static final String JSON_SELECTED_COLOR = "selectedColor";
    private static final String JSON_COLOR_GRADIENT = "colorGradient";
    private static final String JSON_IMAGE = "image";

    private int color;
    private int selectedColor;
    /**
     * Default gradient and image, so a background built with no node never has null ones.
     */
    private GBSettingsGradient gradient = new GBSettingsGradient();
    private GBSettingsImage image = new GBSettingsImage();

    public GBSettingsBackground() {
    }

    public GBSettingsBackground(JsonNode node) {
        // An empty fallback: colours 0 (none), with a default gradient and image.
        this(node, new GBSettingsBackground());
    }

    /**
     * Keys missing from the node keep the fallback's values (its gradient and image objects are
     * shared, not copied).
     */
    public GBSettingsBackground(JsonNode node, GBSettingsBackground fallbackBackground) {
        color = Settings.getColor(node, JSON_COLOR, fallbackBackground.color);
        selectedColor = Settings.getColor(node, JSON_SELECTED_COLOR, fallbackBackground.selectedColor);
        JsonNode gradientNode = Settings.getObject(node, JSON_COLOR_GRADIENT);
        // The fallback's object is shared, so changing this gradient also changes the fallback's.
        gradient = gradientNode != null ? new GBSettingsGradient(gradientNode) : fallbackBackground.gradient;
        JsonNode imageNode = Settings.getObject(node, JSON_IMAGE);
        image = imageNode != null ? new GBSettingsImage(imageNode) : fallbackBackground.image;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public GBSettingsGradient getGradient() {
        return gradient;
    }

    /**
     * Replaces only this background's reference; a fallback that shared the old image keeps it.
     */
    public void setImage(GBSettingsImage image) {
        this.image = image;
    }
}
