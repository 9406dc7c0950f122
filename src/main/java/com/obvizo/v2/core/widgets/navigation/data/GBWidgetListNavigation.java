/*
 * Widget item holding one GBLinkNavigationElement and a unique flag. Its Builder writes both into
 * the instance it hands to GBWidgetItem.Builder as itemBuilt.
 */
package com.obvizo.v2.core.widgets.navigation.data;

import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * Widget item for one navigation tile (a link of the widget's elements); unique when it is the only tile.
 */
public class GBWidgetListNavigation extends GBWidgetItem {

    private GBLinkNavigationElement gbLinkNavigation;
    /**
     * This field stays false unless setUnique is called, since a boolean field defaults to false.
     */
    private boolean unique;

    public GBLinkNavigationElement getGbLinkNavigation() {
        return gbLinkNavigation;
    }

    public void setGbLinkNavigation(GBLinkNavigationElement gbLinkNavigation) {
        this.gbLinkNavigation = gbLinkNavigation;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    /**
     * The casts in the setters hold because the constructor passes a new GBWidgetListNavigation to
     * the base builder.
     */
    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemViewType) {
            super(new GBWidgetListNavigation(), widgetId, itemViewType);
        }

        public Builder setGBLinkNavigation(GBLinkNavigationElement gbLinkNavigation) {
            ((GBWidgetListNavigation) itemBuilt).setGbLinkNavigation(gbLinkNavigation);
            return this;
        }

        public Builder setUnique(boolean unique) {
            ((GBWidgetListNavigation) itemBuilt).setUnique(unique);
            return this;
        }

    }
}
