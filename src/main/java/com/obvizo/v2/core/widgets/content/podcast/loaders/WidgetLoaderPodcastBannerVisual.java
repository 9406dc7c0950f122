/*
 * Turns a data list into one fixed-height banner of podcast items that neither pages nor shows an
 * indicator. The parent's createGBWidgetItemsFromDataList runs first. The list is then cut to
 * mNbItems, and each GBSound becomes a child of type 45 that carries the widget playlist and
 * border flags, with a click that opens the sound detail screen at its index. The children go into
 * a single banner item of type 20 that replaces the loader's widget items, and notifyDataRefreshed
 * publishes them.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WidgetLoaderPodcastBannerVisual extends WidgetLoaderPodcastBase {

    public WidgetLoaderPodcastBannerVisual(Context mContext, String mParentSectionWidgetId, WidgetLoader.WidgetLoaderListener mWidgetListener) {
        super(mContext, mParentSectionWidgetId, mWidgetListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {
        // The parent runs first, and anything it adds to mWidgetItems is cleared below, so only
        // its other effects remain.
        super.createGBWidgetItemsFromDataList(dataList);

        // Create the list of GBItem datas
        ArrayList<GBItem> items = new ArrayList<>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        // Clear Array
        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;
        // When the widget has a header, the banner gets no top margin, because
        // setShoulApplyMarginTop below takes the negation of this flag.
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> xsColumnChildren = new ArrayList<>();

        // Add all the widgetItems to the list of cell
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof GBSound) {
                GBSound sound = (GBSound) items.get(i);

                final int localItemPosition = i;

                // Every child shares the playlist from getWidgetPlaylist; the two other banner
                // loaders set no playlist.
                GBWidgetItem childItem = new GBWidgetPodcast.Builder(mWidgetId, 45)
                        .setGBSound(sound)
                        .setPlaylist(getWidgetPlaylist())
                        .setId(sound.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent;

                                // The service and the numeric id are read at click time, and a
                                // non-numeric section id gives -1.
                                SettingsConstants.Service service = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
                                int idNumber = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
                                intent = NavigationAndDetailsFactory.createSoundDetailIntent(
                                        mParentSectionWidgetId,
                                        items,
                                        localItemPosition,
                                        mContext,
                                        service,
                                        idNumber);


                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })

                        .build();

                xsColumnChildren.add(childItem);
            }
        }


        // When there are no sounds, no banner is added, but notifyDataRefreshed still runs with an
        // empty item list.
        if(!xsColumnChildren.isEmpty()) {
            GBWidgetItem bannerItem =  new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(xsColumnChildren)
                    .setDisplayPagerIndicator(false)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.NONE)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_height))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!headerEnabled)
                    .setShoulApplyMarginBottom(true)
                    .build();
            // 4 - Add the banner containing all the items into the main list of WidgetItems
            mWidgetItems.add(bannerItem);
        }

        // 5 - Load them datas
        notifyDataRefreshed();
    }
    @Override
    protected boolean applyTopBorderToHeader() {
        // The header of this widget gets no top border.
        return false;
    }

    @Override
    public boolean hasLimitedWidgetItems() {
        // Always true for this loader.
        return true;
    }
}
