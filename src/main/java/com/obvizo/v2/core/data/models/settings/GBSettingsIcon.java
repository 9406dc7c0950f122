package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * An icon of the app-wide "icons" settings, read as an image node (see GBSettingsImage); an
 * unknown icon gives an icon with no image.
 */
public class GBSettingsIcon implements Serializable {

    private final GBSettingsImage image;

    public GBSettingsIcon(JsonNode node) {
        // A null node leaves the image with no url or id.
        image = new GBSettingsImage(node);
    }
}
