/*
 * Binds one event to the large first row of a list. A WEventListUneCell is created by getViewCell
 * and styled once by initCell with the parameters from getUIParameters. refreshCell then writes
 * the event's title, dates and address, loads its extra-large thumbnail into the background view,
 * and applies borders, margins and corners.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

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
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.views.WEventListUneCell;

/**
 * An event as the big first row of a list.
 */
public class GBWidgetEventListUneIndicator extends WidgetBaseIndicator {

    public GBWidgetEventListUneIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventListUneCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        // Holds only if the holder's view was made by getViewCell. Otherwise the cast throws
        // ClassCastException.
        WEventListUneCell cell = (WEventListUneCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        // The base refresh comes before the event fields are written.
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WEventListUneCell cell = (WEventListUneCell) holder.itemView;
        GBEvent item = getObjectData().getGbEvent();
        cell.getItemTitleView().configurePremiumItem(item.getTitle());
        cell.getViewTextTexts().setText(item.getDates());
        cell.getViewTextAddress().setText(item.getAddress());
        // Unlike the classic row, this row also has an image. It asks DataManager for the
        // density-matched extra-large thumbnail and passes the parameters' default bitmap along
        // with the target view.
        DataManager.instance().loadItemImage(item.getXLargeThumbnailByDensity(), cell.getViewImageBackground(), params.mDefaultBitmap);

        // Decoration is redone each time the cell is refreshed, after its content.
        manageBorders(cell, params);
        manageMargins(cell, params);
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Built anew on every call from the section id and this item's widget id.
        return new WEventListUneCell.WEventListUneUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetEvent getObjectData() {
        return (GBWidgetEvent) super.getObjectData();
    }
}
