/*
 * A widget item that adds a list of link elements to GBWidgetItem. It is filled through its own
 * Builder, so the chained base setters and the link setter act on one instance.
 */
package com.obvizo.v2.core.widgets.social.data;

import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import java.util.List;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * Widget item for the row of social links.
 */
public class GBWidgetSocial extends GBWidgetItem {

    /**
     * Held as passed, not copied, and null until a builder or caller sets it.
     */
    private List<GBLinkNavigationElement> gbLinkNavigationElements;

    public List<GBLinkNavigationElement> getGbLinkNavigationElements() {
        return gbLinkNavigationElements;
    }

    public void setGbLinkNavigationElements(List<GBLinkNavigationElement> gbLinkNavigationElements) {
        this.gbLinkNavigationElements = gbLinkNavigationElements;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemViewType) {
            // Hands a fresh GBWidgetSocial to the base builder, and the cast in the link setter
            // below relies on that.
            super(new GBWidgetSocial(), widgetId, itemViewType);
        }

        public Builder setGbLinkNavigationElements(List<GBLinkNavigationElement> gbLinkNavigationElements) {
            ((GBWidgetSocial) itemBuilt).setGbLinkNavigationElements(gbLinkNavigationElements);
            return this;
        }

    }
}
