package com.obvizo.v2.core.widgets.content.podcast.indicators;

import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;

/**
 * Base of the podcast indicators: the item is a GBWidgetPodcast (sound and playlist).
 */
public abstract class GBWidgetPodcastBaseIndicator extends WidgetBaseIndicator {

    public GBWidgetPodcastBaseIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    /**
     * Narrows the item type; an item that is not a GBWidgetPodcast makes this cast throw
     * ClassCastException.
     */
    @Override
    public GBWidgetPodcast getObjectData() {
        return (GBWidgetPodcast) super.getObjectData();
    }

    /** The text under the sound's title: the widget's infos template filled with the sound's values. */
    protected String getStrText() {
        // The info content type is looked up by widget id, so all sounds of one widget share the
        // same template.
        return getObjectData().getGbSound().formatSubtitleWithInfosContentType(getObjectData().getParentWidgetSectionId(),
                WidgetsSettings.getGbsettingsWidgetsInfoContentType(getObjectData().getWidgetId()));
    }
}
