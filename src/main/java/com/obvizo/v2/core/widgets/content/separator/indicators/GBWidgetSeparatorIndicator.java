/*
 * Draws a separator line between widgets. The view is created bare in getViewCell; initCell
 * colours the separator container and sizes its height from the settings of the item's widget id.
 * Each refresh runs the base refresh and then applies the margins.
 */
package com.obvizo.v2.core.widgets.content.separator.indicators;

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
import com.obvizo.v2.core.widgets.content.separator.views.WSeparatorView;

/**
 * A line of the widget's separator colour and height between widgets.
 */
public class GBWidgetSeparatorIndicator extends WidgetBaseIndicator {

    public GBWidgetSeparatorIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // Returns a new, unconfigured view; all settings-based styling happens in initCell.
        return new WSeparatorView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WSeparatorView cell = (WSeparatorView) holder.itemView;
        // The cast relies on the params coming from getUIParameters below, which always builds
        // WidgetCommonBaseUIParameters.
        cell.initUI((WidgetCommonBaseUIParameters) params);
        String widgetId = getObjectData().getWidgetId();
        cell.getSeparatorContainer().setBackgroundColor(WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetId));
        ViewGroup.LayoutParams lp = cell.getSeparatorContainer().getLayoutParams();
        // Math.max keeps the line at least one pixel high, so a configured height of zero or less
        // still draws a visible line; the value is used directly as a pixel height.
        lp.height = Math.max(1, WidgetsSettings.getGbsettingsWidgetsSeparatorHeight(widgetId));
        // The changed params are set back on the view so that it re-lays itself out with the new
        // height.
        cell.getSeparatorContainer().setLayoutParams(lp);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        super.refreshCell(holder, adapter, params, position, indexInRow);
        // Margins are applied after the base refresh so they are not overwritten by it.
        manageMargins((WSeparatorView) holder.itemView, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetItem getObjectData() {
        return super.getObjectData();
    }
}
