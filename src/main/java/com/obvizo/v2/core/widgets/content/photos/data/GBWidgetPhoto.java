/*
 * Widget item that carries one GBPhoto for the photo cells. The nested Builder creates the
 * GBWidgetPhoto up front and hands it to the base builder. setGBPhoto then writes the photo
 * straight into that instance, so it ends up on the item that build returns.
 */
package com.obvizo.v2.core.widgets.content.photos.data;

import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * Widget item for one photo.
 */
public class GBWidgetPhoto extends GBWidgetItem {

    private GBPhoto gbPhoto;

    public GBPhoto getGbPhoto() {
        return gbPhoto;
    }

    public void setGbPhoto(GBPhoto gbPhoto) {
        this.gbPhoto = gbPhoto;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemViewType) {
            super(new GBWidgetPhoto(), widgetId, itemViewType);
        }

        /**
         * The cast holds because the constructor always passes a new GBWidgetPhoto to the base
         * builder.
         */
        public Builder setGBPhoto(GBPhoto gbPhoto) {
            ((GBWidgetPhoto) itemBuilt).setGbPhoto(gbPhoto);
            return this;
        }

    }
}
