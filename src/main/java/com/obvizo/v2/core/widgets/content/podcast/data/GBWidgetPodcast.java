/*
 * Holds the podcast sound and the playlist for one widget item. The nested Builder creates the
 * item through the base builder, then fills both fields by casting the base builder's itemBuilt
 * back to this type.
 */
package com.obvizo.v2.core.widgets.content.podcast.data;

import com.obvizo.v2.core.common.music.PlayerSound;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetItem;

import java.util.List;

public class GBWidgetPodcast extends GBWidgetItem {

    private GBSound gbSound;
    /**
     * Given as is to the sound player when the banner cell's play button is pressed. It stays null
     * unless setPlaylist was called.
     */
    private List<PlayerSound> playlist;

    public GBWidgetPodcast() {}

    public GBSound getGbSound() {
        return gbSound;
    }

    public void setGbSound(GBSound gbSound) {
        this.gbSound = gbSound;
    }

    public List<PlayerSound> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(List<PlayerSound> playlist) {
        this.playlist = playlist;
    }

    /**
     * Each setter writes into the item held by the base builder and returns this, so calls can be
     * chained.
     */
    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemViewType) {
            super(new GBWidgetPodcast(), widgetId, itemViewType);
        }

        public Builder setGBSound(GBSound gbSound) {
            ((GBWidgetPodcast) itemBuilt).setGbSound(gbSound);
            return this;
        }

        public Builder setPlaylist(List<PlayerSound> playlist) {
            ((GBWidgetPodcast) itemBuilt).setPlaylist(playlist);
            return this;
        }
    }
}
