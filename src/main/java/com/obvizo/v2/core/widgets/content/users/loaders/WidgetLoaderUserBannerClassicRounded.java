/*
 * Turns a content list into one horizontally scrolling banner of users. It keeps the first
 * mNbItems entries and builds a user item for each GBUser among them. Those items are wrapped in a
 * single banner item whose height comes from a dimension resource, and the banner becomes the
 * widget's only item. A click on a user opens a detail screen for that entry's index in the kept
 * list. selfInit marks the loader standalone, and the header never gets a top border.
 */
package com.obvizo.v2.core.widgets.content.users.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderUserBannerClassicRounded extends WidgetLoaderContent {

    public WidgetLoaderUserBannerClassicRounded(final Context context, final String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> datalist) {
        //Get the list of items to display from the data set.
        final List<GBItem> items = new ArrayList<GBItem>(datalist.subList(0, Math.min(datalist.size(), mNbItems)));
        // Clearing first makes each call replace the previous items rather than append to them, so
        // a list with no users leaves the widget empty.
        mWidgetItems.clear();

        // Set on every rebuild, before the banner is built.
        mHeaderOnlyVerticalMargins = true;
        // Read once here and used below: when the header is on, the banner gets no top margin.
        final boolean headerStyleEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> widgetItemList = new ArrayList<GBWidgetItem>();

        // Entries that are not GBUser are skipped but keep their index, so for items [user, other,
        // user] the two users get positions 0 and 2.
        for (int i = 0 ; i < items.size() ; i++) {
            if (items.get(i) instanceof GBUser) {
                final GBUser user = (GBUser) items.get(i);
                final int itemPosition = i;
                GBWidgetItem item = new GBWidgetUser.Builder(mWidgetId, 46)
                        .setGBUser(user)
                        .setId(user.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i ==0)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The whole capped list, including any non-user entries, is passed
                                // along with this entry's index in it.
                                final Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(mContext, mParentSectionWidgetId, items, itemPosition);
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .build();
                widgetItemList.add(item);
            }
        }

        // With no users, no banner is added and mWidgetItems stays empty.
        if(!widgetItemList.isEmpty()) {
            //Create the container view that handle the horizontal scrolling
            GBWidgetItem scrollingItem = new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(widgetItemList)
                    .setWidgetHeight(GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_h))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!headerStyleEnabled)
                    .setShowBorderBottom(true)
                    .build();

            // The banner is the only entry in mWidgetItems, and the user items live inside it.
            mWidgetItems.add(scrollingItem);
        }

        // Listeners are told after mWidgetItems is fully rebuilt.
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
        // The banner layout asks for no top border on the header.
        return false;
    }
}
