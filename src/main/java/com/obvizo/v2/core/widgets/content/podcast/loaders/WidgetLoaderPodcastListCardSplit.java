/*
 * Builds the widget items of a split-card podcast list, with native ad items placed between the
 * sounds when allowed. The data is trimmed to mNbItems. The ads module, the section and the widget
 * settings decide whether ads are allowed, and the ads manager gives how many to insert. Walking
 * the sounds, it tracks each entry's final position (sound index plus ads already inserted) so the
 * first and last entries get the top and bottom margins, borders and corners. Each sound opens the
 * sound detail screen on tap, and listeners are notified once all entries exist.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Same flow as the card and grenadine loaders; only the second argument of the podcast builder
 * differs.
 */
public class WidgetLoaderPodcastListCardSplit extends WidgetLoaderPodcastBase {

    public WidgetLoaderPodcastListCardSplit(Context pContext, String pParentSectionWidgetId, WidgetLoader.WidgetLoaderListener pWidgetLoaderListener) {
        super(pContext, pParentSectionWidgetId, pWidgetLoaderListener);
    }


    /**
     * The header of this list draws a top border.
     */
    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {

        // The base method runs first; whatever it leaves in mWidgetItems is dropped by the clear
        // below.
        super.createGBWidgetItemsFromDataList(items);

        // Limit the list of all audios to the "nb_items" maximum and create the WidgetItems accordingly.
        List<GBItem> itemsList = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));

        mWidgetItems.clear();

        boolean hasHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        String widgetSectionSectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);

        // Ads need all four conditions. The && chain skips the bridge when the module is inactive,
        // and cached content never gets ads.
        boolean manageNativeAds = AdsModuleManager.getInstance().isModuleActivated()
                && AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance().shouldDisplayNativeAds(widgetSectionSectionId)
                && !mIsContentFromCache
                && WidgetsSettings.getGbsettingsWidgetsNativeadsEnabled(mWidgetId);

        int nativeadsFreq = WidgetsSettings.getGbsettingsWidgetsNativeadsFrequency(mWidgetId);
        int nativeadsIndex = WidgetsSettings.getGbsettingsWidgetsNativeadsIndex(mWidgetId);

        // Sounds plus planned ads, the length the last-entry flags are measured against.
        int totalItemCount = itemsList.size();
        int totalAdsCount = 0;
        int indexShift = 0; // when native ad is inserted into the list, depending on the position, some indexes need to be interpreted differently

        if(manageNativeAds) {
            totalAdsCount = AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance().getNumberOfAdsForList(itemsList.size(), nativeadsIndex, nativeadsFreq);
            totalItemCount += totalAdsCount;
        }

        // Position just after the most recent ad. A later ad needs currentPosition to reach
        // lastInsertionPosition + nativeadsFreq - 1.
        int lastInsertionPosition = 0;

        // The mNbItems bound repeats the trim, so every entry of the trimmed list is visited.
        for(int i = 0 ; i < itemsList.size() && i < mNbItems ; i++){
            // Copies captured by the listener. alias is the index in the trimmed list, unaffected
            // by inserted ads, so the detail screen opens on this sound.
            final List<GBItem> itemsListAlias = itemsList;
            int alias = i;

            // Non-sound entries make no item, yet still advance i and thus currentPosition.
            if(itemsList.get(i) instanceof GBSound) {
                GBSound dataObject = (GBSound) itemsList.get(i);

                //Insert NativeAd if needed
                int currentPosition = i + indexShift;

                // Example: nativeadsIndex 2, nativeadsFreq 3, six sounds, two ads allowed, 8
                // entries. i 1 hits the first rule: ad at 1, sound at 2. i 2 is at 3, below
                // 2+3-1=4. i 3 is at 4: ad at 4, sound at 5. The last two sounds take 6 and 7.
                if(manageNativeAds && totalAdsCount > 0 && (
                        i == nativeadsIndex - 1 || (currentPosition > nativeadsIndex - 1 && currentPosition >= lastInsertionPosition + nativeadsFreq - 1))) {

                    // The ad is full width and takes the first/last flags of its own position.
                    mWidgetItems.add(new GBWidgetNativeAd.Builder(mWidgetId, 103)
                            .setSpanWidth(1.0F)
                            .setIsLastItem(currentPosition == (totalItemCount - 1))
                            .setParentWidgetSectionId(widgetSectionSectionId)
                            .setShowBorderTop(currentPosition == 0 && !hasHeader)
                            .setShowBorderBottom(currentPosition == (totalItemCount - 1))
                            .setShoulApplyMarginTop(currentPosition == 0 && !hasHeader)
                            .setShoulApplyMarginBottom(currentPosition == (totalItemCount - 1))
                            .setShouldApplyTopCorners(currentPosition == 0)
                            .setShouldApplyBottomCorners(currentPosition == (totalItemCount - 1))
                            .setShouldApplyLeftCorners(true)
                            .setShouldApplyRightCorners(true)
                            .build());

                    // Every later sound moves down one, so currentPosition is recomputed for the
                    // sound, and one ad is used up.
                    indexShift++;
                    currentPosition = i + indexShift;
                    totalAdsCount--;
                    lastInsertionPosition = currentPosition;
                }
                // Sound entry placed at the position after any ad inserted just above.
                mWidgetItems.add(new GBWidgetPodcast.Builder(mWidgetId, 10)
                        .setGBSound(dataObject)
                        .setPlaylist(getWidgetPlaylist())
                        .setSpanWidth(1.0F)
                        .setId(dataObject.getId())
                        .setIsLastItem(currentPosition == (totalItemCount - 1))
                        .setParentWidgetSectionId(widgetSectionSectionId)
                        .setShoulApplyMarginTop(currentPosition == 0 && !hasHeader)
                        .setShoulApplyMarginBottom(currentPosition == (totalItemCount - 1))
                        .setShowBorderTop(currentPosition == 0 && !hasHeader)
                        .setShowBorderBottom(currentPosition == (totalItemCount - 1))
                        .setShouldApplyTopCorners(currentPosition == 0)
                        .setShouldApplyBottomCorners(currentPosition == (totalItemCount - 1))
                        .setShouldApplyLeftCorners(true)
                        .setShouldApplyRightCorners(true)
                        .setClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                SettingsConstants.Service service = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
                                // Digit-only section ids are parsed to an int; anything else
                                // becomes -1.
                                int parentSectionId = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;

                                // Passes the trimmed list and this sound's index in it, with the
                                // section's service.
                                Intent i = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, itemsListAlias, alias, mContext, service, parentSectionId);
                                startActivityWithAnim(i, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .build());

            }
        }

        // Called once, after the list is complete.
        notifyDataRefreshed();
    }

    /**
     * Reports this loader's items as limited, as the mNbItems trim enforces.
     */
    @Override
    public boolean hasLimitedWidgetItems() {
        return true;
    }

}
