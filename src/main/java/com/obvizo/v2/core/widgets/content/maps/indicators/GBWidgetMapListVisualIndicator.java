/*
 * Binds one place of a map widget into a visual list cell. getUIParameters builds
 * WMapListVisualCell parameters for the widget, and initCell styles the cell once with them. After
 * the base refresh, refreshCell sets title, address, distance and thumbnail from the place, then
 * applies borders, margins and corners.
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
import com.obvizo.v2.core.widgets.content.maps.views.WMapListVisualCell;

/**
 * A place as a visual list row.
 */
public class GBWidgetMapListVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetMapListVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapListVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WMapListVisualCell cell = (WMapListVisualCell) holder.itemView;
        // The object from getUIParameters is the visual cell's own parameter type, so this cast
        // holds only while that type extends WidgetCommonBaseUIParameters.
        cell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WMapListVisualCell cell = (WMapListVisualCell) holder.itemView;
        // The place is read on every bind, so the cell always reflects the item's current place; a
        // null place throws at the first getter.
        GBMaps item = getObjectData().getPlace();
        cell.mItemTitleView.configurePremiumItem(item.getTitle());
        cell.mAddressText.setText(item.getAddress());
        cell.mDistance.setText(item.getDistanceString());
        DataManager.instance().loadItemImage(item.getXLargeThumbnailByDensity(), cell.mImage, params.mDefaultBitmap);

        manageBorders(cell, params);
        manageMargins(cell, params);
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // initCell casts the object built here, so its type and that cast must stay in step.
        return new WMapListVisualCell.UIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetMap getObjectData() {
        // This cast requires the widget item to be a GBWidgetMap.
        return (GBWidgetMap) super.getObjectData();
    }
}
