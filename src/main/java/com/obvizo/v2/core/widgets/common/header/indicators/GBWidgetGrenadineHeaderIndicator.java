package com.obvizo.v2.core.widgets.common.header.indicators;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * The header of a grenadine widget, drawn as the list header.
 */
public class GBWidgetGrenadineHeaderIndicator extends GBWidgetHeaderListIndicator {

    /**
     * Adds nothing over the list header indicator it extends.
     */
    public GBWidgetGrenadineHeaderIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }
}
