/*
 * Widget item carrying a list of navigation links, filled through a Builder that writes into the
 * item passed to GBWidgetItem.Builder.
 */
package com.obvizo.v2.core.widgets.navigation.data;

import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import java.util.List;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * Widget item for a grid of navigation links.
 */
public class GBWidgetRemoteGridNavigation extends GBWidgetItem {

    /**
     * The setter stores the list reference as given and makes no copy, so later changes to the
     * caller's list show here.
     */
    private List<GBLinkNavigationElement> listLinkNavigations;

    public List<GBLinkNavigationElement> getListLinkNavigations() {
        return listLinkNavigations;
    }

    public void setListLinkNavigations(List<GBLinkNavigationElement> listLinkNavigations) {
        this.listLinkNavigations = listLinkNavigations;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemViewType) {
            super(new GBWidgetRemoteGridNavigation(), widgetId, itemViewType);
        }

        public Builder setListLinkNavigations(List<GBLinkNavigationElement> listLinkNavigations) {
            ((GBWidgetRemoteGridNavigation) itemBuilt).setListLinkNavigations(listLinkNavigations);
            return this;
        }

    }
}
