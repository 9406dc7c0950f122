/*
 * A widget item holding one GBMaps place, set through its Builder and read by the map indicators.
 */
package com.obvizo.v2.core.widgets.content.maps.data;

import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * Widget item for one place.
 */
public class GBWidgetMap extends GBWidgetItem {

    private GBMaps place;

    public GBMaps getPlace() {
        return place;
    }

    public void setPlace(GBMaps place) {
        this.place = place;
    }

    /**
     * Creates the GBWidgetMap and hands it to the base builder with the widget id and view type.
     */
    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemViewType) {
            super(new GBWidgetMap(), widgetId, itemViewType);
        }

        /**
         * Stores the place on the item being built and returns this builder for chaining.
         */
        public Builder setPlace(GBMaps place) {
            ((GBWidgetMap) itemBuilt).setPlace(place);
            return this;
        }

    }
}
