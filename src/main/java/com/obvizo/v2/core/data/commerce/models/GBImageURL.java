package com.obvizo.v2.core.data.commerce.models;

import com.obvizo.v2.CommonConstants;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One commerce image in its sizes: {"original", "large", "medium", "small"} urls. A null JSON
 * leaves every size null.
 */
public class GBImageURL implements Serializable {

    private static final long serialVersionUID = 6873059281247003116L;

    public String original;
    public String large;
    public String medium;
    public String small;

    public GBImageURL(JSONObject json) {
        if (json != null) {
            original = optString(json, "original");
            large = optString(json, "large");
            medium = optString(json, "medium");
            small = optString(json, "small");
        }
    }

    private static String optString(JSONObject json, String key) {
        // On JSON null, optString alone would give the text "null". The isNull check keeps it a
        // Java null, like a missing key.
        return json.isNull(key) ? null : json.optString(key, null);
    }

    /**
     * The url of the size that fits the screen part: full width takes the large one, half the
     * medium one, a quarter the small one. A missing size gives "".
     */
    public String getImageUrl(CommonConstants.ImageSize size) {
        String url;
        switch (size) {
            case ORIGINAL:
                url = original;
                break;
            case FULLSCREEN_WIDTH:
                url = large;
                break;
            case HALFSCREEN_WIDTH:
                url = medium;
                break;
            case QUARTERSCREEN_WIDTH:
            // Any size not listed falls back to the small url, like a quarter screen.
            default:
                url = small;
                break;
        }
        // Callers always get "" rather than null for a size the JSON did not give.
        return url != null ? url : "";
    }
}
