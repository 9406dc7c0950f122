/*
 * Holds the child widget items of a map widget and its height. They are filled through the nested
 * Builder, whose setters write into the item being built and return the builder for chaining.
 */
package com.obvizo.v2.core.widgets;

import java.util.List;


/**
 * Widget item for the map of a widget's places.
 */
public class GBWidgetMapViewItem extends GBWidgetItem {

    /**
     * Child items; null until set, and kept as the same list reference that was passed in.
     */
    private List<GBWidgetItem> widgetItemsList;
    private int widgetHeight;

    public List<GBWidgetItem> getWidgetItemsList() {
        return widgetItemsList;
    }

    public void setWidgetItemsList(List<GBWidgetItem> widgetItemsList) {
        this.widgetItemsList = widgetItemsList;
    }

    public int getWidgetHeight() {
        return widgetHeight;
    }

    public void setWidgetHeight(int widgetHeight) {
        this.widgetHeight = widgetHeight;
    }

    public static class Builder extends GBWidgetItem.Builder {

        /**
         * The setters below cast itemBuilt back to the new GBWidgetMapViewItem passed up here.
         */
        public Builder(String widgetId, int itemViewType) {
            super(new GBWidgetMapViewItem(), widgetId, itemViewType);
        }

        public Builder setWidgetItemsList(List<GBWidgetItem> widgetItemsList) {
            ((GBWidgetMapViewItem) itemBuilt).setWidgetItemsList(widgetItemsList);
            return this;
        }

        public Builder setWidgetHeight(int widgetHeight) {
            ((GBWidgetMapViewItem) itemBuilt).setWidgetHeight(widgetHeight);
            return this;
        }

    }
}
