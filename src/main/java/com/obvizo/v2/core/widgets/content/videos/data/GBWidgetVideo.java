/*
 * Widget item carrying one GBVideo. Its Builder creates a GBWidgetVideo and stores the video
 * through setVideo, and the indicators read it back with getVideo.
 */
package com.obvizo.v2.core.widgets.content.videos.data;

import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * Widget item for one video.
 */
public class GBWidgetVideo extends GBWidgetItem {

    private GBVideo video;

    public GBVideo getVideo() {
        return video;
    }

    public void setVideo(GBVideo video) {
        this.video = video;
    }

    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemViewType) {
            super(new GBWidgetVideo(), widgetId, itemViewType);
        }

        /**
         * The cast is sound because this Builder's constructor always passes a GBWidgetVideo to
         * the base builder.
         */
        public Builder setVideo(GBVideo video) {
            ((GBWidgetVideo) itemBuilt).setVideo(video);
            return this;
        }

    }
}
