package com.obvizo.v2.core.roots.indicators.slate;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.AbsBrowsingIndicatorFactory;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * Maps slate elements to their rows.
 */
public class SlateBrowsingIndicatorFactory extends AbsBrowsingIndicatorFactory {

    public SlateBrowsingIndicatorFactory(BrowsingSettings.GBBrowsingModeType pBrowsingMode) {
        super(pBrowsingMode);
    }

    @Override
    protected GBBaseBrowsingElementIndicator parseElementToIndicator(GBBaseBrowsingElementItem pObject) {
        // An element whose item type is GBELEMENT_BAG gets SlateBrowsingEBagLinkIndicator. Every
        // other item type gets the plain link indicator.
        if (pObject instanceof SlateBrowsingElementClassicLink) {
            return pObject.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_BAG
                    ? new SlateBrowsingEBagLinkIndicator((SlateBrowsingElementClassicLink) pObject)
                    : new SlateBrowsingEClassicLinkIndicator((SlateBrowsingElementClassicLink) pObject);
        } else if (pObject instanceof GBBaseBrowsingElementLogin) {
            // Any element of the base login type matches here, not only a slate-specific subclass.
            return new SlateBrowsingELoginIndicator((GBBaseBrowsingElementLogin) pObject);
        } else if (pObject instanceof GBBaseBrowsingElementLogo) {
            return new SlateBrowsingELogoIndicator((GBBaseBrowsingElementLogo) pObject);
        } else if (pObject instanceof GBBaseBrowsingElementCopyright) {
            return new SlateBrowsingECopyrightIndicator((GBBaseBrowsingElementCopyright) pObject);
        } else if (pObject instanceof GBBaseBrowsingElementShortcuts) {
            return new SlateBrowsingEShortcutsIndicator((GBBaseBrowsingElementShortcuts) pObject);
        }
        // Also reached for a null element, since instanceof is false for null.
        return null;
    }
}
