/*
 * Binds one navigation link to a WListNavigationShortcutsCell, which shows only the link's title.
 * refreshCell runs the base refresh first. It then sets the separator, borders, margins and
 * corners from flags the loader computed for the item's position, so each row's look depends on
 * where it sits in the list.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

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
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationShortcutsCell;

/**
 * A navigation link as a short text row, with a separator under all but the last.
 */
public class GBWidgetListNavigationShortcutsIndicator extends WidgetBaseIndicator {

    /**
     * The item's data must be a GBWidgetListNavigation for getObjectData's cast to succeed.
     */
    public GBWidgetListNavigationShortcutsIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WListNavigationShortcutsCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        ((WListNavigationShortcutsCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        // The last argument is forwarded unchanged to the base refresh and is not used otherwise.
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WListNavigationShortcutsCell cell = (WListNavigationShortcutsCell) holder.itemView;
        // The title is set without an emptiness check, so an empty title leaves an empty row
        // rather than hiding the view.
        cell.getTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
        // Every row except the one flagged last gets a separator beneath it.
        cell.showBottomSeparator(!widgetItem.isLastItem());
        manageBorders(cell, params);
        manageMargins(cell, params);
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // initCell casts these parameters to WidgetCommonBaseUIParameters, so the cast depends on
        // the type built here.
        return new WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        return (GBWidgetListNavigation) super.getObjectData();
    }
}
