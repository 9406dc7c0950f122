/*
 * Builds a full-width place list of type 16 from the first mNbItems items and, when native ads are
 * allowed, places ad rows of type 104 between the places. Ads are considered only when four checks
 * pass: the ads module is active, the native ads manager accepts this section, the content did not
 * come from cache, and the widget's native-ads setting is on. The manager then gives the ad count.
 * Border, margin and corner flags use each row's position in the combined list of places and ads.
 * Clicks still use the place's index in the ad-free list.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapListClassic extends WidgetLoaderMapBase {

    public WidgetLoaderMapListClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data) {
        // Copies the leading mNbItems entries, since subList is a view and the click listeners
        // keep this list.
        final List<GBItem> items = new ArrayList<GBItem>(data.subList(0, Math.min(data.size(), mNbItems)));

        mWidgetItems.clear();

        final boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        final String sectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
        // The && chain stops at the first false check, so the native ads manager is only queried
        // when the module is activated.
        final boolean adsEnabled = AdsModuleManager.getInstance().isModuleActivated()
                && AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance()
                .shouldDisplayNativeAds(sectionId) && mIsContentFromCache == false
                && WidgetsSettings.getGbsettingsWidgetsNativeadsEnabled(mWidgetId);
        final int adsFrequency = WidgetsSettings.getGbsettingsWidgetsNativeadsFrequency(mWidgetId);
        final int adsOffSet = WidgetsSettings.getGbsettingsWidgetsNativeadsIndex(mWidgetId);
        // Only assigned inside the ads branch; when ads are off, size stays the place count and
        // adsNumber stays zero.
        final int adsTotalNumber;
        int size = items.size();
        int adsNumber = 0;

        if (adsEnabled) {
            //get how many ads
            adsTotalNumber = AdsModuleManager.getInstance().getBridgeImplementation()
                    .getNativeAdsManagerInstance().getNumberOfAdsForList(items.size(), adsOffSet, adsFrequency);

            // size becomes the length of the combined list, so position == size - 1 marks the
            // final row, whether it is a place or an ad.
            size += adsTotalNumber;
            adsNumber = adsTotalNumber;
        }

        // lastAdPosition holds the combined position of the place right after the latest ad, and
        // adsOffsetPosition counts the ads inserted so far.
        int lastAdPosition = 0;
        int adsOffsetPosition = 0;

        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) instanceof GBMaps) {

                final GBMaps place = (GBMaps) items.get(i);

                // Index in the ad-free list, kept for the click listener.
                final int itemPosition = i;

                // Shifts the place past every ad already inserted before it.
                int position = i + adsOffsetPosition;


                // An ad goes just before the place at index adsOffSet - 1. Later ads go before any
                // place at least adsFrequency - 1 positions past the last ad's follower, until
                // adsNumber runs out. Example with offset 2, frequency 3, 5 places and 2 ads: ads
                // land at positions 1 and 4, places at 0, 2, 3, 5 and 6, and size is 7.
                if (adsEnabled && adsNumber > 0 && ((i == adsOffSet - 1 || (position > (adsOffSet - 1) && position >= (lastAdPosition + adsFrequency - 1))))) {
                    // The ad takes the position the place held before the shift, so its first-row
                    // and last-row flags are computed from that value.
                    mWidgetItems.add(new GBWidgetNativeAd.Builder(mWidgetId, 104)
                            .setSpanWidth(1f)
                            .setIsLastItem(position == size - 1)
                            .setParentWidgetSectionId(sectionId)
                            .setShowBorderTop(position == 0 && headerEnabled == false)
                            .setShowBorderBottom(position == size - 1)
                            .setShoulApplyMarginTop(position == 0 && headerEnabled == false)
                            .setShoulApplyMarginBottom(position == size - 1)
                            .setShouldApplyTopCorners(position == 0)
                            .setShouldApplyBottomCorners(position == size - 1)
                            .setShouldApplyLeftCorners(true)
                            .setShouldApplyRightCorners(true)
                            .build());

                    adsOffsetPosition++;
                    // The place now comes after the inserted ad
                    position = i + adsOffsetPosition;
                    // Recorded after the shift, so the next spacing count starts from the place
                    // that follows this ad.
                    lastAdPosition = position;
                    // Once this reaches zero no further ad is inserted, even where the spacing
                    // rule still matches.
                    adsNumber--;
                }

                mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, 16)
                        .setPlace(place)
                        .setSpanWidth(1f)
                        .setId(place.getId())
                        .setIsLastItem(position == size - 1)
                        .setParentWidgetSectionId(sectionId)
                        .setShowBorderTop(position == 0 && headerEnabled == false)
                        .setShowBorderBottom(position == size - 1)
                        .setShoulApplyMarginTop(position == 0 && headerEnabled == false)
                        .setShoulApplyMarginBottom(position == size - 1)
                        .setShouldApplyTopCorners(position == 0)
                        .setShouldApplyBottomCorners(position == size - 1)
                        .setShouldApplyLeftCorners(true)
                        .setShouldApplyRightCorners(true)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses itemPosition rather than position because items holds no
                                // ads; position would point past the tapped place by the number of
                                // ads before it.
                                final Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(intent,
                                        R.anim.activity_forward_enter_lateral_animation,
                                        R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .build());
            }
        }

        // Notify a new data set is set
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        // Answers true, asking for a top border on the header row.
        return true;
    }
}
