/*
 * Builds one full-width card row, of type 17, per place among the first mNbItems items, replacing
 * mWidgetItems and then calling notifyDataRefreshed. The top border and top margin go only to the
 * first row, and only when the widget header is off. The bottom border and bottom margin go to the
 * last index, so the rows read as one bordered block. Tapping a row opens the map detail screen
 * for the truncated list at that row's index.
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

public class WidgetLoaderMapListCard extends WidgetLoaderMapBase {

    public WidgetLoaderMapListCard(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);

    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data) {
        // Copies the leading mNbItems entries because subList is a view, and the listeners below
        // hold on to this list after the method returns.
        final List<GBItem> items = new ArrayList<GBItem>(data.subList(0, Math.min(data.size(), mNbItems)));

        mWidgetItems.clear();

        final boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // Flags are computed from the index in this truncated list, so the entry at index 0 is the
        // one that can take the top border.
        final int size = items.size();

        for (int i = 0; i < size; ++i) {
            if (items.get(i) instanceof GBMaps) {

                final GBMaps place = (GBMaps) items.get(i);

                // Final copy so each listener remembers its own row index.
                final int position = i;

                mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, 17)
                        .setPlace(place)
                        .setSpanWidth(1f)
                        .setId(place.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 && headerEnabled == false)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setShoulApplyMarginTop(i == 0 && headerEnabled == false)
                        .setShoulApplyMarginBottom(i == items.size() - 1)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the full truncated list and the index, so the detail
                                // screen can show the tapped place in context.
                                final Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, position, mContext);
                                startActivityWithAnim(intent,
                                        R.anim.activity_forward_enter_lateral_animation,
                                        R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                        .build());
            }
        }

        // Notify a new data set is set
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // Answers true, asking for a top border on the header row.
        return true;
    }
}
