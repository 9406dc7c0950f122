package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementCopyright;

/**
 * The copyright element of the swipe menu.
 */
public class SwipeBrowsingElementCopyright extends GBBaseBrowsingElementCopyright {

    /**
     * Passes all four arguments unchanged to the base constructor.
     */
    public SwipeBrowsingElementCopyright(String elementId, BrowsingElementLocation location, GBLinkNavigation linkNavigation, JsonNode node) {
        super(elementId, location, linkNavigation, node);
    }
}
