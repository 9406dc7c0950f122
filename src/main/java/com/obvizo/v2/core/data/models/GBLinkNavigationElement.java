/*
 * Reads one settings link entry from a Jackson node once, in the constructor, into final fields
 * that the getters then return unchanged. The nested link and tile image are wrapped in
 * GBLinkNavigation and GBSettingsImage only when their sub-nodes are found, and stay null
 * otherwise. The icon is always passed to GBIconImage, whatever the lookup returns.
 */
package com.obvizo.v2.core.data.models;

import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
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
    private final String description;
    private final GBSettingsImage cellBackgroundImage;
    private final boolean buttonEnabled;
    private final String buttonTitle;

    public GBLinkNavigationElement(JsonNode node) {
        title = Settings.getString(node, "title", "");
        JsonNode linkNode = Settings.getObject(node, "link");
        // A missing "link" leaves link null, so callers of getLink must check it before use.
        link = linkNode != null ? new GBLinkNavigation(linkNode) : null;
        icon = new GBIconImage(Settings.getObject(node, "icon"));
        description = Settings.getString(node, "description", "");
        JsonNode imageNode = Settings.getObject(node, "image");
        cellBackgroundImage = imageNode != null ? new GBSettingsImage(imageNode) : null;
        JsonNode buttonNode = Settings.getObject(node, "button");
        // Both button fields come from the one "button" sub-node: without a "display" key the
        // button stays hidden, and without "title" its title is empty.
        buttonEnabled = Settings.getBool(buttonNode, "display", false);
        buttonTitle = Settings.getString(buttonNode, "title", "");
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

    /**
     * Delegates to icon, which the constructor sets in every case, so no null check is needed
     * here.
     */
    public int getIconColor() {
        return icon.getColor();
    }

    public String getDescription() {
        return description;
    }

    /** The visual of the tile ("image"), null when none. */
    public GBSettingsImage getCellBackgroundImage() {
        return cellBackgroundImage;
    }

    /** Whether the tile shows its button ("button": {"display": "1", "title"}). */
    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }
}
