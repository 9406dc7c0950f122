/*
 * Turns a settings shadow node into a mutable value whose getters
 * GBUISettingsHelper.buildGBUIShadow copies into a GBUIShadow. The JSON constructor starts from
 * the field defaults and overwrites each one from the node. The position and type strings go
 * through two case-insensitive enum lookups that fall back to the current default. The no-argument
 * constructor keeps every default: a disabled black shadow with zero blur, zero opacity and a 0,0
 * offset.
 */
package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.gbuikit.styles.GBUIShadow;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A shadow of the settings, read from a node such as {"enabled": "1", "position": "external",
 * "type": "custom", "blur": 3, "color": "#000000", "opacity": 0.2, "offset": {"x": 0, "y": 1}}.
 * "position" and "type" name a GBUIShadow.ShadowPosition and a GBUIShadow.ShadowLevels constant
 * (any case). A shadow is enabled only when its node says so; a null node gives no shadow.
 */
public class GBSettingsShadow implements Serializable {

    private static final String JSON_ENABLED = "enabled";
    private static final String JSON_POSITION = "position";
    private static final String JSON_TYPE = "type";
    private static final String JSON_BLUR = "blur";
    private static final String JSON_COLOR = "color";
    private static final String JSON_OPACITY = "opacity";
    private static final String JSON_OFFSET = "offset";

    private boolean enabled;
    /**
     * These defaults stay when the node has no "position" or "type", or names no constant.
     */
    private GBUIShadow.ShadowPosition position = GBUIShadow.ShadowPosition.EXTERNAL;
    private GBUIShadow.ShadowLevels type = GBUIShadow.ShadowLevels.CUSTOM;
    private int blur;
    private int color = Color.BLACK;
    private float opacity;
    private GBSettingsOffset offset = new GBSettingsOffset();

    public GBSettingsShadow() {
    }

    public GBSettingsShadow(JsonNode node) {
        if (node != null) {
            enabled = Settings.getBool(node, JSON_ENABLED, false);
            // The field's own initial value is the fallback, so an absent or unmatched name keeps
            // EXTERNAL or CUSTOM; "External" matches EXTERNAL through equalsIgnoreCase.
            position = getPosition(Settings.getString(node, JSON_POSITION, null), position);
            type = getLevel(Settings.getString(node, JSON_TYPE, null), type);
            blur = Settings.getInt(node, JSON_BLUR, 0);
            // Black stays when the node has no usable colour.
            color = Settings.getColor(node, JSON_COLOR, color);
            opacity = Settings.getFloat(node, JSON_OPACITY, 0f);
            JsonNode offsetNode = Settings.getObject(node, JSON_OFFSET);
            // Without an "offset" object, the 0,0 offset from the field initialiser is kept.
            if (offsetNode != null) {
                offset = new GBSettingsOffset(offsetNode);
            }
        }
    }

    /**
     * Scans the constants instead of calling valueOf, which is case-sensitive and throws on an
     * unknown name; null or no match returns defaultValue.
     */
    private static GBUIShadow.ShadowPosition getPosition(String name, GBUIShadow.ShadowPosition defaultValue) {
        if (name != null) {
            for (GBUIShadow.ShadowPosition value : GBUIShadow.ShadowPosition.values()) {
                if (value.name().equalsIgnoreCase(name)) {
                    return value;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Same lookup as getPosition, for the shadow level.
     */
    private static GBUIShadow.ShadowLevels getLevel(String name, GBUIShadow.ShadowLevels defaultValue) {
        if (name != null) {
            for (GBUIShadow.ShadowLevels value : GBUIShadow.ShadowLevels.values()) {
                if (value.name().equalsIgnoreCase(name)) {
                    return value;
                }
            }
        }
        return defaultValue;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public GBUIShadow.ShadowPosition getPosition() {
        return position;
    }

    public void setPosition(GBUIShadow.ShadowPosition position) {
        this.position = position;
    }

    public GBUIShadow.ShadowLevels getType() {
        return type;
    }

    public void setType(GBUIShadow.ShadowLevels type) {
        this.type = type;
    }

    public int getBlur() {
        return blur;
    }

    public void setBlur(int blur) {
        this.blur = blur;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public GBSettingsOffset getOffset() {
        return offset;
    }

    public void setOffset(GBSettingsOffset offset) {
        this.offset = offset;
    }
}
