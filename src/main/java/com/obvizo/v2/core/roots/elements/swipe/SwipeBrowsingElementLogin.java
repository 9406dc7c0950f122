/*
 * Gives the swipe menu its login element by handing the id, location, link and JSON node to the
 * shared login base, adding no behaviour of its own.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

/**
 * The Login element of the swipe menu.
 */
public class SwipeBrowsingElementLogin extends GBBaseBrowsingElementLogin {

    /**
     * Passes all four arguments unchanged to the base constructor.
     */
    public SwipeBrowsingElementLogin(String elementId, BrowsingElementLocation location, GBLinkNavigation linkNavigation, JsonNode node) {
        super(elementId, location, linkNavigation, node);
    }
}
