/*
 * Turns a list of content items into map rows for a widget. createGBWidgetItemsFromDataList keeps
 * at most mNbItems entries and builds one full-width row (view type 96) for each GBMaps entry,
 * then calls notifyDataRefreshed so listeners see the new rows. The first and last rows get the
 * outer borders and margins so the rows read as one block. Clicking a row opens map details over
 * the kept list, at that row's index.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapVisualList extends WidgetLoaderMapBase {

    public WidgetLoaderMapVisualList(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data) {

        // subList is only a view, so it is copied into a new list that the click listeners
        // capture. Math.min caps the copy: with 10 items and mNbItems 4 it keeps indices 0 to 3,
        // and with 2 items it keeps both. mNbItems must not be negative, or subList throws
        // IndexOutOfBoundsException.
        final List<GBItem> items = new ArrayList<GBItem>(data.subList(0, Math.min(data.size(), mNbItems)));

        // Cleared first so that a refresh replaces the previous rows instead of appending to them.
        mWidgetItems.clear();

        final boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        for (int i = 0; i < items.size(); ++i) {

            // Entries that are not GBMaps produce no row but keep their index, so position and the
            // border tests below count every kept entry, not only the rows built.
            if (items.get(i) instanceof GBMaps) {

                final GBMaps place = (GBMaps) items.get(i);

                // A final copy of the loop index, so the anonymous click listener captures this
                // row's value.
                final int position = i;

                // The top border and top margin go only on index 0 and only when the header is
                // off. The bottom border and bottom margin go on the last index. For example, with
                // three maps and no header, row 0 gets the top, row 2 gets the bottom and row 1
                // gets neither. With a single map, that row gets both.
                mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, 96)
                        .setPlace(place)
                        .setSpanWidth(1f)
                        .setId(place.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(position == 0 && headerEnabled == false)
                        .setShowBorderBottom(position == items.size() - 1)
                        .setShoulApplyMarginTop(position == 0 && headerEnabled == false)
                        .setShoulApplyMarginBottom(position == items.size() - 1)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The intent gets the whole kept list plus this row's index, not
                                // just the clicked place, so the detail screen receives every item
                                // shown.
                                final Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, position, mContext);
                                startActivityWithAnim(intent,
                                        R.anim.activity_forward_enter_lateral_animation,
                                        R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(position))
                        .build());
            }
        }

        // Notify a new data set is set
        notifyDataRefreshed();
    }

    /**
     * Returns true, unlike the photo loaders, so the base loader is told to give this widget's
     * header a top border.
     */
    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }

}
