/*
 * Holds one event as a widget list item, built through its Builder.
 */
package com.obvizo.v2.core.widgets.content.events.data;

import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * Widget item for one event.
 */
public class GBWidgetEvent extends GBWidgetItem {

    /**
     * The event whose fields the event indicators bind into their cells.
     */
    private GBEvent gbEvent;

    public GBEvent getGbEvent() {
        return gbEvent;
    }

    public void setGbEvent(GBEvent gbEvent) {
        this.gbEvent = gbEvent;
    }

    /**
     * Starts from a fresh GBWidgetEvent and fills it in through the setters inherited from
     * GBWidgetItem.Builder.
     */
    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemViewType) {
            super(new GBWidgetEvent(), widgetId, itemViewType);
        }

        /**
         * Casts itemBuilt, which the constructor always creates as a GBWidgetEvent. Returns this
         * so calls can be chained.
         */
        public Builder setGBEvent(GBEvent gbEvent) {
            ((GBWidgetEvent) itemBuilt).setGbEvent(gbEvent);
            return this;
        }

    }
}
