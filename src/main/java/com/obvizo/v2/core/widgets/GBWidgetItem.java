package com.obvizo.v2.core.widgets;

import android.view.View;

/**
 * Class that defines a widget item.
 * This item represents the widget data.
 * It is constructed along a widget indicator.
 */
public class GBWidgetItem {

    private String id;
    private String widgetId;
    private String parentWidgetSectionId;
    /**
     * The fraction of the row width the widget takes, 1.0 meaning the full width. Builder only
     * accepts values from 0 to 1.
     */
    private float spanWidth = 1.0f;
    private int widgetItemType;
    private View.OnClickListener clickListener;
    private boolean showBorderTop = false;
    private boolean shouldApplyTopCorners = false;
    private boolean showBorderBottom = false;
    private boolean shouldApplyBottomCorners = false;
    private boolean shouldApplyLeftCorners = false;
    private boolean shouldApplyRightCorners = false;
    private boolean shouldApplyMarginTop = false;
    private boolean shouldApplyMarginBottom = false;
    private boolean shouldApplyPaddingTop = false;
    private boolean shouldApplyPaddingBottom = false;
    private boolean shouldBeginUnderNavbar = false;
    private int widgetRankPosition = 0;
    private int widgetGroupChildPosition = 0;
    /**
     * Off by default. A slider only auto scrolls when this flag is set and its UI parameters also
     * enable it.
     */
    private boolean autoScrollAuthorized = false;

    private boolean isFirstItem = false;
    private boolean isLastItem = false;

    public String getParentWidgetSectionId() {
        return parentWidgetSectionId;
    }

    /**
     * The private setters mean these fields can only be set through Builder. The flags with public
     * setters can still be changed after build().
     */
    private void setParentWidgetSectionId(String parentWidgetSectionId) {
        this.parentWidgetSectionId = parentWidgetSectionId;
    }

    public String getWidgetId() {
        return widgetId;
    }

    private void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getId() {
        return id;
    }

    private void setId(String id) {
        this.id = id;
    }

    public float getSpanWidth() {
        return spanWidth;
    }

    private void setSpanWidth(float spanWidth) {
        this.spanWidth = spanWidth;
    }

    public int getWidgetItemType() {
        return widgetItemType;
    }

    public void setWidgetItemType(int widgetItemType) {
        this.widgetItemType = widgetItemType;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    private void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean showBorderTop(){
        return showBorderTop;
    }

    public void setShowBorderTop(boolean showBorderTop){
        this.showBorderTop = showBorderTop;
    }

    public boolean shouldApplyTopCorners() {
        return shouldApplyTopCorners;
    }

    public void setShouldApplyTopCorners(boolean shouldApplyTopCorners) {
        this.shouldApplyTopCorners = shouldApplyTopCorners;
    }

    public boolean showBorderBottom(){
        return showBorderBottom;
    }

    public void setShowBorderBottom(boolean showBorderBottom){
        this.showBorderBottom = showBorderBottom;
    }

    public boolean shouldApplyBottomCorners() {
        return shouldApplyBottomCorners;
    }

    public void setShouldApplyBottomCorners(boolean shouldApplyBottomCorners) {
        this.shouldApplyBottomCorners = shouldApplyBottomCorners;
    }

    public void setShouldApplyLeftCorners(boolean shouldApplyLeftCorners) {
        this.shouldApplyLeftCorners = shouldApplyLeftCorners;
    }

    public void setShouldApplyRightCorners(boolean shouldApplyRightCorners) {
        this.shouldApplyRightCorners = shouldApplyRightCorners;
    }

    public boolean shouldApplyLeftCorners() {
        return shouldApplyLeftCorners;
    }

    public boolean shouldApplyRightCorners() {
        return shouldApplyRightCorners;
    }

    public boolean shouldApplyMarginTop() {
        return shouldApplyMarginTop;
    }

    public void setShouldApplyMarginTop(boolean shouldApplyMarginTop) {
        this.shouldApplyMarginTop = shouldApplyMarginTop;
    }

    public boolean shouldApplyMarginBottom() {
        return shouldApplyMarginBottom;
    }

    public void setShouldApplyMarginBottom(boolean shouldApplyMarginBottom) {
        this.shouldApplyMarginBottom = shouldApplyMarginBottom;
    }

    public boolean shouldApplyPaddingTop() {
        return shouldApplyPaddingTop;
    }

    public void setShouldApplyPaddingTop(boolean shouldApplyPaddingTop) {
        this.shouldApplyPaddingTop = shouldApplyPaddingTop;
    }

    public boolean shouldApplyPaddingBottom() {
        return shouldApplyPaddingBottom;
    }

    public void setShouldApplyPaddingBottom(boolean shouldApplyPaddingBottom) {
        this.shouldApplyPaddingBottom = shouldApplyPaddingBottom;
    }

    public boolean shouldBeginUnderNavbar() {
        return shouldBeginUnderNavbar;
    }

    public void setShouldBeginUnderNavbar(boolean shouldBeginUnderNavbar) {
        this.shouldBeginUnderNavbar = shouldBeginUnderNavbar;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setFirstItem(boolean firstItem) {
        isFirstItem = firstItem;
    }

    /**
     * Get the rank position of the current widget in the screen widget list model
     * The first widget of the list can have a rank position of 0
     * @return The rank position of the widget in the screen
     */
    public int getWidgetRankPosition() {
        return widgetRankPosition;
    }

    /**
     * Set the rank position of the current widget in the screen widget list model
     * The first widget of the list can have a rank position of 0
     * @param widgetRankPosition The rank position of the widget in the screen
     */
    public void setWidgetRankPosition(int widgetRankPosition) {
        this.widgetRankPosition = widgetRankPosition;
    }

    /**
     * If the current widget is contained within a group widget.
     * It specifies the position of the current child in the group widget list.
     * A child widget can be at first position (0) in the list for example.
     * It the current widget is not a child of a group it has no meaning.
     * @return The position of a child widget in a group widget.
     */
    public int getWidgetGroupChildPosition() {
        return widgetGroupChildPosition;
    }

    /**
     * Set the child widget position in its group widget list.
     * A child widget can be at first position (0) in the list for example.
     * @param widgetGroupChildPosition The child position in the group widget.
     */
    public void setWidgetGroupChildPosition(int widgetGroupChildPosition) {
        this.widgetGroupChildPosition = widgetGroupChildPosition;
    }

    public boolean isAutoScrollAuthorized() {
        return autoScrollAuthorized;
    }

    public void setAutoScrollAuthorized(boolean autoScrollAuthorized) {
        this.autoScrollAuthorized = autoScrollAuthorized;
    }

    /**
     * Fluent builder for GBWidgetItem. The fields are written straight into itemBuilt, so build()
     * returns that same instance rather than a copy.
     */
    public static class Builder<T extends Builder> {
        protected GBWidgetItem itemBuilt;

        /**
         * Constructor of the builder.
         * Construct a new widget item
         * @param widgetId The widget of id
         * @param widgetItemType The type associated to its widget view holder
         */
        public Builder(String widgetId, int widgetItemType) {
            itemBuilt = new GBWidgetItem();
            itemBuilt.setWidgetItemType(widgetItemType);
            itemBuilt.setWidgetId(widgetId);
        }

        /**
         * Constructor of the builder. Reuses the provided existing widget item and updates its id and type.
         * @param previous An existing widget item
         * @param widgetId The widget of id
         * @param widgetItemType The type associated to its widget view holder
         */
        public Builder(GBWidgetItem previous, String widgetId, int widgetItemType) {
            // The given item is changed in place and not copied. Any holder of previous sees the
            // new id, type and any later builder changes.
            itemBuilt = previous;
            itemBuilt.setWidgetItemType(widgetItemType);
            itemBuilt.setWidgetId(widgetId);
        }

        /***
         * Set the parent widget section ID. Null if the current widget does not belongs to a specific section
         * @param sectionId The parent widget section ID. Null if the current widget does not belongs to a specific section
         * @return the widget item build for further tuning
         */
        public Builder setParentWidgetSectionId(String sectionId){
            itemBuilt.setParentWidgetSectionId(sectionId);
            return this;
        }

        /**
         * Set the id of the item.
         * @param id The id of the widget item
         * @return the widget item build for further tuning
         */
        public Builder setId(String id){
            itemBuilt.setId(id);
            return this;
        }

        /**
         * Set the span width of the item.
         * @param span_width the width of the cell between 0.0f and 1.0f
         * @return the widget item build for further tuning
         */
        public Builder setSpanWidth(float span_width){
            // Both ends are allowed, so 0 and 1 are accepted. Anything outside them throws before
            // the item is touched. NaN fails both comparisons and is accepted.
            if(span_width > 1.0f || span_width < 0f)
                throw new IllegalArgumentException("the span width should be a value between 0 and 1");
            itemBuilt.setSpanWidth(span_width);
            return this;
        }

        /**
         * Set the click listener of the item.
         * @param clickListener The click listener to be called when the user clicks on the widget.
         * @return The widget item build for further tuning
         */
        public Builder setClickListener(View.OnClickListener clickListener){
            itemBuilt.setClickListener(clickListener);
            return this;
        }

        /**
         * Set to show the border at the top of the cell.
         * Note that The showing border effectively depends on the cell implementation.
         * @param showBorderTop True to show the top border of the cell.
         * @return The widget item build for further tuning
         */
        public Builder setShowBorderTop(boolean showBorderTop){
            itemBuilt.setShowBorderTop(showBorderTop);
            return this;
        }

        /**
         * Set to show the top corners of the content cell.
         * Note that The showing corners effectively depends on the cell implementation
         * @param shouldApplyTopCorners True to show the top corners of the content cell.
         * @return The widget item build for further tuning
         */
        public Builder setShouldApplyTopCorners(boolean shouldApplyTopCorners){
            itemBuilt.setShouldApplyTopCorners(shouldApplyTopCorners);
            return this;
        }

        /**
         * Set to show the border at the bottom of the cell
         * Note that The showing border effectively depends on the cell implementation.
         * @param showBorderBottom True to show the bottom border of the cell.
         * @return The widget item build for further tuning
         */
        public Builder setShowBorderBottom(boolean showBorderBottom){
            itemBuilt.setShowBorderBottom(showBorderBottom);
            return this;
        }

        /**
         * Set to show the bottom corners of the content cell.
         * Note that The showing corners effectively depends on the cell implementation
         * @param shouldApplyBottomCorners True to show the bottom corners of the content cell.
         * @return The widget item build for further tuning
         */
        public Builder setShouldApplyBottomCorners(boolean shouldApplyBottomCorners){
            itemBuilt.setShouldApplyBottomCorners(shouldApplyBottomCorners);
            return this;
        }

        /**
         * Set to show the left corners of the content cell.
         * Note that The showing corners effectively depends on the cell implementation
         * @param shouldApplyLeftCorners True to show the left corners of the content cell.
         * @return The widget item build for further tuning
         */
        public Builder setShouldApplyLeftCorners(boolean shouldApplyLeftCorners){
            itemBuilt.setShouldApplyLeftCorners(shouldApplyLeftCorners);
            return this;
        }

        /**
         * Set to show the right corners of the content cell.
         * Note that The showing corners effectively depends on the cell implementation
         * @param shouldApplyRightCorners True to show the right corners of the content cell.
         * @return The widget item build for further tuning
         */
        public Builder setShouldApplyRightCorners(boolean shouldApplyRightCorners){
            itemBuilt.setShouldApplyRightCorners(shouldApplyRightCorners);
            return this;
        }

        /**
         * Set to specify if a margin top should be applied
         * @param shoulApplyMarginTop True to apply a margin top.
         * @return The widget item build for further tuning
         */
        public Builder setShoulApplyMarginTop(boolean shoulApplyMarginTop){
            itemBuilt.setShouldApplyMarginTop(shoulApplyMarginTop);
            return this;
        }

        /**
         * Set to specify if a margin bottom should be applied
         * @param shoulApplyMarginBottom True to apply a margin bottom.
         * @return The widget item build for further tuning
         */
        public Builder setShoulApplyMarginBottom(boolean shoulApplyMarginBottom){
            itemBuilt.setShouldApplyMarginBottom(shoulApplyMarginBottom);
            return this;
        }

        /**
         * Set to specify if a padding top should be applied
         * @param shouldApplyPaddingTop True to apply a padding top.
         * @return The widget item build for further tuning
         */
        public Builder setShouldApplyPaddingTop(boolean shouldApplyPaddingTop){
            itemBuilt.setShouldApplyPaddingTop(shouldApplyPaddingTop);
            return this;
        }

        /**
         * Set to specify if a padding bottom should be applied
         * @param shouldApplyPaddingBottom True to apply a padding bottom.
         * @return The widget item build for further tuning
         */
        public Builder setShouldApplyPaddingBottom(boolean shouldApplyPaddingBottom){
            itemBuilt.setShouldApplyPaddingBottom(shouldApplyPaddingBottom);
            return this;
        }

        /**
         * Specify if the widget content should begin right behind the navigation bar.
         * Default value is false
         * @param shouldBeginUnderNavbar True if the underlying widget should be located behind navigation bar, false otherwise.
         * @return The widget item build for further tuning
         */
        public Builder setShouldBeginUnderNavbar(boolean shouldBeginUnderNavbar){
            itemBuilt.setShouldBeginUnderNavbar(shouldBeginUnderNavbar);
            return this;
        }

        /**
         * Set whether the widget is the first item in the list of builder.
         * @param isFirstItem True if the widget is the first item.
         * @return The widget item build for further tuning
         */
        public Builder setIsFirstItem(boolean isFirstItem) {
            itemBuilt.setFirstItem(isFirstItem);
            return this;
        }

        /**
         * Set whether the widget is the last item in the list of builder.
         * @param isLastItem True if the widget is the last item.
         * @return The widget item build for further tuning
         */
        public Builder setIsLastItem(boolean isLastItem) {
            itemBuilt.setLastItem(isLastItem);
            return this;
        }

        /**
         * Specify if this widget is intended, if it is a slider, to auto scroll its content automatically
         * Value: false by default
         * @param autoScrollAuthorized True if the widget is authorized to auto scroll its content.
         * @return The widget item build for further tuning
         */
        public Builder setAutoScrollAuthorized(boolean autoScrollAuthorized) {
            itemBuilt.setAutoScrollAuthorized(autoScrollAuthorized);
            return this;
        }

        /**
         * This method builds a widget item.
         * @return the built widget item with the parameters first set.
         */
        public GBWidgetItem build(){
            return itemBuilt;
        }

    }

}
