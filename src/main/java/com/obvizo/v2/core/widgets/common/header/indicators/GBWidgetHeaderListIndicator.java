/*
 * Binds a GBWidgetHeader to a WHeaderCell. getViewCell creates the cell, initCell styles it with
 * the parameters, and refreshCell fills in the title and then applies borders, margins and
 * corners. getUIParameters builds the header parameters for the section and the item's widget id.
 * refreshCell and getUIParameters both rely on getObjectData narrowing the stored item to
 * GBWidgetHeader.
 */
package com.obvizo.v2.core.widgets.common.header.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.header.WidgetHeaderUIParameters;
import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;

/**
 * The title above a widget; a tap opens the widget's section when the settings allow it.
 */
public class GBWidgetHeaderListIndicator extends WidgetBaseIndicator {

    public GBWidgetHeaderListIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WHeaderCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        ((WHeaderCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WHeaderCell cell = (WHeaderCell) holder.itemView;
        cell.mTitle.setText(getObjectData().getTitle());
        manageBorders(cell, params);
        // The header's onlyVerticalMargins flag goes in as the last argument of manageMargins,
        // after the values 0 and 1.
        manageMargins(cell, params, 0, 1, getObjectData().isOnlyVerticalMargins());
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        return new WidgetHeaderUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetHeader getObjectData() {
        return (GBWidgetHeader) super.getObjectData();
    }
}
