/*
 * Gives the swipe menu its logo element by handing the id, location, link and JSON node to the
 * shared logo base, adding no behaviour of its own.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;

/**
 * The logo element of the swipe menu.
 */
public class SwipeBrowsingElementLogo extends GBBaseBrowsingElementLogo {

    /**
     * Passes all four arguments unchanged to the base constructor.
     */
    public SwipeBrowsingElementLogo(String elementId, BrowsingElementLocation location, GBLinkNavigation linkNavigation, JsonNode node) {
        super(elementId, location, linkNavigation, node);
    }
}
