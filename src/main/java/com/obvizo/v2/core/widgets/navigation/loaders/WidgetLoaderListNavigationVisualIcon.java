/*
 * Lays out the widget's links as a single-column list of icon tiles. Each link becomes one
 * full-width GBWidgetListNavigation item, with flags derived from its index. Only index 0 gets top
 * corners, plus top margin and top border when the header is off. Only the final index gets bottom
 * corners, bottom margin, bottom border and isLastItem, so the list draws as one rounded block.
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
 * A list of navigation tiles with an icon. A tap on a tile opens its link (e.g. a section).
 */
public class WidgetLoaderListNavigationVisualIcon extends WidgetLoader {

    public WidgetLoaderListNavigationVisualIcon(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void selfInit() {
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }

    @Override
    public void buildGBWidgetItems() {
        final List<GBLinkNavigationElement> links = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);
        mWidgetItems.clear();
        // Read once per build; an enabled header suppresses the first tile's top margin and
        // border.
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        int count = links.size();
        for (int i = 0; i < count; i++) {
            final GBLinkNavigationElement element = links.get(i);
            // For 4 links, index 0 takes the top flags, index 3 the bottom flags, and indices 1
            // and 2 only the left and right corners. A lone link is unique and takes both sets.
            mWidgetItems.add(new GBWidgetListNavigation.Builder(mWidgetId, 67)
                    .setGBLinkNavigation(element)
                    .setUnique(count == 1)
                    .setSpanWidth(1f)
                    .setId(mWidgetId + "_" + i)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setIsLastItem(i == count - 1)
                    .setShoulApplyMarginTop(i == 0 && !headerEnabled)
                    .setShoulApplyMarginBottom(i == count - 1)
                    .setShowBorderTop(i == 0 && !headerEnabled)
                    .setShowBorderBottom(i == count - 1)
                    .setShouldApplyLeftCorners(true)
                    .setShouldApplyRightCorners(true)
                    .setShouldApplyTopCorners(i == 0)
                    .setShouldApplyBottomCorners(i == count - 1)
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener opens the link of the element captured in its own
                            // iteration.
                            GBLinkNavigationController.openLinkNavigation(mContext, element.getLink(), false);
                        }
                    })
                    .build());
        }
        // Fires even for an empty link list.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // Returns true, so the header draws a top border, in contrast to the banner loaders.
        return true;
    }
}
