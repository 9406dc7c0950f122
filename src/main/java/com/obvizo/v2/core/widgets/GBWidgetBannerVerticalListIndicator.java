package com.obvizo.v2.core.widgets;

/**
 * A banner widget whose items are shown as the banner list.
 */
public class GBWidgetBannerVerticalListIndicator extends GBWidgetBannerIndicator {

    /**
     * Adds no behaviour of its own; everything comes from GBWidgetBannerIndicator.
     */
    public GBWidgetBannerVerticalListIndicator(GBWidgetItem widget) {
        super(widget);
    }
}
