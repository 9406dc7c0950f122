/*
 * Builds the rows of a split event list widget. Past events are removed with filterOldEvents, the
 * rest are cut to mNbItems, and each GBEvent becomes a full-width GBWidgetEvent built with 28 as
 * its second builder argument. No corner flags are set. Instead, each row asks
 * isUnderNavbarEnabled whether it should begin under the navigation bar. The new rows replace
 * mWidgetItems, notifyDataRefreshed is then called, and tapping a row opens event details over the
 * truncated list at that row's index.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderEventListSplit extends BaseWidgetLoaderEvent {


    public WidgetLoaderEventListSplit(final Context context,
                                        final String widgetId,
                                        final WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        items = filterOldEvents(items);
        // The subList view is copied so that the list captured by the click listeners is
        // independent of the filtered list. With 4 events and mNbItems 2, entries 0 and 1 remain.
        items = new ArrayList<GBItem>(
                items.subList(0, Math.min(items.size(), mNbItems)));
        mWidgetItems.clear();

        final boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // Non-GBEvent entries are skipped but keep their index, so itemPosition always matches the
        // position in the list handed to the detail screen.
        for (int i = 0; i < items.size() && i < mNbItems; i++) {
            if (items.get(i) instanceof GBEvent) {
                final GBEvent event = (GBEvent)items.get(i);
                // These final copies exist because the anonymous click listener can only capture
                // final locals.
                final int itemPosition = i;
                final List<GBItem> finalItemsList = items;
                // Row 0 gets a top border and margin only when the header is off. The last index
                // of the copied list gets the bottom border and margin. isUnderNavbarEnabled is
                // asked separately for each index.
                mWidgetItems.add(
                        new GBWidgetEvent.Builder(mWidgetId, 28)
                                .setGBEvent(event)
                                .setSpanWidth(1.0f)
                                .setId(event.getId())
                                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                .setIsLastItem(i == finalItemsList.size() - 1)
                                .setShowBorderTop(i == 0 && !headerEnabled)
                                .setShowBorderBottom(i == finalItemsList.size() - 1)
                                .setShoulApplyMarginTop(i == 0 && !headerEnabled)
                                .setShoulApplyMarginBottom((i == finalItemsList.size() - 1))
                                .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                                .setClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(
                                                mParentSectionWidgetId, finalItemsList, itemPosition, mContext);
                                        startActivityWithAnim(intent,
                                                R.anim.activity_forward_enter_lateral_animation,
                                                R.anim.activity_forward_exit_lateral_animation);
                                    }
                                })
                                .build()
                );
            }
        }

        notifyDataRefreshed();
    }

    /**
     * This split style also returns true.
     */
    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }


}
