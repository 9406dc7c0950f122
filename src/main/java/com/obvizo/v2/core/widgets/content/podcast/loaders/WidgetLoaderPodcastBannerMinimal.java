/*
 * Turns a data list into one full-screen, paged banner of podcast items. Each GBSound becomes a
 * child item of type 43, and its click opens the sound detail screen with the whole list and the
 * sound's index; other item kinds are skipped. The children are wrapped in a single banner item of
 * type 20 with a pager indicator and a pager swipe effect. That banner replaces the loader's
 * widget items, and notifyDataRefreshed publishes the result.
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

public class WidgetLoaderPodcastBannerMinimal  extends WidgetLoaderContent {

    public WidgetLoaderPodcastBannerMinimal(Context mContext, String mParentSectionWidgetId, WidgetLoader.WidgetLoaderListener mWidgetListener) {
        super(mContext, mParentSectionWidgetId, mWidgetListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {

        // 1 - Create the list of GBItem datas
        ArrayList<GBItem> items = new ArrayList<>(dataList);

                // 2 - Clear Array
        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;
        // When the widget has a header, the banner gets no top margin, because
        // setShoulApplyMarginTop below takes the negation of this flag.
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> bannerChildren = new ArrayList<>();

        // 3 - Add all the widgetItems to the list of cell
        for (int i = 0; i < items.size(); i++) {
            // Non-sound items get no child but keep their index in items, so positions stay
            // aligned with the list passed to the detail screen. For example, with sound A,
            // another item, then sound B, B opens at index 2.
            if (items.get(i) instanceof GBSound) {
                GBSound sound = (GBSound) items.get(i);

                final int localItemPosition = i;

                GBWidgetItem childItem = new GBWidgetPodcast.Builder(mWidgetId, 43)
                        .setGBSound(sound)
                        .setId(sound.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))

                        .setClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent;

                                // The service and the numeric id are read at click time, not when
                                // the items are built.
                                SettingsConstants.Service service = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
                                // The section id is parsed only when StringUtils.isNumeric accepts
                                // it. "12" gives 12, while "abc" or "-5" give -1, because a sign
                                // is not a digit.
                                int idNumber = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
                                intent = NavigationAndDetailsFactory.createSoundDetailIntent(
                                        mParentSectionWidgetId,
                                        items,
                                        localItemPosition,
                                        mContext,
                                        service,
                                        idNumber);


                                // Opens the detail screen with the lateral forward enter and exit
                                // animations.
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
                    .setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, !isUnderNavbarEnabled(0), mParentSectionWidgetId))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShoulApplyMarginTop(!headerEnabled)
                    .setShoulApplyMarginBottom(true)
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                    .build();

            // 4 - Add the banner containing all the items into the main list of WidgetItems
            mWidgetItems.add(bannerItem);
        }

        // 5 - Load them datas
        notifyDataRefreshed();
    }

    @Override
    protected int getItemsNumber() {
        // Caps the item count at 24, so a base count of 30 gives 24 and a base count of 10 stays
        // 10.
        return Math.min(24, super.getItemsNumber());
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // The header of this widget gets no top border.
        return false;
    }
}
