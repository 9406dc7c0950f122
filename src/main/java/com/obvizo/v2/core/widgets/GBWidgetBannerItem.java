/*
 * Holds the settings of a horizontal slider widget: the child widget items it shows, its height,
 * whether a pager indicator is displayed, the swipe effect, the background and margin flags, and
 * the item to select first. Values are set through the nested Builder, whose setters write
 * straight into the item being built, or through the plain setters afterwards. The getters only
 * return what was stored.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.recyclerindicator.GBRecyclerView;
import java.util.List;


/**
 * Widget item for a horizontal slider holding the items of a widget.
 */
public class GBWidgetBannerItem extends GBWidgetItem {

    /**
     * Child items shown by the slider; null until set. The list reference is kept as given, so
     * later changes to the caller's list also appear here.
     */
    private List<GBWidgetItem> widgetItemsList;
    private int widgetHeight;
    /**
     * Starts true, as does shouldApplyWidgetBackgroundColor; the other boolean flags start false.
     */
    private boolean displayPagerIndicator = true;
    /**
     * Defaults to the pager effect, so a builder that never calls setSwipeHorizontalEffect still
     * gets one.
     */
    private GBRecyclerView.SwipeHorizontalEffect swipeHorizontalEffect = GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT;
    private boolean applyIndicatorBottomMargin;
    private boolean shouldApplyWidgetBackgroundColor = true;
    private boolean onlyVerticalMargin;
    /**
     * Index of the item to select first; 0, the first item, unless set. Nothing here checks it
     * against the size of widgetItemsList.
     */
    private int initialItemPositionSelection;

    public List<GBWidgetItem> getWidgetItemsList() {
        return widgetItemsList;
    }

    public void setWidgetItemsList(List<GBWidgetItem> widgetItemsList) {
        this.widgetItemsList = widgetItemsList;
    }

    public int getWidgetHeight() {
        return widgetHeight;
    }

    public void setWidgetHeight(int widgetHeight) {
        this.widgetHeight = widgetHeight;
    }

    public boolean isDisplayPagerIndicator() {
        return displayPagerIndicator;
    }

    public void setDisplayPagerIndicator(boolean displayPagerIndicator) {
        this.displayPagerIndicator = displayPagerIndicator;
    }

    public GBRecyclerView.SwipeHorizontalEffect getSwipeHorizontalEffect() {
        return swipeHorizontalEffect;
    }

    public void setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect swipeHorizontalEffect) {
        this.swipeHorizontalEffect = swipeHorizontalEffect;
    }

    public boolean isApplyIndicatorBottomMargin() {
        return applyIndicatorBottomMargin;
    }

    public void setApplyIndicatorBottomMargin(boolean applyIndicatorBottomMargin) {
        this.applyIndicatorBottomMargin = applyIndicatorBottomMargin;
    }

    public boolean getShouldApplyWidgetBackgroundColor() {
        return shouldApplyWidgetBackgroundColor;
    }

    public void setShouldApplyWidgetBackgroundColor(boolean shouldApplyWidgetBackgroundColor) {
        this.shouldApplyWidgetBackgroundColor = shouldApplyWidgetBackgroundColor;
    }

    public boolean getOnlyVerticalMargin() {
        return onlyVerticalMargin;
    }

    public void setOnlyVerticalMargin(boolean onlyVerticalMargin) {
        this.onlyVerticalMargin = onlyVerticalMargin;
    }

    public int getInitialItemPositionSelection() {
        return initialItemPositionSelection;
    }

    public void setInitialItemPositionSelection(int initialItemPositionSelection) {
        this.initialItemPositionSelection = initialItemPositionSelection;
    }

    /**
     * The constructor hands a new GBWidgetBannerItem to the parent builder. Each setter casts
     * itemBuilt back to that type, writes one value and returns this, so calls chain until the
     * parent's build.
     */
    public static class Builder extends GBWidgetItem.Builder {

        public Builder(String widgetId, int itemViewType) {
            super(new GBWidgetBannerItem(), widgetId, itemViewType);
        }

        /**
         * Stores the list reference itself, as the item's own setter does.
         */
        public Builder setWidgetItemsList(List<GBWidgetItem> widgetItemsList) {
            ((GBWidgetBannerItem) itemBuilt).setWidgetItemsList(widgetItemsList);
            return this;
        }

        public Builder setWidgetHeight(int widgetHeight) {
            ((GBWidgetBannerItem) itemBuilt).setWidgetHeight(widgetHeight);
            return this;
        }

        public Builder setDisplayPagerIndicator(boolean displayPagerIndicator) {
            ((GBWidgetBannerItem) itemBuilt).setDisplayPagerIndicator(displayPagerIndicator);
            return this;
        }

        public Builder setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect swipeHorizontalEffect) {
            ((GBWidgetBannerItem) itemBuilt).setSwipeHorizontalEffect(swipeHorizontalEffect);
            return this;
        }

        public Builder setApplyIndicatorBottomMargin(boolean applyIndicatorBottomMargin) {
            ((GBWidgetBannerItem) itemBuilt).setApplyIndicatorBottomMargin(applyIndicatorBottomMargin);
            return this;
        }

        public Builder setShouldApplyWidgetBackgroundColor(boolean shouldApplyWidgetBackgroundColor) {
            ((GBWidgetBannerItem) itemBuilt).setShouldApplyWidgetBackgroundColor(shouldApplyWidgetBackgroundColor);
            return this;
        }

        public Builder setOnlyVerticalMargin(boolean onlyVerticalMargin) {
            ((GBWidgetBannerItem) itemBuilt).setOnlyVerticalMargin(onlyVerticalMargin);
            return this;
        }

        /**
         * No range check is made here; any int is stored.
         */
        public Builder setInitialItemPositionSelection(int initialItemPositionSelection) {
            ((GBWidgetBannerItem) itemBuilt).setInitialItemPositionSelection(initialItemPositionSelection);
            return this;
        }

    }
}
