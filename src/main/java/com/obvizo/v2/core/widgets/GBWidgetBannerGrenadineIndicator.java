package com.obvizo.v2.core.widgets;

/**
 * A grenadine slider widget, shown as a banner of its items.
 */
public class GBWidgetBannerGrenadineIndicator extends GBWidgetBannerIndicator {

    /**
     * Adds nothing to GBWidgetBannerIndicator beyond its own type.
     */
    public GBWidgetBannerGrenadineIndicator(GBWidgetItem widget) {
        super(widget);
    }
}
