/*
 * Builds the tiles of a navigation widget laid out two per row. Each navigation element read from
 * the widget's settings becomes one tile, and its width, top and bottom margins, borders and
 * corners depend on where it sits in the grid. A tap on a tile opens the element's link. The list
 * is rebuilt from scratch on each call, and the listener is told once it is complete.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.List;

/**
 * A two-column grid of navigation tiles with a visual. A tap on a tile opens its link (e.g. a section).
 */
public class WidgetLoaderListNavigationGrid extends WidgetLoader {

    public WidgetLoaderListNavigationGrid(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    /**
     * Stores the widget's configured item count in the inherited mNbItems.
     */
    @Override
    public void selfInit() {
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }

    @Override
    public void buildGBWidgetItems() {
        final List<GBLinkNavigationElement> links = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);
        // Emptied first, so a second build replaces the tiles instead of appending duplicates.
        mWidgetItems.clear();
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        int count = links.size();
        for (int i = 0; i < count; i++) {
            final GBLinkNavigationElement element = links.get(i);
            // A lone last tile of an odd count takes the whole row
            final boolean fullRow = count == 1 || (i == count - 1 && count % 2 != 0);
            mWidgetItems.add(new GBWidgetListNavigation.Builder(mWidgetId, 66)
                    .setGBLinkNavigation(element)
                    .setUnique(count == 1)
                    .setSpanWidth(fullRow ? 1f : 0.5f)
                    .setId(mWidgetId + "_" + i)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginTop(i < 2 && !headerEnabled)
                    .setShoulApplyMarginBottom(i >= count - (count % 2 == 0 ? 2 : 1))
                    .setShowBorderTop(i < 2 && !headerEnabled)
                    .setShowBorderBottom(i >= count - (count % 2 == 0 ? 2 : 1))
                    .setShouldApplyLeftCorners(true)
                    .setShouldApplyRightCorners(true)
                    .setShouldApplyTopCorners(i < 2)
                    .setShouldApplyBottomCorners(i >= count - (count % 2 == 0 ? 2 : 1))
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GBLinkNavigationController.openLinkNavigation(mContext, element.getLink(), false);
                        }
                    })
                    .build());
        }
        // Called once, after every tile is in the list.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }
}
