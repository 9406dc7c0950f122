package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A titled link of the settings, read from a node such as {"title": "Terms", "link": {...}},
 * "link" being a GBLinkNavigation node. Without "link" the navigation is null.
 */
public class GBLink implements Serializable {

    private static final String JSON_TITLE = "title";
    private static final String JSON_LINK = "link";

    private final String title;
    private final GBLinkNavigation linkNavigation;

    public GBLink(JsonNode node) {
        // The title is "" when missing.
        title = Settings.getString(node, JSON_TITLE, "");
        JsonNode linkNode = Settings.getObject(node, JSON_LINK);
        // The navigation is null without a "link" object, so callers must check it before opening.
        linkNavigation = linkNode != null ? new GBLinkNavigation(linkNode) : null;
    }

    public String getTitle() {
        return title;
    }

    public GBLinkNavigation getLinkNavigation() {
        return linkNavigation;
    }
}
