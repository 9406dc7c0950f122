/*
 * Shows the child items of a map widget as a vertical list nested inside one banner cell. On every
 * bind, refreshCell builds a fresh vertical WidgetBannerRecyclerViewAdapter for this widget id and
 * attaches it to the cell's recycler view. It then sets each child's item type to 16 and passes
 * the whole list to the adapter in one call. initCell hides the banner's pager indicator once, and
 * isViewAllowedReuse returns false for this cell.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.GBWidgetMapViewItem;
import com.obvizo.v2.core.widgets.WidgetBannerCell;
import com.obvizo.v2.core.widgets.WidgetBannerRecyclerViewAdapter;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of a map widget, listed in the widget's frame (no map renderer in this part): each
 * place is shown as a classic place row and opens its detail.
 */
public class GBWidgetMapViewIndicator extends WidgetBaseIndicator {

    public GBWidgetMapViewIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WidgetBannerCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WidgetBannerCell cell = (WidgetBannerCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) params);
        // The nested list scrolls vertically, so the banner's pager indicator is switched off once
        // at init.
        cell.disablePagerIndicator();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WidgetBannerCell cell = (WidgetBannerCell) holder.itemView;
        // Each bind gets a new adapter, so nothing the previous bind added is carried over; its
        // orientation is fixed to vertical and it is tied to this widget's id.
        WidgetBannerRecyclerViewAdapter placesAdapter = new WidgetBannerRecyclerViewAdapter(cell.getContext(),
                new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(LinearLayoutManager.VERTICAL).build(), getObjectData().getWidgetId());
        cell.mRecyclerView.setGBAdapter(placesAdapter);
        List<GBWidgetItem> places = new ArrayList<>();
        // A null child list leaves places empty, so the adapter still receives a list, just an
        // empty one.
        if (getObjectData().getWidgetItemsList() != null) {
            for (GBWidgetItem place : getObjectData().getWidgetItemsList()) {
                // This changes the shared child objects themselves, so they keep type 16 after
                // this bind for anything else that holds them.
                place.setWidgetItemType(16);
                places.add(place);
            }
        }
        // The list is handed over in one call after the loop, once every child has been retyped.
        placesAdapter.addListData(places, true);
        // Only margins are applied here; borders and corners are not set, unlike in the
        // single-place indicators.
        manageMargins(cell, params);
    }

    @Override
    public boolean isViewAllowedReuse() {
        // Reports this cell as not reusable to the base indicator, while refreshCell rebuilds the
        // nested adapter on each bind.
        return false;
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        return new WidgetBannerCell.WidgetBannerCellUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetMapViewItem getObjectData() {
        // This indicator needs a GBWidgetMapViewItem, the type that supplies getWidgetItemsList,
        // not the GBWidgetMap used by the single-place indicators.
        return (GBWidgetMapViewItem) super.getObjectData();
    }
}
