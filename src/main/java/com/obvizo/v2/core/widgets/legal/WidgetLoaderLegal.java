/*
 * Builds the items of a legal links widget from settings. selfInit reads the configured item
 * count. buildGBWidgetItems clears the current items and creates one GBWidgetListNavigation per
 * link element, with position flags so the whole list renders as a single bordered, rounded block.
 * It then signals the refresh, and each item's click opens its own link.
 */
package com.obvizo.v2.core.widgets.legal;

import android.content.Context;
import android.view.View;

import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.List;

public class WidgetLoaderLegal extends WidgetLoader {

    public WidgetLoaderLegal(Context context, String parentId, WidgetLoaderListener listener) {
        super(context, parentId, listener);
    }

    @Override
    public void selfInit() {
        // Stores the item count configured for this widget id.
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }

    @Override
    public void buildGBWidgetItems() {
        final List<GBLinkNavigationElement> links = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);
        // Clearing first means a rebuild replaces the list instead of appending duplicates.
        mWidgetItems.clear();

        for (int i = 0; i < links.size(); i++) {
            // This final local is captured by the click listener, so each row opens its own link
            // rather than the loop's last one.
            final GBLinkNavigationElement gbLinkNavigation = links.get(i);

            // With 3 links, item 0 gets top margin, border and corners, item 2 is last and gets
            // the bottom ones, and item 1 gets only left and right corners. With 1 link, item 0 is
            // both first and last and gets everything.
            mWidgetItems.add(new GBWidgetListNavigation.Builder(mWidgetId, 99)
                    .setGBLinkNavigation(gbLinkNavigation)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setIsLastItem(i == (links.size() - 1))
                    .setShoulApplyMarginTop(i == 0)
                    .setShoulApplyMarginBottom(i == (links.size() - 1))
                    .setShowBorderTop(i == 0)
                    .setShowBorderBottom(i == (links.size() - 1))
                    .setShouldApplyLeftCorners(true)
                    .setShouldApplyRightCorners(true)
                    .setShouldApplyTopCorners(i == 0)
                    .setShouldApplyBottomCorners(i == (links.size() - 1))
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GBLinkNavigationController.openLinkNavigation(mContext,
                                    gbLinkNavigation.getLink(),
                                    false);
                        }
                    })
                    .build());
        }

        // The notification is sent only after the whole list is rebuilt, so listeners never see a
        // partial list.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }
}
