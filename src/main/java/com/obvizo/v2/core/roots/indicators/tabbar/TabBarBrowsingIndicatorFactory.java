/*
 * Turns tab bar elements into indicators. Only a TabBarBrowsingElementClassicLink of the classic
 * link or other-menu type gets one. isOnFullscreenMenu picks between a fullscreen menu row and a
 * bottom bar tab, and both are built with the factory's mode. Every other element gives null.
 */
package com.obvizo.v2.core.roots.indicators.tabbar;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.AbsBrowsingIndicatorFactory;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * Maps tab bar elements to their indicators: a tab of the bar, or a row of the fullscreen "others"
 * menu for the links that do not fit on the bar.
 */
public class TabBarBrowsingIndicatorFactory extends AbsBrowsingIndicatorFactory {

    public TabBarBrowsingIndicatorFactory(BrowsingSettings.GBBrowsingModeType pBrowsingMode) {
        super(pBrowsingMode);
    }

    @Override
    protected GBBaseBrowsingElementIndicator parseElementToIndicator(GBBaseBrowsingElementItem pObject) {
        // The result stays null for any other element class, or for a link of any other type.
        GBBaseBrowsingElementIndicator result = null;

        if (pObject instanceof TabBarBrowsingElementClassicLink) {
            TabBarBrowsingElementClassicLink link = (TabBarBrowsingElementClassicLink) pObject;
            switch (pObject.getElementItemType()) {
                case GBELEMENT_CLASSIC_LINK:
                case GBELEMENT_TABBAROTHERMENU:
                    // For example, a classic link flagged as being on the fullscreen menu becomes
                    // a fullscreen row, and the same link without the flag becomes a bottom tab.
                    if (link.isOnFullscreenMenu()) {
                        result = new TabBarFullscreenClassicLinkIndicator(link, mBrowsingMode);
                    } else {
                        result = new TabBarBottomClassicLinkIndicator(link, mBrowsingMode);
                    }
                    break;
                // No indicator is made for any other item type, even when the object is a classic
                // link element.
                default:
                    break;
            }
        }
        return result;
    }
}
