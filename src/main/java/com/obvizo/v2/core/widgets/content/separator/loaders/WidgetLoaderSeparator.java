/*
 * Builds the separator shown between widgets as a single item in the widget's list. selfInit reads
 * this widget's item count from WidgetsSettings. buildGBWidgetItems then replaces the list with
 * one item of view type 90, keyed by the widget id, and notifies listeners. The header is told to
 * skip its top border.
 */
package com.obvizo.v2.core.widgets.content.separator.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * Loader of a separator line between widgets.
 */
public class WidgetLoaderSeparator extends WidgetLoader {

    public WidgetLoaderSeparator(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void selfInit() {
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }

    @Override
    public void buildGBWidgetItems() {
        // Clearing first makes a rebuild replace the previous separator instead of adding a second
        // one next to it.
        mWidgetItems.clear();
        // The item id is the widget id itself, and every border, margin and corner flag is
        // switched on for it.
        mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 90)
                .setId(mWidgetId)
                .setSpanWidth(1f)
                .setParentWidgetSectionId(mParentSectionWidgetId)
                .setShowBorderTop(true)
                .setShowBorderBottom(true)
                .setShoulApplyMarginTop(true)
                .setShoulApplyMarginBottom(true)
                .setShouldApplyTopCorners(true)
                .setShouldApplyBottomCorners(true)
                .setShouldApplyLeftCorners(true)
                .setShouldApplyRightCorners(true)
                .build());
        // Listeners are notified only once the list holds the new item, so they never read a
        // cleared list.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // Returning false opts this widget out of the top border on its header.
        return false;
    }
}
