/*
 * Maps each little swipe element to its indicator by runtime type; elements of any other kind get
 * null, and the base factory drops them from the result.
 */
package com.obvizo.v2.core.roots.indicators.little_swipe;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.AbsBrowsingIndicatorFactory;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * Maps little swipe elements to their rows.
 */
public class LittleSwipeBrowsingIndicatorFactory extends AbsBrowsingIndicatorFactory {

    public LittleSwipeBrowsingIndicatorFactory(BrowsingSettings.GBBrowsingModeType pBrowsingMode) {
        // Passes the mode to the base factory, but the indicators below fix their own mode.
        super(pBrowsingMode);
    }

    @Override
    protected GBBaseBrowsingElementIndicator parseElementToIndicator(GBBaseBrowsingElementItem pObject) {
        // The classic link check comes first, so a classic link never reaches the later branches.
        if (pObject instanceof LittleSwipeBrowsingElementClassicLink) {
            // A classic link whose item type is GBELEMENT_BAG gets the bag row; any other item
            // type gets the plain link row.
            return pObject.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_BAG
                    ? new LittleSwipeBrowsingEBagLinkIndicator((LittleSwipeBrowsingElementClassicLink) pObject)
                    : new LittleSwipeBrowsingEClassicLinkIndicator((LittleSwipeBrowsingElementClassicLink) pObject);
        } else if (pObject instanceof LittleSwipeBrowsingElementLogin) {
            // Login elements get the login row.
            return new LittleSwipeBrowsingELoginIndicator((LittleSwipeBrowsingElementLogin) pObject);
        } else if (pObject instanceof GBBaseBrowsingElementLogo) {
            // Any GBBaseBrowsingElementLogo is accepted here, not only a little swipe subclass.
            return new LittleSwipeBrowsingELogoIndicator((GBBaseBrowsingElementLogo) pObject);
        }
        // A null element also ends up here, since instanceof is false for null.
        return null;
    }
}
