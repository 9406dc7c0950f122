/*
 * Turns a capped article list into a vertical list of rounded cards with native ad cells placed
 * between them. createGBWidgetItemsFromDataList first decides whether ads apply and asks the
 * native ads manager how many to show. While appending each article, it inserts an ad whenever the
 * running position, counting earlier ads, reaches the next ad slot. Every item's border, margin
 * and corner flags come from that position relative to the predicted total of articles plus ads.
 * Taps open the detail screen on the capped list, and notifyDataRefreshed reports the finished
 * mWidgetItems.
 */
package com.obvizo.v2.core.widgets.content.articles.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBWidgetNativeAd;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderArticleVisualCards extends WidgetLoaderContent {

    public WidgetLoaderArticleVisualCards(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        // Truncates to mNbItems, so 7 items with mNbItems 5 keeps 5. The article click listeners
        // capture this copy.
        final ArrayList<GBItem> listItems = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        mWidgetItems.clear();

        // When the header is shown, no item gets the top border or top margin, which go to the
        // header instead (see applyTopBorderToHeader).
        boolean shouldHeaderBeDisplayed = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        String sectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);

        //Ads values
        boolean isAdsEnabled = AdsModuleManager.getInstance().isModuleActivated()
                && AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance().shouldDisplayNativeAds(sectionId)
                && !mIsContentFromCache && WidgetsSettings.getGbsettingsWidgetsNativeadsEnabled(mWidgetId);

        // adsFrequency is the spacing between ads in list positions, and firstAdOffsetIndex is the
        // 1-based slot of the first ad.
        int adsFrequency = WidgetsSettings.getGbsettingsWidgetsNativeadsFrequency(mWidgetId);
        int firstAdOffsetIndex = WidgetsSettings.getGbsettingsWidgetsNativeadsIndex(mWidgetId);

        //The number of ads to display on this widget
        int totalAdsToDisplay = 0;

        //Total number of widget items for this list
        int widgetItemsCounts = listItems.size();
        // When ads are off, the expected count is just the number of entries, so the last entry
        // gets the bottom border, margin and corners.
        if(isAdsEnabled){
            //The number of ads to display on this list
            totalAdsToDisplay = AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance().getNumberOfAdsForList(listItems.size(), firstAdOffsetIndex, adsFrequency);

            // The predicted total decides which position counts as last. If fewer ads are actually
            // placed than predicted, no item matches pos == widgetItemsCounts-1.
            widgetItemsCounts += totalAdsToDisplay;
        }

        int pos;
        int adsCount = 0;

        //This value will be used to keep track of the next ad position
        int lastAddedAdPosition = 0;

        // Skipped non-article entries still advance i. Positions and the predicted total are
        // therefore computed as if each skipped entry held a slot.
        for (int i = 0; i < listItems.size(); i++) {
            if(!(listItems.get(i) instanceof GBArticle)) {
                //Accepting only GBArticle for this widget type
                continue;
            }

            final GBArticle articleItem = (GBArticle) listItems.get(i);
            final int itemPosition = i;

            // pos is this article's slot once the ads placed so far are counted. For example, with
            // one ad already placed, article i=3 sits at pos 4.
            pos = i + adsCount;
            // Checked before the article is added, so an inserted ad takes the current slot and
            // the article moves down one slot.
            if(isAdsEnabled && totalAdsToDisplay > 0) {
                //Handle which position to display the ad

                //First ad
                if(i == (firstAdOffsetIndex - 1)) {
                    // The ad's top border and margin apply only when it lands at pos 0, that is,
                    // when firstAdOffsetIndex is 1. Its last-item flags use the slot before the
                    // shift, and an article always follows an ad.
                    mWidgetItems.add(new GBWidgetNativeAd.Builder(mWidgetId, 101)
                        .setSpanWidth(1)
                        .setIsLastItem(pos == widgetItemsCounts-1)
                        .setParentWidgetSectionId(sectionId)
                        .setShowBorderTop(pos==0 && !shouldHeaderBeDisplayed)
                        .setShowBorderBottom(pos == widgetItemsCounts-1)
                        .setShoulApplyMarginTop(pos == 0 && !shouldHeaderBeDisplayed)
                        .setShoulApplyMarginBottom(pos == widgetItemsCounts-1)
                        .setShouldApplyTopCorners(pos==0)
                        .setShouldApplyBottomCorners(pos == widgetItemsCounts-1)
                        .setShouldApplyLeftCorners(true)
                        .setShouldApplyRightCorners(true)
                        .build());

                    adsCount++;

                    // After the ad, pos moves to the slot of the article that follows it.
                    pos = i + adsCount;

                    //Keeping track of the last position
                    lastAddedAdPosition = pos;

                    totalAdsToDisplay--;
                } else if(pos > firstAdOffsetIndex -1 && (pos >= (lastAddedAdPosition + adsFrequency - 1))) {
                    mWidgetItems.add(new GBWidgetNativeAd.Builder(mWidgetId, 101)
                        .setSpanWidth(1)
                        .setIsLastItem(pos == widgetItemsCounts-1)
                        .setParentWidgetSectionId(sectionId)
                        .setShowBorderTop(pos==0 && !shouldHeaderBeDisplayed)
                        .setShowBorderBottom(pos == widgetItemsCounts-1)
                        .setShoulApplyMarginTop(pos == 0 && !shouldHeaderBeDisplayed)
                        .setShoulApplyMarginBottom(pos == widgetItemsCounts-1)
                        .setShouldApplyTopCorners(pos==0)
                        .setShouldApplyBottomCorners(pos == widgetItemsCounts-1)
                        .setShouldApplyLeftCorners(true)
                        .setShouldApplyRightCorners(true)
                        .build());

                    adsCount++;
                    pos = i + adsCount;

                    //Keeping track of the last position
                    lastAddedAdPosition = pos;

                    // Once the granted count reaches zero, the outer condition stops any more ads.
                    totalAdsToDisplay--;
                }
            }

            // Every card spans the full row and has left and right corners, while top and bottom
            // corners go only to the first and last slots. Together the cells form one rounded
            // block.
            mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, 105)
                    .setArticle(articleItem)
                    .setSpanWidth(1.f)
                    .setId(articleItem.getId())
                    .setIsLastItem(pos == widgetItemsCounts-1)
                    .setParentWidgetSectionId(sectionId)
                    .setShowBorderTop(pos==0 && !shouldHeaderBeDisplayed)
                    .setShowBorderBottom(pos == widgetItemsCounts-1)
                    .setShoulApplyMarginTop(pos == 0 && !shouldHeaderBeDisplayed)
                    .setShoulApplyMarginBottom(pos == widgetItemsCounts-1)
                    .setShouldApplyTopCorners(pos==0)
                    .setShouldApplyBottomCorners(pos == widgetItemsCounts-1)
                    .setShouldApplyLeftCorners(true)
                    .setShouldApplyRightCorners(true)
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes itemPosition, the index in listItems, not pos. Ad slots
                            // therefore do not shift which article the detail screen opens.
                            Intent intent = NavigationAndDetailsFactory.createArticleDetailIntent(mParentSectionWidgetId, listItems, itemPosition, mContext);
                            startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                        }
                    })
                    .build());
        }

        notifyDataRefreshed();
    }

    /**
     * The header gets the top border here, matching the first item, which carries it only when the
     * header is hidden.
     */
    @Override
    protected boolean applyTopBorderToHeader() {
        return true;
    }
}
