/*
 * Binds list navigation items to legal link rows in a recycler. getViewCell creates a bare
 * WLegalCell, and initCell applies the styling parameters that getUIParameters built for the
 * item's widget id. refreshCell then applies margins and borders, writes the link title, hides the
 * separator on the last item, and finally applies corner rounding.
 */
package com.obvizo.v2.core.widgets.legal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

public class GBWidgetLegalIndicator extends WidgetBaseIndicator {

    public GBWidgetLegalIndicator(GBWidgetItem gbWidgetItem) {
        super(gbWidgetItem);
    }

    @Override
    public WLegalCell getViewCell(Context context, ViewGroup parent) {
        return new WLegalCell(context);
    }

    /**
     * The casts assume the holder's view came from getViewCell and the parameters from
     * getUIParameters, and any other type throws ClassCastException.
     */
    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
        ((WLegalCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int payloads) {
        super.refreshCell(holder, adapter, uiParameters, position, payloads);

        final WLegalCell cell = (WLegalCell) holder.itemView;

        // Margins and borders come from the shared base helpers, driven by the flags set on the
        // item when it was built.
        manageMargins(cell, uiParameters);
        manageBorders(cell, uiParameters);

        cell.getTextView().setText(getObjectData().getGbLinkNavigation().getTitle());

        // Only the final row of the list drops its separator, so there is no trailing line under
        // the last link.
        if (getObjectData().isLastItem()) {
            cell.getSeparator().setVisibility(View.GONE);
        }

        // Corner rounding runs last, after margins, borders and text have been set on the cell.
        manageWidgetCorners(cell, uiParameters);
    }

    @Override
    public WLegalCell.WLegalUIParameters getUIParameters(String containerSectionId) {
        return new WLegalCell.WLegalUIParameters().generateWidgetParameters(containerSectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        return (GBWidgetListNavigation) super.getObjectData();
    }
}
