/*
 * Builds a grid of map places topped by one header item. createGBWidgetItemsFromDataList keeps at
 * most mNbItems entries and adds a full-width header of type 51 when any entries remain. It then
 * adds one GBWidgetMap per GBMaps entry: half width with type 63, or full width with type 64 for
 * the last entry when the count is odd. A click on the header navigates to the parent section,
 * filtered by the widget's sub-category, and a click on a place opens the map detail at its index.
 * mWidgetItems is rebuilt each time, and notifyDataRefreshed always runs.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Map widget loader showing a header followed by the places on two columns,
 * an odd last place spanning the full width.
 */
public class WidgetLoaderMapHighlightGrid extends WidgetLoaderContent {

    public WidgetLoaderMapHighlightGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data) {

        // Holds a copy of the first min(size, mNbItems) entries; both the header check and the
        // place clicks use this copy.
        final List<GBItem> items = new ArrayList<GBItem>(data.subList(0, Math.min(data.size(), mNbItems)));

        mWidgetItems.clear();

        final boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // size counts every kept entry, non-place ones included, so the parity tests below use
        // that count.
        int size = items.size();

        // Header
        if (!items.isEmpty()) {
            // Inside this branch items.isEmpty() is always false, so the header never takes a
            // bottom margin. Its top margin applies only when the widget header setting is off.
            mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 51)
                    .setId(mWidgetId)
                    .setSpanWidth(1f)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(headerEnabled == false)
                    .setShoulApplyMarginBottom(items.isEmpty())
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The widget's sub-category index is used both in the link string and
                            // as the filter argument.
                            final String subcategoryFilterId = WidgetUtils.getWidgetSubCategoryIndex(mWidgetId);

                            // The link is the custom scheme constant followed by section and cat
                            // values; for parent section S1 and index 2, the suffix is
                            // section=S1&cat=2.
                            GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(
                                            mContext, CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + mParentSectionWidgetId +
                                                    "&cat=" + subcategoryFilterId, null), mParentSectionWidgetId,
                                    subcategoryFilterId);
                        }
                    })
                    .build());
        }

        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) instanceof GBMaps) {

                final GBMaps place = (GBMaps) items.get(i);

                final int position = i;

                // Places default to type 63, which the builder below gives half the row width.
                int itemType = 63;

                // If this item is the last one, and the number of items is odd, it takes the whole row
                if (position + 1 == items.size() && items.size() % 2 != 0) {
                    itemType = 64;
                }

                // The bottom margin goes to the last row: for size 4, indices 2 and 3; for size 5,
                // only index 4, because odd sizes skip the size - 2 test.
                mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, itemType)
                        .setPlace(place)
                        .setId(place.getId())
                        .setSpanWidth(itemType == 63 ? 0.5f : 1f)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShoulApplyMarginTop(false)
                        .setShoulApplyMarginBottom(position == size - 1 || (size % 2 == 0 && position == size - 2))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position indexes the kept list, so the detail screen opens on
                                // the tapped place within all kept entries.
                                final Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, position, mContext);
                                startActivityWithAnim(intent,
                                        R.anim.activity_forward_enter_lateral_animation,
                                        R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .build());
            }
        }

        // Notify a new data set is set
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // The header of this grid takes no top border.
        return false;
    }
}
