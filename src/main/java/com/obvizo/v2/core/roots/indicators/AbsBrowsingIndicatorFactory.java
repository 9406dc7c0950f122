package com.obvizo.v2.core.roots.indicators;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the browsing elements of one mode into the indicators that show them; each mode maps its
 * element types to its own indicator classes.
 */
public abstract class AbsBrowsingIndicatorFactory {

    /**
     * Passed on by subclasses to their indicators; one factory class can serve two modes, as the
     * tab bar factory does.
     */
    protected final BrowsingSettings.GBBrowsingModeType mBrowsingMode;

    public AbsBrowsingIndicatorFactory(BrowsingSettings.GBBrowsingModeType pBrowsingMode) {
        mBrowsingMode = pBrowsingMode;
    }

    /**
     * The indicator of an element, or null when the mode shows no such element.
     */
    protected abstract GBBaseBrowsingElementIndicator parseElementToIndicator(GBBaseBrowsingElementItem pObject);

    /**
     * Indicators of the given elements, in the same order; elements without an indicator are left
     * out.
     */
    public List<GBBaseBrowsingElementIndicator> parseElementsToIndicators(List<GBBaseBrowsingElementItem> elements) {
        // A null list gives an empty list, never null.
        List<GBBaseBrowsingElementIndicator> indicators = new ArrayList<>();
        if (elements != null) {
            for (GBBaseBrowsingElementItem element : elements) {
                GBBaseBrowsingElementIndicator indicator = parseElementToIndicator(element);
                // Elements with no indicator are dropped, so list positions need not match the
                // element positions.
                if (indicator != null) {
                    indicators.add(indicator);
                }
            }
        }
        return indicators;
    }
}
