/*
 * Builds a vertical list of full-width user rows from a content list capped at mNbItems entries.
 * The first index gets a top border and top margin only when the widget header is off, and the
 * last index always gets a bottom border and bottom margin. A click on a row opens a detail screen
 * for that entry's index in the capped list, and listeners are notified once the list is rebuilt.
 * The loader marks itself standalone and asks for a top border on the header.
 */
package com.obvizo.v2.core.widgets.content.users.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderUsersListClassic extends WidgetLoaderContent {

    public WidgetLoaderUsersListClassic(final Context context, final String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> datalist) {
        //Get the list of items to display from the data set.
        final List<GBItem> items = new ArrayList<GBItem>(datalist.subList(0, Math.min(datalist.size(), mNbItems)));
        // Clearing first makes each call replace the previous rows rather than add to them.
        this.mWidgetItems.clear();

        // Decides whether the first row draws its own top border and margin, or leaves that edge
        // to the header.
        final boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        for (int i=0 ; i<items.size() && i<mNbItems; i++) {
            if (items.get(i) instanceof GBUser) {
                final GBUser user = (GBUser) items.get(i);
                final int itemPosition = i;
                // For three users with the header off, row 0 gets a top border and margin, row 2
                // gets a bottom border and margin, and row 1 gets neither. The edges are tested
                // against indexes in items, so if the last entry is not a GBUser, no row gets the
                // bottom edge.
                this.mWidgetItems.add(new GBWidgetUser.Builder(mWidgetId, 29)
                                .setGBUser(user)
                                .setSpanWidth(1.0f)
                                .setId(user.getId())
                                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                .setShowBorderTop(i == 0 && !hasHeader)
                                .setShowBorderBottom(i == items.size() - 1)
                                .setShoulApplyMarginTop(i == 0 && !hasHeader)
                                .setShoulApplyMarginBottom(i == items.size() - 1)
                                .setClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The whole capped list, including any non-user entries,
                                        // goes to the detail screen with this entry's index.
                                        final Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(mContext, mParentSectionWidgetId, items, itemPosition);
                                        startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                                    }
                                })
                                .build());
            }
        }

        this.notifyDataRefreshed();
    }

    @Override
    public void selfInit() {
        super.selfInit();
        // Set after super.selfInit(), so this value is the one in place when the method returns.
        mStandalone = true;
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // A top border is drawn on the header, since the first row draws none while the header is
        // on.
        return true;
    }
}
