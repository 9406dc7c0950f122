package com.obvizo.v2.modules;

import android.content.Context;

import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetLoader;

/**
 * The widgets a module brings to the home screens: their loaders and their indicators.
 */
public interface IWidgetsFactoryModule {

    /** The loader of the widget, null when the module does not know it. */
    WidgetLoader createWidgetLoader(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener);

    /** The indicator of the widget item, null when the module does not know it. */
    WidgetBaseIndicator getWidgetIndicator(GBWidgetItem widgetItem);
}
