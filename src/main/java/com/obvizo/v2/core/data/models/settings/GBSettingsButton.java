package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.io.Serializable;

/**
 * A button of the settings, read from a node such as {"title": "OK", "titleFont": {...},
 * "background": {...}, "borderColor": "#000000", "selectedBorderColor": "#FF0000",
 * "style": "squarerounded" | "square" | "rounded", "uppercase": "1", "display": "1"}.
 * A button built from no node (or an empty one) is not valid: callers then use the level buttons
 * of the app settings instead.
 */
public class GBSettingsButton implements Serializable {

    private static final String JSON_TITLE = "title";
    private static final String JSON_TITLE_FONT = "titleFont";
    private static final String JSON_BACKGROUND = "background";
    private static final String JSON_BORDER_COLOR = "borderColor";
    private static final String JSON_SELECTED_BORDER_COLOR = "selectedBorderColor";
    private static final String JSON_STYLE = "style";
    private static final String JSON_UPPERCASE = "uppercase";
    private static final String JSON_DISPLAY = "display";

    /**
     * Stays true for a button from the no-argument constructor, which has no node.
     */
    private boolean jsonNull = true;
    private boolean settingsValid;
    private String title;
    private GBSettingsFont titleFont = new GBSettingsFont();
    private GBSettingsBackground background = new GBSettingsBackground();
    private int borderColor;
    private int selectedBorderColor;
    private SettingsConstants.ButtonStyleV2 style = SettingsConstants.ButtonStyleV2.SQUARE_ROUNDED;
    private boolean uppercase;
    private boolean display = true;

    public GBSettingsButton() {
    }

    public GBSettingsButton(JsonNode node) {
        // A JSON null literal counts as no node, just like a Java null.
        jsonNull = node == null || node.isNull();
        // Built outside the null check. So a button with no node still gets a title font filled
        // from the font defaults, not the bare font the field starts with.
        titleFont = new GBSettingsFont(Settings.getObject(node, JSON_TITLE_FONT));
        if (!jsonNull) {
            // An empty object {} is not null but gives no settings, so the button stays not valid
            // and callers fall back to the level buttons.
            settingsValid = node.size() > 0;
            title = Settings.getString(node, JSON_TITLE, null);
            background = new GBSettingsBackground(Settings.getObject(node, JSON_BACKGROUND));
            borderColor = Settings.getColor(node, JSON_BORDER_COLOR, 0);
            selectedBorderColor = Settings.getColor(node, JSON_SELECTED_BORDER_COLOR, 0);
            style = Settings.getButtonstyleV2(Settings.getString(node, JSON_STYLE, null));
            uppercase = Settings.getBool(node, JSON_UPPERCASE, false);
            // Shown unless the node says otherwise. The field's own default of true also keeps a
            // button with no node shown.
            display = Settings.getBool(node, JSON_DISPLAY, true);
        }
    }

    /**
     * True when the button was built from no node at all.
     */
    public boolean isJsonNull() {
        return jsonNull;
    }

    /**
     * True when the node gave the button some settings.
     */
    public boolean isSettingsValid() {
        return settingsValid;
    }

    public String getTitle() {
        return title;
    }

    public GBSettingsFont getTitleFont() {
        return titleFont;
    }

    /**
     * The colour of the title, which is its font's colour.
     */
    public int getTitleColor() {
        return titleFont.getColor();
    }

    public GBSettingsBackground getBackground() {
        return background;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getSelectedBorderColor() {
        return selectedBorderColor;
    }

    public SettingsConstants.ButtonStyleV2 getStyle() {
        return style;
    }

    public boolean isUppercase() {
        return uppercase;
    }

    public boolean isDisplay() {
        return display;
    }
}
