/*
 * Abstract loader for places that only forwards context, widget id and listener to
 * WidgetLoaderContent and adds no members of its own.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;

/**
 * Base of the place loaders.
 */
public abstract class WidgetLoaderMapBase extends WidgetLoaderContent {

    public WidgetLoaderMapBase(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }
}
