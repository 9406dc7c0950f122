/*
 * Turns a data list into one full-screen, paged banner of podcast items. It works like the minimal
 * banner loader, but uses child type 44, cuts the list to mNbItems, and computes the height with
 * the under-navbar flag fixed to true. Each GBSound becomes a child whose click opens the sound
 * detail screen at its index in the cut list; other item kinds are skipped. The children go into a
 * single banner item of type 20 with a pager indicator and pager swipe, which replaces the
 * loader's widget items before notifyDataRefreshed runs.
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
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WidgetLoaderPodcastBannerPolaroid extends WidgetLoaderContent {

    public WidgetLoaderPodcastBannerPolaroid(Context mContext, String mParentSectionWidgetId, WidgetLoader.WidgetLoaderListener mWidgetListener) {
        super(mContext, mParentSectionWidgetId, mWidgetListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {

        // 1 - Create the list of GBItem datas
        ArrayList<GBItem> items = new ArrayList<>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        // 2 - Clear Array
        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;
        // When the widget has a header, the banner gets no top margin, because
        // setShoulApplyMarginTop below takes the negation of this flag.
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> bannerChildren = new ArrayList<>();

        // 3 - Add all the widgetItems to the list of cell
        for (int i = 0; i < items.size(); i++) {
            // Skipped non-sound items keep their index, so localItemPosition matches the sound's
            // place in the cut list given to the detail screen.
            if (items.get(i) instanceof GBSound) {
                GBSound sound = (GBSound) items.get(i);

                final int localItemPosition = i;

                GBWidgetItem childItem = new GBWidgetPodcast.Builder(mWidgetId, 44)
                        .setGBSound(sound)
                        .setId(sound.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))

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

                bannerChildren.add(childItem);
            }
        }


        // When there are no sounds, no banner is added, but notifyDataRefreshed still runs with an
        // empty item list.
        if(!bannerChildren.isEmpty()) {
            GBWidgetItem bannerItem =  new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(bannerChildren)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, true, mParentSectionWidgetId))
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
}
