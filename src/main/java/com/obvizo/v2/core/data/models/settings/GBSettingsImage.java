package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * An image of the settings, read from a node such as
 * {"imageUrl": "...", "otherImagesUrl": {"iphone6plus": "..."}, "imageId": "...", "colored": "1"}.
 * A colored image is shown as it is; any other image is a mask that views tint.
 */
public class GBSettingsImage implements Serializable {

    private static final String JSON_IMAGE_ID = "imageId";
    private static final String JSON_COLORED = "colored";

    private String imageUrl;
    private String imageId;
    private boolean colored;

    public GBSettingsImage() {
    }

    public GBSettingsImage(JsonNode node) {
        // With no node, every field stays unset: no url, no id, and not colored, so the image is a
        // mask.
        if (node != null) {
            // The 3x url is taken when the device uses 3x images
            imageUrl = Settings.getImage3x(node);
            imageId = Settings.getString(node, JSON_IMAGE_ID, null);
            // Defaults to false, so the image is tinted unless the node marks it "colored".
            colored = Settings.getBool(node, JSON_COLORED, false);
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageId() {
        return imageId;
    }

    public boolean isColored() {
        return colored;
    }

    /**
     * True when there is an image to load.
     */
    public boolean isValid() {
        // Only the url counts. An imageId alone does not make the image valid.
        return Utils.isStringValid(imageUrl);
    }
}
