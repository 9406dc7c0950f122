package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A link of the settings shown with an icon, from a node such as
 * {"title": "Facebook", "link": {GBLinkNavigation}, "icon": {"image": {...}, "color": "#.."}}.
 */
public class GBLinkNavigationElement implements Serializable {

    private final String title;
    private final GBLinkNavigation link;
    private final GBIconImage icon;

    public GBLinkNavigationElement(JsonNode node) {
        title = Settings.getString(node, "title", "");
        JsonNode linkNode = Settings.getObject(node, "link");
        link = linkNode != null ? new GBLinkNavigation(linkNode) : null;
        icon = new GBIconImage(Settings.getObject(node, "icon"));
    }

    public String getTitle() {
        return title;
    }

    public GBLinkNavigation getLink() {
        return link;
    }

    public GBIconImage getIcon() {
        return icon;
    }

    public int getIconColor() {
        return icon.getColor();
    }
}
