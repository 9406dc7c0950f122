package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * One step of the walkthrough, read from a node such as {"title": "...", "description": "...",
 * "image": {"imageUrl": "..."}}. The image is null when the step has none.
 */
public class GBSettingsWalkthroughStep implements Serializable {

    private static final String JSON_TITLE = "title";
    private static final String JSON_DESCRIPTION = "description";
    private static final String JSON_IMAGE = "image";

    private String title;
    private String description;
    private GBSettingsImage image;

    public GBSettingsWalkthroughStep(JsonNode node) {
        // An empty string is the default for a missing title or description.
        title = Settings.getString(node, JSON_TITLE, "");
        description = Settings.getString(node, JSON_DESCRIPTION, "");
        // May be null, so callers check it before drawing an image.
        image = Settings.getSettingsImage(node, JSON_IMAGE);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public GBSettingsImage getImage() {
        return image;
    }
}
