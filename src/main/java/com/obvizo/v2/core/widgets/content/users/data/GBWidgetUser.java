/*
 * Widget item carrying one GBUser. Its Builder wraps a new GBWidgetUser and fills the user
 * alongside the base item properties.
 */
package com.obvizo.v2.core.widgets.content.users.data;

import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * Widget item for one user.
 */
public class GBWidgetUser extends GBWidgetItem {

    private GBUser gbUser;

    public GBUser getGbUser() {
        return gbUser;
    }

    public void setGbUser(GBUser gbUser) {
        this.gbUser = gbUser;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemViewType) {
            super(new GBWidgetUser(), widgetId, itemViewType);
        }

        /**
         * The cast holds because this Builder's constructor always hands a GBWidgetUser to the
         * base builder. Returning this keeps the call chain going.
         */
        public Builder setGBUser(GBUser gbUser) {
            ((GBWidgetUser) itemBuilt).setGbUser(gbUser);
            return this;
        }

    }
}
