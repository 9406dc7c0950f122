/*
 * Holds the title of a widget header and whether only vertical margins apply. They are filled
 * through the nested Builder, whose setters write into the item being built and return the builder
 * for chaining.
 */
package com.obvizo.v2.core.widgets.common.header.data;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * Widget item for the header (title) above a widget.
 */
public class GBWidgetHeader extends GBWidgetItem {

    private String title;
    /**
     * False unless set; GBWidgetHeaderListIndicator passes it to manageMargins when it binds the
     * header.
     */
    private boolean onlyVerticalMargins;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnlyVerticalMargins() {
        return onlyVerticalMargins;
    }

    public void setOnlyVerticalMargins(boolean onlyVerticalMargins) {
        this.onlyVerticalMargins = onlyVerticalMargins;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemViewType) {
            // The setters below cast itemBuilt back to this new GBWidgetHeader.
            super(new GBWidgetHeader(), widgetId, itemViewType);
        }

        public Builder setTitle(String title) {
            ((GBWidgetHeader) itemBuilt).setTitle(title);
            return this;
        }

        public Builder setOnlyVerticalMargins(boolean onlyVerticalMargins) {
            ((GBWidgetHeader) itemBuilt).setOnlyVerticalMargins(onlyVerticalMargins);
            return this;
        }

    }
}
