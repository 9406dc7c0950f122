package com.obvizo.v2.core.roots.elements.swipe;

import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;

/**
 * A link of the swipe menu to one of the root targets.
 */
public class SwipeBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

    /**
     * Same data as the base link; elementItemType is passed through as given by the caller.
     */
    public SwipeBrowsingElementClassicLink(String elementId, ElementItemType elementItemType, BrowsingElementLocation location, GBLinkNavigation linkNavigation) {
        super(elementId, elementItemType, location, linkNavigation);
    }
}
