/*
 * Binds a GBWidgetPhoto to one page of a minimal banner. getViewCell creates the cell and initCell
 * applies its UI parameters. Then refreshCell, on each bind, sets the title, loads the photo as
 * the background image, and reapplies borders, margins and corners. getUIParameters builds the
 * banner parameters from the section and widget ids, and getObjectData narrows the item to
 * GBWidgetPhoto.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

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
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerMinimalCell;

/**
 * A photo page of a minimal banner.
 */
public class GBWidgetPhotoBannerMinimalIndicator extends WidgetBaseIndicator {

    public GBWidgetPhotoBannerMinimalIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WPhotoBannerMinimalCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        // The cast assumes the holder's view was created by getViewCell.
        WPhotoBannerMinimalCell cell = (WPhotoBannerMinimalCell) holder.itemView;
        // params must come from getUIParameters, which returns a WidgetCommonBaseUIParameters
        // subtype.
        cell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        // The base binding runs before the title and image are set.
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WPhotoBannerMinimalCell cell = (WPhotoBannerMinimalCell) holder.itemView;
        // The photo must be set on the item, or the title call below throws.
        GBPhoto item = getObjectData().getGbPhoto();
        cell.getViewTextTitle().setText(item.getTitle());
        // The extra-large thumbnail fills the background view, and the default bitmap is the
        // fallback image.
        DataManager.instance().loadItemImage(item.getXLargeThumbnailByDensity(), cell.getViewImageBackground(), params.mDefaultBitmap);

        // Reapplied on each bind so that a recycled page does not keep another item's decoration.
        manageBorders(cell, params);
        manageMargins(cell, params);
        manageWidgetCorners(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // A new parameters object for each call, built from the section id and the widget id.
        return new WPhotoBannerMinimalCell.WPhotoBannerMinimalUIParameters().generateWidgetBannerParameters_2(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        // The cast holds for items built with GBWidgetPhoto.Builder, which is what the photo
        // loaders hand over.
        return (GBWidgetPhoto) super.getObjectData();
    }
}
