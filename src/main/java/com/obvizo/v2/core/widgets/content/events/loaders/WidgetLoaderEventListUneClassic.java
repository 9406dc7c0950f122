/*
 * Builds the rows of an event list whose first row is set apart. After filterOldEvents and
 * truncation to mNbItems, row 0 is built with builder argument 26 and every later row with 25, and
 * row 0 is also flagged through setIsFirstItem. Each row combines the classic corner, border and
 * margin flags with the split list's per-row isUnderNavbarEnabled check. The rows replace
 * mWidgetItems before notifyDataRefreshed, and each click opens the event detail screen over the
 * truncated list at the tapped index.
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

public class WidgetLoaderEventListUneClassic extends BaseWidgetLoaderEvent {


    public WidgetLoaderEventListUneClassic(final Context context,
                                           final String widgetId,
                                           final WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        items = filterOldEvents(items);
        // subList returns a view, so it is copied; the click listeners then hold a list of at most
        // mNbItems entries.
        items = new ArrayList<GBItem>(
                items.subList(0, Math.min(items.size(), mNbItems)));
        mWidgetItems.clear();

        final boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // The checks use the list index, not a count of built rows. So if index 0 is not a
        // GBEvent, no row is built with 26 or marked first.
        for (int i = 0; i < items.size() && i < mNbItems; i++) {
            if (items.get(i) instanceof GBEvent) {
                final GBEvent event = (GBEvent)items.get(i);
                // These final copies let the anonymous listener capture the index and the list.
                final int itemPosition = i;
                final List<GBItem> finalItemsList = items;
                // Example with 3 events and the header shown: row 0 gets 26, the first-item flag
                // and top corners, but no top border or margin. Rows 1 and 2 get 25, and row 2
                // also gets the bottom border, margin and corners. Left and right corners are set
                // on every row.
                mWidgetItems.add(
                        new GBWidgetEvent.Builder(mWidgetId, i == 0 ? 26 : 25)
                                .setGBEvent(event)
                                .setSpanWidth(1.0f)
                                .setId(event.getId())
                                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                .setShowBorderTop(i == 0 && !headerEnabled)
                                .setIsFirstItem(i == 0)
                                .setIsLastItem(i == finalItemsList.size() - 1)
                                .setShowBorderBottom(i == finalItemsList.size() - 1)
                                .setShoulApplyMarginTop(i == 0 && !headerEnabled)
                                .setShoulApplyMarginBottom(i == finalItemsList.size() - 1)
                                .setShouldApplyTopCorners(i == 0)
                                .setShouldApplyBottomCorners(i == finalItemsList.size() - 1)
                                .setShouldApplyLeftCorners(true)
                                .setShouldApplyRightCorners(true)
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
     * Returns true here, as in the other event list loaders.
     */
    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }

}
