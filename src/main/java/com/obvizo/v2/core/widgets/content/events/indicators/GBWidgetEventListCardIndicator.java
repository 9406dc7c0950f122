/*
 * Binds a GBWidgetEvent into a WEventListCardCell using the card variant chosen at construction.
 * initCell styles the cell and sets its CardViewType once. refreshCell fills the title, dates and
 * thumbnail on each bind, then applies borders, margins and corners. getUIParameters supplies the
 * list-card parameters that initCell casts to WidgetCommonBaseUIParameters.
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
import com.obvizo.v2.core.widgets.content.events.views.WEventListCardCell;

/**
 * An event as a card (or split card).
 */
public class GBWidgetEventListCardIndicator extends WidgetBaseIndicator {

    /**
     * The card variant for every cell this indicator initialises.
     */
    private final WEventListCardCell.CardViewType mCardViewType;

    public GBWidgetEventListCardIndicator(GBWidgetItem widgetItem, WEventListCardCell.CardViewType cardViewType) {
        super(widgetItem);
        // cardViewType is stored as given, and initCell passes it to the cell.
        mCardViewType = cardViewType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WEventListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WEventListCardCell cell = (WEventListCardCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) params);
        // The card type is set only when the cell is initialised, after initUI; refreshCell leaves
        // it unchanged.
        cell.setCurrentCardViewType(mCardViewType);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WEventListCardCell cell = (WEventListCardCell) holder.itemView;
        GBEvent item = getObjectData().getGbEvent();
        cell.getItemTitleView().configurePremiumItem(item.getTitle());
        // This cell shows dates and the thumbnail but no address, unlike the banner indicators.
        cell.getViewTextDateHours().setText(item.getDates());
        DataManager.instance().loadItemImage(item.getXLargeThumbnailByDensity(), cell.getViewImageThumbnail(), params.mDefaultBitmap);

        // Borders, margins and corners are applied after the content, on each refresh.
        manageBorders(cell, params);
        manageMargins(cell, params);
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // List-card parameters are keyed by section id and this item's widget id.
        return new WEventListCardCell.WEventListCardUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetEvent getObjectData() {
        return (GBWidgetEvent) super.getObjectData();
    }
}
