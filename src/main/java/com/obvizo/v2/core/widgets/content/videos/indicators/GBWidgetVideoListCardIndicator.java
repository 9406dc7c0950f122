/*
 * Shows a GBWidgetVideo as a card in a WVideoListCardCell, with the card variant fixed by the
 * CardViewType given at construction. getViewCell creates the view. initCell applies the UI
 * parameters and the card type. refreshCell binds the title, subtitle and extra-large thumbnail on
 * each bind, then applies borders, margins and corners. getUIParameters supplies
 * WVideoListCardCell.UIParameters built from the section and widget ids.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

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
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListCardCell;

/**
 * A video as a card (or split card).
 */
public class GBWidgetVideoListCardIndicator extends WidgetBaseIndicator {

    /**
     * Final, and read only in initCell, so one indicator always configures its cells with the same
     * card type.
     */
    private final WVideoListCardCell.CardViewType mCardViewType;

    public GBWidgetVideoListCardIndicator(GBWidgetItem widgetItem, WVideoListCardCell.CardViewType cardViewType) {
        super(widgetItem);
        mCardViewType = cardViewType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WVideoListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WVideoListCardCell cell = (WVideoListCardCell) holder.itemView;
        // The cast expects the parameters produced by getUIParameters.
        cell.initUI((WidgetCommonBaseUIParameters) params);
        // The card type is set after initUI, once when the holder's cell is initialized rather
        // than on every refresh.
        cell.setCurrentCardViewType(mCardViewType);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        // The base refresh runs before the video fields are bound.
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WVideoListCardCell cell = (WVideoListCardCell) holder.itemView;
        GBVideo item = getObjectData().getVideo();
        // The title goes through configurePremiumItem rather than a plain setText.
        cell.getItemTitleView().configurePremiumItem(item.getTitle());
        // mInfosContentType is the subtitle template; a null one becomes "" before tag
        // replacement.
        cell.getViewTextSubtitle().setText(item.replaceTagsInString(((WidgetCommonBaseUIParameters) params).mInfosContentType != null ? ((WidgetCommonBaseUIParameters) params).mInfosContentType : ""));
        // The density-based extra-large thumbnail loads into the card image, with
        // params.mDefaultBitmap passed as the default.
        DataManager.instance().loadItemImage(item.getXLargeThumbnailByDensity(), cell.getViewImageThumbnail(), params.mDefaultBitmap);

        // Borders, margins and corners are applied after the content, each with the same params.
        manageBorders(cell, params);
        manageMargins(cell, params);
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        return new WVideoListCardCell.UIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetVideo getObjectData() {
        // Narrowing cast, which throws ClassCastException unless the wrapped item is a
        // GBWidgetVideo.
        return (GBWidgetVideo) super.getObjectData();
    }
}
