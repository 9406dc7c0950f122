package com.obvizo.v2.core.roots.elements.slate;

import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementClassicLink;

/**
 * A link of the slate menu to one of the root targets.
 */
public class SlateBrowsingElementClassicLink extends GBBaseBrowsingElementClassicLink {

    /**
     * Same data as the base link; elementItemType is passed through as given by the caller.
     */
    public SlateBrowsingElementClassicLink(String elementId, ElementItemType elementItemType, BrowsingElementLocation location, GBLinkNavigation linkNavigation) {
        super(elementId, elementItemType, location, linkNavigation);
    }
}
