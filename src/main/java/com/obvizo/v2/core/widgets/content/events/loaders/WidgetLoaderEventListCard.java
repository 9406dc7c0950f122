/*
 * Each GBEvent is added straight to mWidgetItems as its own full-width cell, not wrapped in a
 * banner. Items are first filtered of past events and cut to mNbItems. Each cell's tap opens the
 * event detail screen on the shared kept list at the cell's index.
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

/**
 * Widget loader that turns a list of items into event cells built with type 27, one full-width
 * cell per event, with borders, margins and corners applied only to the first and last cell.
 */
public class WidgetLoaderEventListCard extends BaseWidgetLoaderEvent {


    public WidgetLoaderEventListCard(final Context context,
                                        final String widgetId,
                                        final WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        // Past events are dropped before the cut, so mNbItems counts only items still shown.
        items = filterOldEvents(items);
        // The copy detaches the kept items from the subList view of the filtered list. For
        // example, 6 items with mNbItems 4 leave indexes 0 to 3.
        items = new ArrayList<GBItem>(
                items.subList(0, Math.min(items.size(), mNbItems)));
        mWidgetItems.clear();

        final boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // Items already holds at most mNbItems entries, so the second bound does not end the loop
        // sooner.
        for (int i = 0; i < items.size() && i < mNbItems; i++) {
            if (items.get(i) instanceof GBEvent) {
                final GBEvent event = (GBEvent)items.get(i);
                final int itemPosition = i;
                // items is reassigned above, so it is not effectively final and cannot be captured
                // by the anonymous listener. This final alias is captured instead.
                final List<GBItem> finalItemsList = items;
                // First-cell flags depend on the header: with a header, cell 0 gets top corners
                // but no top border or top margin. Bottom border, bottom margin, bottom corners
                // and the last-item flag go to the last index. Left and right corners are set on
                // every cell. A single event with no header gets every top and bottom flag.
                mWidgetItems.add(
                        new GBWidgetEvent.Builder(mWidgetId, 27)
                                                .setGBEvent(event)
                                                .setSpanWidth(1.0f)
                                                .setId(event.getId())
                                                .setIsLastItem(i == finalItemsList.size() - 1)
                                                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                                .setShowBorderTop(i == 0 && !headerEnabled)
                                                .setShowBorderBottom(i == finalItemsList.size() - 1)
                                                .setShoulApplyMarginTop(i == 0 && !headerEnabled)
                                                .setShoulApplyMarginBottom(i == finalItemsList.size() - 1)
                                                .setShouldApplyTopCorners(i == 0)
                                                .setShouldApplyBottomCorners(i == finalItemsList.size() - 1)
                                                .setShouldApplyLeftCorners(true)
                                                .setShouldApplyRightCorners(true)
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

        // Runs even when no event was added.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }


}
