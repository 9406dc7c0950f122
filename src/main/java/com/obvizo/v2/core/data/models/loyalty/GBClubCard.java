/*
 * Reads a club card level from its JSON object into final string fields, each taken through
 * GBReward.optString so that a missing key or a JSON null gives null instead of the text "null".
 */
package com.obvizo.v2.core.data.models.loyalty;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A club card level of the loyalty program: {"name", "benefits", "notaBene", "bgColor" ("#RRGGBB"),
 * "bgImage" (url), "font" (font family), "fontColor" ("#RRGGBB")}.
 */
public class GBClubCard implements Serializable {

    /**
     * Serialization of GBUserClubCard writes these cards too; changing this value makes earlier
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 8391946431196520627L;

    private final String name;
    private final String benefits;
    private final String notaBene;
    private final String bgColor;
    private final String bgImage;
    private final String font;
    private final String fontColor;

    public GBClubCard(JSONObject json) {
        name = GBReward.optString(json, "name");
        benefits = GBReward.optString(json, "benefits");
        notaBene = GBReward.optString(json, "notaBene");
        // Kept as the raw string; no colour is parsed here, so a malformed value only shows up
        // where it is used.
        bgColor = GBReward.optString(json, "bgColor");
        bgImage = GBReward.optString(json, "bgImage");
        font = GBReward.optString(json, "font");
        fontColor = GBReward.optString(json, "fontColor");
    }

    public String getName() {
        return name;
    }

    public String getBenefits() {
        return benefits;
    }

    public String getNotaBene() {
        return notaBene;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getFont() {
        return font;
    }

    public String getFontColor() {
        return fontColor;
    }
}
