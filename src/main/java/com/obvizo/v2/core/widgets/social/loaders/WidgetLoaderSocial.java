/*
 * Builds the single item of a social-links widget: one GBWidgetSocial of view type 91 holding the
 * link elements stored in the settings for the widget's id. selfInit reads the item count from the
 * same settings. buildGBWidgetItems empties the item list, adds that full-width, fully framed item
 * and calls notifyDataRefreshed so the listener learns of the new data.
 */
package com.obvizo.v2.core.widgets.social.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.social.data.GBWidgetSocial;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * Loader of the row of social network links of the widget's elements.
 */
public class WidgetLoaderSocial extends WidgetLoader {

    public WidgetLoaderSocial(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void selfInit() {
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }

    @Override
    public void buildGBWidgetItems() {
        // Clearing first keeps a rebuild from leaving two rows of links.
        mWidgetItems.clear();
        // The links are read from the settings at each rebuild, so a change shows at the next
        // call.
        mWidgetItems.add(new GBWidgetSocial.Builder(mWidgetId, 91)
                .setGbLinkNavigationElements(WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId))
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
