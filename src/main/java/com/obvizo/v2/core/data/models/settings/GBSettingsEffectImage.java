package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * The effect drawn over an image, read from a node such as {"type": "gradient", "colorGradient":
 * {...}, "opacity": {"color": "#000000", "value": 0.4}}. The type is read as Settings.getImageEffect
 * does: "gradient" gives 1, "opacity" gives 2, anything else 0 (no effect).
 */
public class GBSettingsEffectImage implements Serializable {

    private static final String JSON_TYPE = "type";
    private static final String JSON_COLOR_GRADIENT = "colorGradient";
    private static final String JSON_OPACITY = "opacity";

    /**
     * Stays 0, no effect, when there is no node.
     */
    private int type;
    private GBSettingsGradient gradient = new GBSettingsGradient();
    private Opacity opacity = new Opacity();

    public GBSettingsEffectImage() {
    }

    public GBSettingsEffectImage(JsonNode node) {
        // With no node, the gradient and opacity keep their empty defaults.
        if (node != null) {
            type = Settings.getImageEffect(node, JSON_TYPE);
            gradient = new GBSettingsGradient(Settings.getObject(node, JSON_COLOR_GRADIENT));
            opacity = new Opacity(Settings.getObject(node, JSON_OPACITY));
        }
    }

    public int getType() {
        return type;
    }

    public GBSettingsGradient getGradient() {
        return gradient;
    }

    public Opacity getOpacity() {
        return opacity;
    }

    /**
     * A colour and the opacity (0 to 1) it is drawn with; black at 0.4 by default.
     */
    public static class Opacity implements Serializable {

        private static final String JSON_COLOR = "color";
        private static final String JSON_VALUE = "value";

        private int color = Color.BLACK;
        private float value = 0.4f;

        public Opacity() {
        }

        public Opacity(JsonNode node) {
            // The current values are passed as defaults, so each key the node lacks keeps black or
            // 0.4.
            color = Settings.getColor(node, JSON_COLOR, color);
            value = Settings.getFloat(node, JSON_VALUE, value);
        }

        public int getColor() {
            return color;
        }

        public float getValue() {
            return value;
        }
    }
}
