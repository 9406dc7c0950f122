/*
 * Binds a banner widget's data to a WidgetBannerCell that hosts a horizontal GBRecyclerView.
 * initCell sets the cell up once: it creates the nested adapter, reverses the layout for
 * right-to-left, and sets the swipe effect, pager dots, dot margin, background and auto scroll
 * from the banner item and its UI parameters. refreshCell fills that adapter only when the
 * adapter's widget id differs from this widget's id, then applies margins and corners on every
 * call. The adapter field is shared between the two methods, so initCell must run before
 * refreshCell.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

public class GBWidgetBannerIndicator extends WidgetBaseIndicator {

    /**
     * Assigned in initCell and dereferenced in refreshCell, so a refresh before initCell throws
     * NullPointerException.
     */
    private WidgetBannerRecyclerViewAdapter adapter;

    public GBWidgetBannerIndicator(GBWidgetItem widget){
        super(widget);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters uiParams, int position, int numColumns){
        super.refreshCell(holder, adapter, uiParams, position, numColumns);
        final WidgetBannerCell cell = (WidgetBannerCell)holder.itemView;
        //Only reinit the cell when necessary.
        if (!this.adapter.getCurrentWidgetId().equalsIgnoreCase(widgetItem.getWidgetId())){
            // The id is recorded before loading, so later refreshes with an id that matches
            // ignoring case skip the reload, scroll and fling below.
            this.adapter.setCurrentWidgetId(widgetItem.getWidgetId());
            // Gives the nested list the banner item's height before its items are added.
            initRecyclerViewChildHeight(cell.mRecyclerView);
            this.adapter.addListData(getObjectData().getWidgetItemsList(), true);
            // Jumps to the configured initial index without animation.
            cell.mRecyclerView.getLayoutManager().scrollToPosition(getObjectData().getInitialItemPositionSelection());

            //Execute the fling shortly after when intending to display an horizontal slider
            if ((cell.mRecyclerView.getSwipeHorizontalEffect() == GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT || cell.mRecyclerView.getSwipeHorizontalEffect() == GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT)
                    && cell.mRecyclerView.getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager)cell.mRecyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // The 100 ms delay runs the fling after the scrollToPosition above has been
                // posted; the velocity is 1 on x and 0 on y.
                cell.mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cell.mRecyclerView.fling(1,0);
                    }
                }, 100);
            }
        }

        // Runs outside the id check, so margin and corner changes apply even when the data is not
        // reloaded.
        manageMargins(cell, uiParams, 0, 1, getObjectData().getOnlyVerticalMargin());
        manageWidgetCorners(cell, uiParams);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // A new cell is built on each call.
        return new WidgetBannerCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParams){
        // Throws ClassCastException unless uiParams is a WidgetBannerCellUIParameters, such as the
        // object getUIParameters returns.
        final WidgetBannerCell.WidgetBannerCellUIParameters params = ((WidgetBannerCell.WidgetBannerCellUIParameters)uiParams);
        WidgetBannerCell cell = (WidgetBannerCell)holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParams);
        GBBaseAdapterConfigs adapterConfigs = new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(LinearLayoutManager.HORIZONTAL).build();
        // A new adapter replaces any earlier one each time initCell runs, tagged with this
        // widget's id.
        adapter = new WidgetBannerRecyclerViewAdapter(cell.getContext(), adapterConfigs, widgetItem.getWidgetId());
        cell.mRecyclerView.setGBAdapter(adapter);
        // The right-to-left reversal applies only when the layout manager is a
        // LinearLayoutManager; other managers are left unchanged.
        if (((WidgetCommonBaseUIParameters)uiParams).mIsRtl && cell.mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)
            ((LinearLayoutManager)cell.mRecyclerView.getLayoutManager()).setReverseLayout(true);
        
        //--Pager indicator & auto scroll
        cell.getRecyclerView().setSwipeHorizontalEffect(getObjectData().getSwipeHorizontalEffect());
        if (getObjectData().isDisplayPagerIndicator()) {
            cell.enablePagerIndicator(params);
        } else {
            cell.disablePagerIndicator();
        }

        if (getObjectData().isApplyIndicatorBottomMargin()) {
            // setPagerBottomMargin adds a fixed dimension, so the value 0 below still leaves that
            // dimension as the margin.
            cell.setPagerBottomMargin(uiParams.mMarginBottom);
        } else {
            cell.setPagerBottomMargin(0);
        }

        // Only clears the background; when the flag is true, the background from initUI stays.
        if(!getObjectData().getShouldApplyWidgetBackgroundColor())
            cell.getWidgetContent().setBackgroundColor(Color.TRANSPARENT);

        // All four conditions must hold: the item allows it, the parameters enable it (already
        // false for a non-positive interval), the list is non-null, and it has more than one
        // entry. For example, a one-item banner takes the disable branch.
        if (getObjectData().isAutoScrollAuthorized() && params.autoScrollEnabled && getObjectData().getWidgetItemsList() != null && getObjectData().getWidgetItemsList().size() > 1) {
            cell.activateAutoScroll(params);
        } else{
            cell.disableAutoScroll();
        }
    }

    @Override
    public WidgetBannerCell.WidgetBannerCellUIParameters getUIParameters(String themeId) {
        return new WidgetBannerCell.WidgetBannerCellUIParameters().generateWidgetParameters(themeId, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetBannerItem getObjectData(){
        return (GBWidgetBannerItem)super.getObjectData();
    }

    @Override
    public boolean isViewAllowedReuse() {
        return false;
    }

    private void initRecyclerViewChildHeight(View recyclerView) {
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // The value is assigned directly as the layout height, so it is read as pixels or as a
        // negative LayoutParams constant.
        params.height = getObjectData().getWidgetHeight();
        recyclerView.setLayoutParams(params);
    }

}
