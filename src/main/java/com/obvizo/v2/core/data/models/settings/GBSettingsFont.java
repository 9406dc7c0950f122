package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;
import android.graphics.Typeface;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A font of the settings: colour, selected colour, size (sp), font url and font family name.
 * Read from a font node such as {"color": "#222222", "selectedColor": "#FF0000", "size": 15,
 * "urlFont": "...", "fontType": "sans-serif"} ("localFont" is read when there is no "urlFont").
 * What the font's nodes and fallback font leave unset comes from the settings' "defaultFont", then
 * the code's default values, then a plain readable font; an unset selected colour is the colour.
 */
public class GBSettingsFont implements Serializable {

    private static final String TAG = GBSettingsFont.class.getSimpleName();

    private static final String JSON_COLOR = "color";
    private static final String JSON_SELECTED_COLOR = "selectedColor";
    private static final String JSON_SIZE = "size";
    private static final String JSON_URL_FONT = "urlFont";
    private static final String JSON_LOCAL_FONT = "localFont";
    private static final String JSON_FONT_TYPE = "fontType";
    private static final int PLAIN_COLOR = 0xFF333333;
    private static final int PLAIN_SIZE = 15;

    private int color;
    private int selectedColor;
    private int size;
    private String urlFont;
    private String fontType;

    public GBSettingsFont() {
    }

    public GBSettingsFont(JsonNode node) {
        // With no fallback font, values come from the settings' "defaultFont", then the plain
        // colour and size.
        this(node, null, defaults(null, new GBSettingsFont()));
    }

    /**
     * Every key missing from the node keeps the value of the fallback font; a null node gives a
     * copy of the fallback.
     */
    public GBSettingsFont(JsonNode node, GBSettingsFont fallbackFont) {
        this(node, null, defaults(fallbackFont, new GBSettingsFont()));
    }

    /**
     * Each key is looked up in node first, then in fallbackNode, then taken from defaults.
     */
    private GBSettingsFont(JsonNode node, JsonNode fallbackNode, GBSettingsFont defaults) {
        // Each call runs defaults(), so the settings' "defaultFont" is read again for every font
        // built.
        color = readColor(node, fallbackNode, JSON_COLOR, defaults.color);
        selectedColor = readColor(node, fallbackNode, JSON_SELECTED_COLOR, defaults.selectedColor);
        size = Settings.getInt(node, JSON_SIZE, Settings.getInt(fallbackNode, JSON_SIZE, defaults.size));
        // "urlFont" is tried before "localFont" in the node. Only when both are missing is the
        // fallback node read.
        urlFont = Settings.getString2(node, JSON_URL_FONT, JSON_LOCAL_FONT,
                Settings.getString2(fallbackNode, JSON_URL_FONT, JSON_LOCAL_FONT, defaults.urlFont));
        fontType = Settings.getString(node, JSON_FONT_TYPE,
                Settings.getString(fallbackNode, JSON_FONT_TYPE, defaults.fontType));
    }

    /**
     * The values of the fallback font, else those of the settings' "defaultFont", else the code's
     * values, else the plain ones.
     */
    private static GBSettingsFont defaults(GBSettingsFont fallbackFont, GBSettingsFont codeFont) {
        // A bare code font has colour 0 and size 0, which count as unset here. So it becomes
        // 0xFF333333 at 15.
        codeFont.color = codeFont.color != 0 ? codeFont.color : PLAIN_COLOR;
        codeFont.size = codeFont.size > 0 ? codeFont.size : PLAIN_SIZE;
        // The private constructor does not call defaults(), so this does not recurse. What
        // "defaultFont" lacks comes from codeFont.
        GBSettingsFont font = new GBSettingsFont(Settings.getDefaultfontNode(), null, codeFont);
        // The fallback font wins over both, but only where it is set. A colour of 0, a size of 0
        // or less, or a null string leaves the lower value.
        if (fallbackFont != null) {
            font.color = fallbackFont.color != 0 ? fallbackFont.color : font.color;
            font.selectedColor = fallbackFont.selectedColor != 0 ? fallbackFont.selectedColor : font.selectedColor;
            font.size = fallbackFont.size > 0 ? fallbackFont.size : font.size;
            font.urlFont = fallbackFont.urlFont != null ? fallbackFont.urlFont : font.urlFont;
            font.fontType = fallbackFont.fontType != null ? fallbackFont.fontType : font.fontType;
        }
        return font;
    }

    private static int readColor(JsonNode node, JsonNode fallbackNode, String key, int defaultColor) {
        return Settings.getColor(node, key, Settings.getColor(fallbackNode, key, defaultColor));
    }

    /**
     * A copy that can be changed without touching the original; null gives null.
     */
    public static GBSettingsFont CloneGBSettinsFont(GBSettingsFont font) {
        if (font == null) {
            return null;
        }
        // Every field must be copied here. A field added to the class and left out would be 0 or
        // null in the copy.
        GBSettingsFont clone = new GBSettingsFont();
        clone.color = font.color;
        clone.selectedColor = font.selectedColor;
        clone.size = font.size;
        clone.urlFont = font.urlFont;
        clone.fontType = font.fontType;
        return clone;
    }

    public static Builder Builder() {
        return new Builder(null, null);
    }

    public static Builder Builder(JsonNode node) {
        return new Builder(node, null);
    }

    /**
     * The keys missing from node are read from fallbackNode (e.g. a section font over the app-wide
     * one).
     */
    public static Builder Builder(JsonNode node, JsonNode fallbackNode) {
        return new Builder(node, fallbackNode);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getSelectedColor() {
        // 0 counts as unset, so a font with no selected colour is drawn selected in its own
        // colour.
        return selectedColor != 0 ? selectedColor : color;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUrlFont() {
        return urlFont;
    }

    public void setUrlFont(String urlFont) {
        this.urlFont = urlFont;
    }

    public String getFontType() {
        return fontType;
    }

    public void setFontType(String fontType) {
        this.fontType = fontType;
    }

    /**
     * The typeface of the font url, or the default typeface when there is none.
     */
    public Typeface getTypeFace() {
        return DataManager.instance().getTypeface(urlFont);
    }

    /**
     * Builds a font from nodes with defaults for the values the nodes do not give: a default font
     * object (if any), then the settings' "defaultFont", then the single default values.
     */
    public static class Builder {

        private final JsonNode node;
        private final JsonNode fallbackNode;
        private GBSettingsFont defaultFont;
        private Integer defaultColor;
        private Integer defaultSize;
        private String defaultUrlFont;

        private Builder(JsonNode node, JsonNode fallbackNode) {
            this.node = node;
            this.fallbackNode = fallbackNode;
        }

        public Builder setDefaultColor(int color) {
            defaultColor = color;
            return this;
        }

        /**
         * A colour string such as "#333333"; a string that cannot be parsed is ignored.
         */
        public Builder setDefaultColor(String color) {
            try {
                defaultColor = Color.parseColor(color);
            } catch (Exception e) {
                // The default colour then keeps its earlier value, or stays unset.
                GBLog.v(TAG, "Default color '" + color + "' impossible to parse");
            }
            return this;
        }

        public Builder setDefaultSize(int size) {
            defaultSize = size;
            return this;
        }

        public Builder setDefaultUrlFont(String urlFont) {
            defaultUrlFont = urlFont;
            return this;
        }

        public Builder setDefaultFontObject(GBSettingsFont font) {
            defaultFont = font;
            return this;
        }

        public GBSettingsFont build() {
            // Only the values set on the builder replace the 0 or null of a bare font. defaults()
            // then treats the rest as unset.
            GBSettingsFont defaults = new GBSettingsFont();
            if (defaultColor != null) {
                defaults.color = defaultColor;
            }
            if (defaultSize != null) {
                defaults.size = defaultSize;
            }
            if (defaultUrlFont != null) {
                defaults.urlFont = defaultUrlFont;
            }
            // Builder colour, size and url only apply where the settings' "defaultFont" gives
            // none. The default font object, if set, wins over both.
            return new GBSettingsFont(node, fallbackNode, defaults(defaultFont, defaults));
        }
    }
}
