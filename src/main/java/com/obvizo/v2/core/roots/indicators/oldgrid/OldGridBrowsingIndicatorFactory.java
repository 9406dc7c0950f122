/*
 * Turns a generic browsing element into the matching old grid cell indicator. The instanceof
 * checks run in order and the first match wins. Classic links split further by item type into a
 * bag variant or the plain one. Any element matching none of the checks yields null.
 */
package com.obvizo.v2.core.roots.indicators.oldgrid;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.AbsBrowsingIndicatorFactory;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * Maps old grid elements to their cells.
 */
public class OldGridBrowsingIndicatorFactory extends AbsBrowsingIndicatorFactory {

    public OldGridBrowsingIndicatorFactory(BrowsingSettings.GBBrowsingModeType pBrowsingMode) {
        super(pBrowsingMode);
    }

    @Override
    protected GBBaseBrowsingElementIndicator parseElementToIndicator(GBBaseBrowsingElementItem pObject) {
        // Classic links are tested first. An element of type GBELEMENT_BAG gets
        // OldGridBrowsingEBagClassicLinkIndicator, and every other item type gets
        // OldGridBrowsingEClassicLinkIndicator.
        if (pObject instanceof OldGridBrowsingElementClassicLink) {
            return pObject.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_BAG
                    ? new OldGridBrowsingEBagClassicLinkIndicator((OldGridBrowsingElementClassicLink) pObject)
                    : new OldGridBrowsingEClassicLinkIndicator((OldGridBrowsingElementClassicLink) pObject);
        } else if (pObject instanceof OldGridBrowsingElementLogin) {
            // Only the old grid login class matches here, not a general login type.
            return new OldGridBrowsingELoginIndicator((OldGridBrowsingElementLogin) pObject);
        } else if (pObject instanceof GBBaseBrowsingElementLogo) {
            return new OldGridBrowsingELogoIndicator((GBBaseBrowsingElementLogo) pObject);
        } else if (pObject instanceof GBBaseBrowsingElementShortcuts) {
            return new OldGridBrowsingEShortcutsIndicator((GBBaseBrowsingElementShortcuts) pObject);
        }
        // Reached for a null element too, since instanceof is false for null. Callers therefore
        // get null both for unknown kinds and for missing input.
        return null;
    }
}
