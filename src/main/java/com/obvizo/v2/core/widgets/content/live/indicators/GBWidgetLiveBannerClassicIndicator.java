/*
 * Binds a WLiveBannerClassicCell to a widget item. The cell is created bare in getViewCell and
 * styled in initCell from the parameters made by getUIParameters. On each refresh it is filled
 * with the section title and the widget's main title, both read from settings by the item's ids.
 */
package com.obvizo.v2.core.widgets.content.live.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.views.WLiveBannerClassicCell;
import com.obvizo.v2.data.Settings;

/**
 * The banner of a live radio section: the section title and the widget's main title.
 */
public class GBWidgetLiveBannerClassicIndicator extends WidgetBaseIndicator {

    public GBWidgetLiveBannerClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WLiveBannerClassicCell(context);
    }

    /**
     * The casts hold only when the view came from getViewCell and the params from getUIParameters;
     * any other pair throws ClassCastException.
     */
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        ((WLiveBannerClassicCell) holder.itemView).initUI((WLiveBannerClassicCell.UIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        // The base refresh runs before the texts and decorations below are applied.
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WLiveBannerClassicCell cell = (WLiveBannerClassicCell) holder.itemView;
        // Both texts are re-read from settings on every refresh, so a changed title shows on the
        // next bind.
        cell.mTitle.setText(Settings.getGbsettingsSectionsTitle(getObjectData().getParentWidgetSectionId()));
        cell.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsMaintitle(getObjectData().getWidgetId()));
        manageBorders(cell, params);
        manageMargins(cell, params);
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // Parameters are generated per section and widget, so the same cell class can be styled
        // differently per widget.
        return new WLiveBannerClassicCell.UIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    /**
     * Only delegates to the base getter.
     */
    @Override
    public GBWidgetItem getObjectData() {
        return super.getObjectData();
    }
}
