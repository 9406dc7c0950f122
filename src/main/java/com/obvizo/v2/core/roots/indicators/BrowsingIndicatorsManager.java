/*
 * Turns the elements that ElementsFactoryManager holds for each part of a mode (header, body,
 * footer, root) into indicators. Each public getter fetches its element list from the singleton,
 * and parse picks a factory for the mode and maps the list through parseElementsToIndicators.
 * Every call builds a fresh factory and fresh indicators, so no state carries over between calls.
 */
package com.obvizo.v2.core.roots.indicators;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.indicators.little_swipe.LittleSwipeBrowsingIndicatorFactory;
import com.obvizo.v2.core.roots.indicators.oldgrid.OldGridBrowsingIndicatorFactory;
import com.obvizo.v2.core.roots.indicators.slate.SlateBrowsingIndicatorFactory;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingIndicatorFactory;
import com.obvizo.v2.core.roots.indicators.tabbar.TabBarBrowsingIndicatorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the indicators of each part (header, body, footer, root) of a browsing mode from the
 * elements of ElementsFactoryManager. Each call makes new indicators.
 */
public class BrowsingIndicatorsManager {

    /**
     * The indicator factory of a mode; null for a mode whose indicators are not in the app.
     */
    private static AbsBrowsingIndicatorFactory getIndicatorFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // Switching on the enum means a null mode throws NullPointerException here.
        switch (browsingModeType) {
            case BROWSING_MODE_TABBAR:
            case BROWSING_MODE_FLOATINGTABBAR:
                // Both tab bar modes share one factory class, but the factory receives the actual
                // mode, so floating tab bar indicators keep their own mode.
                return new TabBarBrowsingIndicatorFactory(browsingModeType);
            case BROWSING_MODE_OLDGRID:
                return new OldGridBrowsingIndicatorFactory(browsingModeType);
            case BROWSING_MODE_SLATE:
                return new SlateBrowsingIndicatorFactory(browsingModeType);
            case BROWSING_MODE_SWIPE:
                return new SwipeBrowsingIndicatorFactory(browsingModeType);
            case BROWSING_MODE_LITTLE_SWIPE:
                return new LittleSwipeBrowsingIndicatorFactory(browsingModeType);
            default:
                // Any mode without a case, such as one added to the enum later, gets no factory.
                return null;
        }
    }

    /**
     * The element list is a raw List and is handed on unchecked; parseElementsToIndicators returns
     * an empty list when it is null.
     */
    private static List<GBBaseBrowsingElementIndicator> parse(BrowsingSettings.GBBrowsingModeType browsingModeType, List elements) {
        AbsBrowsingIndicatorFactory factory = getIndicatorFactory(browsingModeType);
        if (factory == null) {
            // An unsupported mode yields an empty mutable list rather than null, so callers can
            // always iterate the result.
            return new ArrayList<>();
        }
        return factory.parseElementsToIndicators(elements);
    }

    public static List<GBBaseBrowsingElementIndicator> getHeaderListIndicators(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        // Header, body, footer and root differ only in which ElementsFactoryManager list they
        // read.
        return parse(browsingModeType, ElementsFactoryManager.getInstance().getHeaderListElements(browsingModeType));
    }

    public static List<GBBaseBrowsingElementIndicator> getBodyListIndicators(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        return parse(browsingModeType, ElementsFactoryManager.getInstance().getBodyListElements(browsingModeType));
    }

    public static List<GBBaseBrowsingElementIndicator> getFooterListIndicators(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        return parse(browsingModeType, ElementsFactoryManager.getInstance().getFooterListElements(browsingModeType));
    }

    public static List<GBBaseBrowsingElementIndicator> getRootListIndicators(BrowsingSettings.GBBrowsingModeType browsingModeType) {
        return parse(browsingModeType, ElementsFactoryManager.getInstance().getRootListElements(browsingModeType));
    }
}
