/*
 * Turns the widget's configured navigation links into one big, swipeable carousel banner. selfInit
 * reads the item count from settings. buildGBWidgetItems wraps each link in a clickable
 * GBWidgetListNavigation slide, nests all slides in a single GBWidgetBannerItem and then notifies
 * the listener. The carousel uses the carousel pager effect, shows no pager indicator and uses the
 * visual banner height.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * A big carousel of navigation slides. A tap on a slide opens its link (e.g. a section).
 */
public class WidgetLoaderBannerNavigationBigCarousel extends WidgetLoader {

    public WidgetLoaderBannerNavigationBigCarousel(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void selfInit() {
        // buildGBWidgetItems does not read this count; it takes every link returned by settings.
        mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }

    @Override
    public void buildGBWidgetItems() {
        final List<GBLinkNavigationElement> links = WidgetsSettings.getGbsettingsWidgetsElements(mWidgetId);
        // Clearing first means a rebuild replaces the banner instead of adding a second one next
        // to it.
        mWidgetItems.clear();
        List<GBWidgetItem> children = new ArrayList<>();
        for (int i = 0; i < links.size(); i++) {
            final GBLinkNavigationElement element = links.get(i);
            // setUnique is true only when exactly one link is configured. Ids follow
            // widgetId_index, so for widget "w" the third slide is "w_2".
            children.add(new GBWidgetListNavigation.Builder(mWidgetId, 72)
                    .setGBLinkNavigation(element)
                    .setUnique(links.size() == 1)
                    .setId(mWidgetId + "_" + i)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures the final element of its own iteration, so
                            // each slide opens its own link.
                            GBLinkNavigationController.openLinkNavigation(mContext, element.getLink(), false);
                        }
                    })
                    .build());
        }
        // With no links no banner is added and mWidgetItems stays empty, but the listener is still
        // notified below.
        if (!children.isEmpty()) {
            // The top margin applies only when the widget header is disabled; the bottom margin
            // always applies.
            GBWidgetItem banner = new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(children)
                    .setDisplayPagerIndicator(false)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_height))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginTop(!WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId))
                    .setShoulApplyMarginBottom(true)
                    .build();
            // Whether the banner may scroll by itself is read per widget from settings.
            banner.setAutoScrollAuthorized(WidgetsSettings.getGbsettingsWidgetsAutoscrollEnabled(mWidgetId));
            mWidgetItems.add(banner);
        }
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // The header gets no top border here, unlike the list loaders, which return true.
        return false;
    }
}
