/*
 * Turns loaded content into one paging banner of video cards with a pager indicator. The first
 * mNbItems entries are copied, and each GBVideo among them becomes a child item that opens the
 * video detail screen at its position. The children are wrapped in a single GBWidgetBannerItem.
 * Its height comes from WidgetUtils for a full-screen widget with the second argument fixed to
 * true, and no under-navbar start is requested.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen pager of framed cards below the navbar.
 */
public class WidgetLoaderVideoBannerPolaroid extends WidgetLoaderContent {

    public WidgetLoaderVideoBannerPolaroid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {
        // Copying detaches the list from dataList for the click listeners that capture it. With 10
        // entries and mNbItems 4, it holds entries 0 to 3.
        final List<GBItem> items = new ArrayList<>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> children = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof GBVideo) {
                GBVideo item = (GBVideo) items.get(i);
                // This is the index in items, non-video entries included, and both it and items
                // are handed to the detail intent on click.
                final int itemPosition = i;
                // The first child gets the top border and the last gets the bottom border, so a
                // lone video gets both.
                children.add(new GBWidgetVideo.Builder(mWidgetId, 36)
                        .setVideo(item)
                        .setId(item.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityWithAnim(NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext),
                                        R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .build());
            }
        }

        // No GBVideo entries means no banner, though notifyDataRefreshed still runs.
        if (!children.isEmpty()) {
            // The banner takes a top margin only when the header is disabled, and it always takes
            // a bottom margin.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(children)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, true, mParentSectionWidgetId))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!headerEnabled)
                    .setShoulApplyMarginBottom(true)
                    .build());
        }
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }
}
