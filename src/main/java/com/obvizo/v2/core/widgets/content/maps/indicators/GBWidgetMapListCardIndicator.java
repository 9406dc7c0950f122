/*
 * Binds one place of a map widget into a card cell inside a recycler list. getUIParameters builds
 * card-cell parameters for the widget, and initCell casts to exactly that type, styles the cell
 * once and pushes the card variant given at construction. refreshCell runs on each bind: after the
 * base refresh it fills title, address, distance and thumbnail from the widget item's place, then
 * applies borders, margins and corners in that order.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListCardCell;

/**
 * A place as a card (or split card).
 */
public class GBWidgetMapListCardIndicator extends WidgetBaseIndicator {

    /**
     * Card variant fixed for this indicator's lifetime; it is applied once in initCell, not on
     * each refresh.
     */
    private final WMapListCardCell.CardViewType mCardViewType;

    public GBWidgetMapListCardIndicator(GBWidgetItem widgetItem, WMapListCardCell.CardViewType cardViewType) {
        super(widgetItem);
        mCardViewType = cardViewType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WMapListCardCell cell = (WMapListCardCell) holder.itemView;
        // Only parameters of the card cell type pass this cast, which is what getUIParameters
        // produces; any other parameter object throws ClassCastException here.
        cell.initUI((WMapListCardCell.UIParameters) params);
        cell.setCurrentCardViewType(mCardViewType);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        // The base refresh runs first, so the fields set below and the border, margin and corner
        // passes come after whatever it applies.
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WMapListCardCell cell = (WMapListCardCell) holder.itemView;
        // The place is read again on every bind; a null place would throw at the first getter
        // below.
        GBMaps item = getObjectData().getPlace();
        cell.getItemTitleView().configurePremiumItem(item.getTitle());
        cell.getViewTextAddress().setText(item.getAddress());
        cell.getViewTextDistance().setText(item.getDistanceString());
        // The thumbnail is picked by density and loaded through the shared DataManager together
        // with the default bitmap held in the parameters.
        DataManager.instance().loadItemImage(item.getXLargeThumbnailByDensity(), cell.getViewImageThumbnail(), params.mDefaultBitmap);

        manageBorders(cell, params);
        manageMargins(cell, params);
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        return new WMapListCardCell.UIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetMap getObjectData() {
        // Narrows the stored data; the indicator must be built with a GBWidgetMap, or every call
        // through here throws ClassCastException.
        return (GBWidgetMap) super.getObjectData();
    }
}
