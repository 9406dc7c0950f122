/*
 * The login element of the old grid menu. It adds nothing to the base login, and the factory
 * chooses it only in OLDGRID mode, passing it the profile link.
 */
package com.obvizo.v2.core.roots.elements.oldgrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

/**
 * The Login element of the old grid menu.
 */
public class OldGridBrowsingElementLogin extends GBBaseBrowsingElementLogin {

    public OldGridBrowsingElementLogin(String elementId, BrowsingElementLocation location, GBLinkNavigation linkNavigation, JsonNode node) {
        super(elementId, location, linkNavigation, node);
    }
}
