/*
 * Shows an about widget's text in a reused WHeaderCell. initCell applies the widget's common
 * styling, sets the widget's text font, and lifts the line limit so that long text can wrap over
 * many lines. refreshCell lets the base indicator do its work first, then sets the text from the
 * widget settings and applies borders, margins and corners. Both steps use the
 * WidgetHeaderUIParameters generated for this widget in getUIParameters.
 */
package com.obvizo.v2.core.widgets.about.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.header.WidgetHeaderUIParameters;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;

/**
 * The text of an about widget, in the widget's text font.
 */
public class GBWidgetAboutTextIndicator extends WidgetBaseIndicator {

    public GBWidgetAboutTextIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WHeaderCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WHeaderCell cell = (WHeaderCell) holder.itemView;
        // The cast relies on params being the object built in getUIParameters.
        cell.initUI((WidgetCommonBaseUIParameters) params);
        cell.mTitle.setGBSettingsFont(WidgetsSettings.getGbsettingsWidgetsTextfont(getObjectData().getWidgetId()));
        // Integer.MAX_VALUE removes any practical limit on the number of lines.
        cell.mTitle.setMaxLines(Integer.MAX_VALUE);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        // The base refresh runs before the text and decoration are applied.
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WHeaderCell cell = (WHeaderCell) holder.itemView;
        // The text is read from settings on every refresh, not stored in the indicator.
        cell.mTitle.setText(WidgetsSettings.getGbsettingsWidgetsText(getObjectData().getWidgetId()));
        manageBorders(cell, params);
        manageMargins(cell, params);
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Parameters are keyed by both the section and this widget's id.
        return new WidgetHeaderUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetItem getObjectData() {
        return super.getObjectData();
    }
}
