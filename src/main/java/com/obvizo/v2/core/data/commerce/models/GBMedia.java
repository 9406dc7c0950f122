package com.obvizo.v2.core.data.commerce.models;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.data.SettingsConstants;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A commerce media (a product's or a user's picture): {"thumbnails": {"square": {...},
 * "portrait": {...}, "landscape": {...}, "originals": {...}}}. A null JSON gives a media
 * without thumbnails.
 */
public class GBMedia implements Serializable {

    private static final long serialVersionUID = -3106240125771093546L;

    public GBThumbnails thumbnails;

    public GBMedia(JSONObject json) {
        // thumbnails is never null after this, so getMediaUrl needs no check. A JSON without
        // "thumbnails" passes null to GBThumbnails.
        thumbnails = json != null ? new GBThumbnails(json.optJSONObject("thumbnails")) : new GBThumbnails();
    }

    /**
     * The url of the picture in a thumbnail format and size; "" when the media has none.
     */
    public String getMediaUrl(SettingsConstants.ThumbFormat thumbFormat, CommonConstants.ImageSize size) {
        String url = thumbnails.getThumbnailUrl(thumbFormat, size);
        // A null thumbnail url is turned into "", so callers never get null.
        return url != null ? url : "";
    }
}
