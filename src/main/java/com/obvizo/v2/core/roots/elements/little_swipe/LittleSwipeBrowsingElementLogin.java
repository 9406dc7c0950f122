/*
 * The login element of the little swipe menu. It adds nothing to the base login, and the factory
 * chooses it only in LITTLE_SWIPE mode, passing it the profile link.
 */
package com.obvizo.v2.core.roots.elements.little_swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

/**
 * The Login element of the little swipe menu.
 */
public class LittleSwipeBrowsingElementLogin extends GBBaseBrowsingElementLogin {

    public LittleSwipeBrowsingElementLogin(String elementId, BrowsingElementLocation location, GBLinkNavigation linkNavigation, JsonNode node) {
        super(elementId, location, linkNavigation, node);
    }
}
