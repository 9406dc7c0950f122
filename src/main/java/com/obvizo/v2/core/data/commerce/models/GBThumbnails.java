/*
 * Groups the four sized image sets of a media item, each built from the matching key of a JSON
 * object, and picks one of them by display format.
 */
package com.obvizo.v2.core.data.commerce.models;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.data.SettingsConstants;

import java.io.Serializable;

import org.json.JSONObject;

public class GBThumbnails implements Serializable {

    private static final long serialVersionUID = -2422187773672610306L;
    public GBImageURL square;
    public GBImageURL portrait;
    public GBImageURL landscape;
    public GBImageURL originals;

    public GBThumbnails() {

    }

    /**
     * A null object leaves all four sets null, which getThumbnailUrl turns into empty strings.
     */
    public GBThumbnails(JSONObject json) {
        if(null!=json) {
            square = new GBImageURL(json.optJSONObject("square"));
            portrait = new GBImageURL(json.optJSONObject("portrait"));
            landscape = new GBImageURL(json.optJSONObject("landscape"));
            originals = new GBImageURL(json.optJSONObject("originals"));
        }
    }

    /**
     * ORIGINAL_RATIO uses originals, WIDE uses landscape, PORTRAIT uses portrait, and SQUARE and
     * RATIO_43 both use square. A null set gives an empty string, and a format not listed here
     * falls through to null.
     */
    public String getThumbnailUrl(SettingsConstants.ThumbFormat thumbFormat, CommonConstants.ImageSize size) {
        switch (thumbFormat) {
            case ORIGINAL_RATIO:
                if (originals != null)
                    return originals.getImageUrl(size);
                else
                    return "";
            case WIDE:
                if (landscape != null)
                    return landscape.getImageUrl(size);
                else
                    return "";
            case PORTRAIT:
                if (portrait != null)
                    return portrait.getImageUrl(size);
                else
                    return "";
            case SQUARE:
            case RATIO_43:
                if (square != null)
                    return square.getImageUrl(size);
                else
                    return "";
        }
        return null;
    }
}
