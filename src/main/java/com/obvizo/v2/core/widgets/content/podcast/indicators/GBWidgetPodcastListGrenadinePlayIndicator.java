package com.obvizo.v2.core.widgets.content.podcast.indicators;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A sound of a grenadine play list, drawn as a classic podcast row with its play control.
 */
public class GBWidgetPodcastListGrenadinePlayIndicator extends GBWidgetPodcastListClassicIndicator {

    /**
     * Keeps the classic row's cell and behaviour unchanged; only the class differs.
     */
    public GBWidgetPodcastListGrenadinePlayIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }
}
