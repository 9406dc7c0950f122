package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A text field of the settings (GBTextField draws it through GBSettingsHelper.buildGBFieldStyle),
 * read from a node such as
 * {"layout": "titleIn" | "titleUp", "size": "small" | "medium" | "large", "shape": {...},
 *  "errorColor": "#D0021B", "font": {...}, "headerTitleFont": {...}, "headerHelperFont": {...},
 *  "background": {...}, "border": {...}, "fontColor": "...", "titleColor": "...",
 *  "helperColor": "...", "shadow": {...}, "iconLeft": {...}, "iconRight": {...},
 *  "focus": {state}, "complete": {state}, "disabled": {state}}.
 * The keys of the node itself are the normal state (see GBSettingsState); each other state
 * starts from the normal one and changes what its own node gives.
 */
public class GBSettingsField implements Serializable {

    public static final String FIELDS_TITLEIN = "titleIn";
    public static final String FIELDS_TITLEUP = "titleUp";

    private static final String JSON_LAYOUT = "layout";
    private static final String JSON_SIZE = "size";
    private static final String JSON_SHAPE = "shape";
    private static final String JSON_ERROR_COLOR = "errorColor";
    private static final String JSON_FONT = "font";
    private static final String JSON_HEADER_TITLE_FONT = "headerTitleFont";
    private static final String JSON_HEADER_HELPER_FONT = "headerHelperFont";
    private static final String JSON_FOCUS = "focus";
    private static final String JSON_COMPLETE = "complete";
    private static final String JSON_DISABLED = "disabled";

    private final String layout;
    /**
     * Not final, unlike the other fields, because setSize can change it after parsing.
     */
    private GBUITextFieldDimension.FieldSize size;
    private final GBSettingsShape shape;
    private final int errorColor;
    private final GBSettingsFont font;
    private final GBSettingsFont headerTitleFont;
    private final GBSettingsFont headerHelperFont;
    private final GBSettingsState normal;
    private final GBSettingsState focus;
    private final GBSettingsState complete;
    private final GBSettingsState disabled;

    public GBSettingsField(JsonNode node) {
        // Only an exact "titleIn" gives titleIn, and case matters here. Any other value, or none,
        // gives titleUp.
        layout = FIELDS_TITLEIN.equals(Settings.getString(node, JSON_LAYOUT, FIELDS_TITLEUP)) ? FIELDS_TITLEIN : FIELDS_TITLEUP;
        // A missing or unknown size gives MEDIUM.
        size = getFieldSize(Settings.getString(node, JSON_SIZE, null));
        shape = new GBSettingsShape(Settings.getObject(node, JSON_SHAPE));
        // Red when the node gives no error colour.
        errorColor = Settings.getColor(node, JSON_ERROR_COLOR, Color.RED);
        font = new GBSettingsFont(Settings.getObject(node, JSON_FONT));
        headerTitleFont = new GBSettingsFont(Settings.getObject(node, JSON_HEADER_TITLE_FONT));
        headerHelperFont = new GBSettingsFont(Settings.getObject(node, JSON_HEADER_HELPER_FONT));
        // The keys of the node itself, not of a child node, make the normal state, which starts
        // from an empty state.
        normal = new GBSettingsState(node, new GBSettingsState());
        // Must come after normal. Focus, complete and disabled each start from it and only change
        // what their own node gives.
        focus = new GBSettingsState(Settings.getObject(node, JSON_FOCUS), normal);
        complete = new GBSettingsState(Settings.getObject(node, JSON_COMPLETE), normal);
        disabled = new GBSettingsState(Settings.getObject(node, JSON_DISABLED), normal);
    }

    /**
     * MEDIUM unless the value names another size (any case).
     */
    private static GBUITextFieldDimension.FieldSize getFieldSize(String value) {
        // The enum name is compared ignoring case, so "Large" matches a size named LARGE.
        if (value != null) {
            for (GBUITextFieldDimension.FieldSize fieldSize : GBUITextFieldDimension.FieldSize.values()) {
                if (fieldSize.name().equalsIgnoreCase(value)) {
                    return fieldSize;
                }
            }
        }
        return GBUITextFieldDimension.FieldSize.MEDIUM;
    }

    public String getLayout() {
        return layout;
    }

    public GBUITextFieldDimension.FieldSize getSize() {
        return size;
    }

    public void setSize(GBUITextFieldDimension.FieldSize size) {
        this.size = size;
    }

    public GBSettingsShape getShape() {
        return shape;
    }

    public int getErrorColor() {
        return errorColor;
    }

    public GBSettingsFont getFont() {
        return font;
    }

    public GBSettingsFont getHeaderTitleFont() {
        return headerTitleFont;
    }

    public GBSettingsFont getHeaderHelperFont() {
        return headerHelperFont;
    }

    /**
     * The normal state, whose background, border and shadow getBackground, getBorder and getShadow
     * give.
     */
    public GBSettingsState getNormal() {
        return normal;
    }

    public GBSettingsState getFocus() {
        return focus;
    }

    public GBSettingsState getComplete() {
        return complete;
    }

    public GBSettingsState getDisabled() {
        return disabled;
    }

    public GBSettingsBackground getBackground() {
        // Only the normal state's background. The other states may have their own, read through
        // getFocus and the other state getters.
        return normal.getBackground();
    }

    public GBSettingsBorder getBorder() {
        return normal.getBorder();
    }

    public GBSettingsShadow getShadow() {
        return normal.getShadow();
    }

    /**
     * Sets the icon keys of the normal state's icons. A state built without icons of its own
     * shares these icon objects, so it shows the same keys.
     */
    public void setIconsKey(String iconLeftKey, String iconRightKey) {
        normal.setIconsKey(iconLeftKey, iconRightKey);
    }
}
