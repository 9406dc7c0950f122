package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;

import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the event list loaders: events already over are not shown.
 */
public abstract class BaseWidgetLoaderEvent extends WidgetLoaderContent {

    public BaseWidgetLoaderEvent(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * The items less the events whose end (or, without an end, whose start) is past.
     */
    protected List<GBItem> filterOldEvents(List<GBItem> items) {
        // Returns a new list in the input order; the input is left unchanged and non-events are
        // always kept.
        List<GBItem> result = new ArrayList<>();
        Date now = new Date();
        for (GBItem item : items) {
            if (item instanceof GBEvent) {
                // Without an end date the start is used, so an event starting at 10:00 today is
                // dropped from 10:01 on.
                Date end = item.getEndDateObject() != null ? item.getEndDateObject() : item.getDateObject();
                // Events with neither date are kept.
                if (end != null && end.before(now)) {
                    continue;
                }
            }
            result.add(item);
        }
        return result;
    }
}
