/*
 * Builds the single item of a navigation-grid widget from the settings stored under the widget's
 * id. selfInit reads the item count. buildGBWidgetItems replaces the item list with one
 * GBWidgetRemoteGridNavigation of view type 73 that carries the widget's link elements, then calls
 * notifyDataRefreshed to tell the listener.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.navigation.data.GBWidgetRemoteGridNavigation;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * Loader of a grid of the widget's navigation links.
 */
public class WidgetLoaderRemoteNavigationGrid extends WidgetLoader {

    public WidgetLoaderRemoteNavigationGrid(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void selfInit() {
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }

    @Override
    public void buildGBWidgetItems() {
        // Clearing first means a rebuild replaces the item instead of adding a second one.
        mWidgetItems.clear();
        // Span 1f with every border, margin and corner on makes the grid one full-width framed
        // block, and its links are read from the settings again at each rebuild.
        mWidgetItems.add(new GBWidgetRemoteGridNavigation.Builder(mWidgetId, 73)
                .setListLinkNavigations(WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId))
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
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // The header above this widget is drawn without a top border.
        return false;
    }
}
