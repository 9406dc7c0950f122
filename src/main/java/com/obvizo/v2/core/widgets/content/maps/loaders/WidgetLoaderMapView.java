/*
 * Builds a single map row holding every place among the first mNbItems items, instead of one row
 * per place. Each place first becomes a child item of type 74 in a local list. That list is then
 * wrapped in one GBWidgetMapViewItem whose height comes from a dimension resource. mWidgetItems is
 * cleared and refilled on every call, and notifyDataRefreshed runs last. When no place survives,
 * no row is added, but the notification still fires.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.GBWidgetMapViewItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapView extends WidgetLoaderMapBase {

    public WidgetLoaderMapView(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data) {

        // Copies the leading mNbItems entries, because subList is a view and the child listeners
        // keep this list.
        final List<GBItem> items = new ArrayList<GBItem>(data.subList(0, Math.min(data.size(), mNbItems)));

        mWidgetItems.clear();

        // Set on every load before the rows are rebuilt.
        mHeaderOnlyVerticalMargins = true;

        final boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // Child items are collected here, not in mWidgetItems; they only reach the widget through
        // the wrapper below.
        final List<GBWidgetItem> mapItems = new ArrayList<>();

        for (int i = 0, size = items.size(); i < size; ++i) {

            if (items.get(i) instanceof GBMaps) {

                final GBMaps place = (GBMaps) items.get(i);

                final int position = i;

                // Child flags ignore the header setting: index 0 always gets the top border and
                // margin, and the last index gets the bottom ones.
                mapItems.add(new GBWidgetMap.Builder(mWidgetId, 74)
                        .setPlace(place)
                        .setId(place.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setShoulApplyMarginTop(i == 0)
                        .setShoulApplyMarginBottom(i == items.size() - 1)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each child opens the map detail screen on the truncated list at
                                // its own index.
                                final Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, position, mContext);
                                startActivityWithAnim(intent,
                                        R.anim.activity_forward_enter_lateral_animation,
                                        R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .build());

            }
        }

        // Add the map view holding all the places
        if (!mapItems.isEmpty()) {
            // Only added when at least one place was found, so an empty load leaves mWidgetItems
            // empty. The wrapper's id adds a suffix to the widget id so the two do not collide.
            mWidgetItems.add(new GBWidgetMapViewItem.Builder(mWidgetId, 74)
                    .setWidgetItemsList(mapItems)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_height))
                    .setId(mWidgetId + "_MAPVIEW")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(headerEnabled == false)
                    .setShoulApplyMarginBottom(true)
                    .build());
        }

        // Notify a new data set is set
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // Answers false, so this loader asks for no top border on its header.
        return false;
    }
}
