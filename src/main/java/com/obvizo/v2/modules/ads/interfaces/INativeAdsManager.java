package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.v2.modules.ads.NativeAdsDisplayContext;

/**
 * The native ads placed among the items of the lists and widgets.
 */
public interface INativeAdsManager {

    void setNativeAdsDisplayContext(NativeAdsDisplayContext context);

    /**
     * Decided per section, so one section's lists may carry native ads and another's none.
     */
    boolean shouldDisplayNativeAds(String sectionId);

    /** How many ads go in a list of that many items, the first at firstIndex then every frequency items. */
    int getNumberOfAdsForList(int itemsCount, int firstIndex, int frequency);

    void refreshAds();
}
