/*
 * Binds one place of a map widget into a classic list row. initCell styles the row with the
 * generic widget parameters that getUIParameters creates. After the base refresh, refreshCell
 * writes the place's title, address and distance into the row's public fields, starts the
 * thumbnail load, and applies borders, margins and corners. Unlike the card and visual indicators,
 * this one uses no cell-specific parameter subclass.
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
import com.obvizo.v2.core.widgets.content.maps.views.WMapListClassicCell;

/**
 * A place as a classic list row with its address and distance.
 */
public class GBWidgetMapListClassicIndicator extends WidgetBaseIndicator {

    public GBWidgetMapListClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WMapListClassicCell cell = (WMapListClassicCell) holder.itemView;
        // The parameters must be WidgetCommonBaseUIParameters, which matches what getUIParameters
        // builds.
        cell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WMapListClassicCell cell = (WMapListClassicCell) holder.itemView;
        GBMaps item = getObjectData().getPlace();
        cell.mItemTitleView.configurePremiumItem(item.getTitle());
        // The address goes into the row's subtitle field, and the distance goes into the field
        // named mImageDistance.
        cell.mSubtitle.setText(item.getAddress());
        cell.mImageDistance.setText(item.getDistanceString());
        // The density-picked thumbnail loads into mImage, with the default bitmap taken from the
        // parameters.
        DataManager.instance().loadItemImage(item.getXLargeThumbnailByDensity(), cell.mImage, params.mDefaultBitmap);

        // Decoration runs after the content, in the order borders, margins, corners, as in the
        // other single-place indicators.
        manageBorders(cell, params);
        manageMargins(cell, params);
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetMap getObjectData() {
        // This cast requires the widget item to be a GBWidgetMap.
        return (GBWidgetMap) super.getObjectData();
    }
}
