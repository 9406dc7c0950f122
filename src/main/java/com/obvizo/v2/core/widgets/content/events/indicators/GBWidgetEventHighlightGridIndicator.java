/*
 * Binds a GBWidgetEvent into a WEventHighlightGridCell whose layout depends on the grid type fixed
 * at construction. GRID_CELL shares a row with one other cell and shows a square image.
 * UNEGRID_CELL takes the whole row. refreshCell writes the title, the dates as subtitle, and the
 * image, then sets margins from the cell's place in the row. Unlike the other event indicators, it
 * does not manage borders or corners.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventHighlightGridCell;

/**
 * An event in a highlight grid: half a row (GRID_CELL) or a whole row (UNEGRID_CELL).
 */
public class GBWidgetEventHighlightGridIndicator extends WidgetBaseIndicator {

    /**
     * Two layouts: GRID_CELL is one of two columns, and UNEGRID_CELL is a single full-width
     * column.
     */
    public enum EventHighlightGridType {
        GRID_CELL, UNEGRID_CELL
    }

    /**
     * Fixed per indicator, so every bind of this indicator uses the same layout.
     */
    private final EventHighlightGridType mGridType;

    public GBWidgetEventHighlightGridIndicator(GBWidgetItem widgetItem, EventHighlightGridType gridType) {
        super(widgetItem);
        mGridType = gridType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventHighlightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        ((WEventHighlightGridCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WEventHighlightGridCell cell = (WEventHighlightGridCell) holder.itemView;
        GBEvent item = getObjectData().getGbEvent();
        cell.getItemTitleView().configurePremiumItem(item.getTitle());
        cell.getViewTextSubtitle().setText(item.getDates());
        // The square image is switched on only for two-column cells. The setting is applied on
        // every bind, so a recycled cell is reset either way.
        cell.getViewImageBackground().setSquareSizeEnabled(mGridType == EventHighlightGridType.GRID_CELL);
        DataManager.instance().loadItemImage(item.getXLargeThumbnailByDensity(), cell.getViewImageBackground(), params.mDefaultBitmap);
        // Margins are computed from the column index and the column count. A GRID_CELL in the
        // second column passes index 1 of 2, while an UNEGRID_CELL always passes index 0 of 1,
        // whatever indexInRow holds.
        manageMargins(cell, params, mGridType == EventHighlightGridType.GRID_CELL ? indexInRow : 0, mGridType == EventHighlightGridType.GRID_CELL ? 2 : 1);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Uses WEventHighlightGridUIParameters, which initCell then treats as
        // WidgetCommonBaseUIParameters.
        return new WEventHighlightGridCell.WEventHighlightGridUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetEvent getObjectData() {
        return (GBWidgetEvent) super.getObjectData();
    }
}
