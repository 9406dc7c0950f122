package com.obvizo.v2.core.roots.elements.little_swipe;

import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;

/**
 * A link of the little swipe menu to one of the root targets.
 */
public class LittleSwipeBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

    /**
     * Same data as the base link; elementItemType is passed through as given by the caller.
     */
    public LittleSwipeBrowsingElementClassicLink(String elementId, ElementItemType elementItemType, BrowsingElementLocation location, GBLinkNavigation linkNavigation) {
        super(elementId, elementItemType, location, linkNavigation);
    }
}
