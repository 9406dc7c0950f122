/*
 * Builds and fills a photo cell in a two-column list grid. refreshCell loads the photo image when
 * the photo has any images, then hands borders, margins and widget corners to the base class,
 * using two elements per row. The border overrides restrict side borders to the outer edges of a
 * row. The last item of the widget has its corners applied once more with different flags. Its UI
 * parameters are parsed by WPhotoListEdgeToEdgeCell's parameter class.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoListEdgeToEdgeCell;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoListGridCell;

public class GBWidgetPhotoListGridIndicator extends WidgetBaseIndicator {

    public GBWidgetPhotoListGridIndicator(GBWidgetItem gbWidgetItem)
    {
        super(gbWidgetItem);
    }

    /**
     * Cell View
     */
    @Override
    public View getViewCell(Context p_Context, ViewGroup p_Parent) {
        View cellView = new WPhotoListGridCell(p_Context);
        return cellView;
    }

    @Override
    public void initCell(GBRecyclerViewHolder p_Holder, CommonListCellBaseUIParameters p_CellParams) {
        // The holder's view must be the WPhotoListGridCell created by getViewCell; otherwise the
        // cast throws ClassCastException.
        WPhotoListGridCell cellView = (WPhotoListGridCell) p_Holder.itemView;
        cellView.initUI((WidgetCommonBaseUIParameters) p_CellParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder p_Holder, GBBaseRecyclerAdapter p_Adapter, CommonListCellBaseUIParameters p_CellParams, int p_Position, int p_IndexInRow) {
        super.refreshCell(p_Holder, p_Adapter, p_CellParams, p_Position, p_IndexInRow);
        WPhotoListGridCell cellView = (WPhotoListGridCell) p_Holder.itemView;

        // Set the image
        if (getObjectData().getGbPhoto().getImages() != null && !getObjectData().getGbPhoto().getImages().isEmpty()) {
            // The load starts only when the image list is non-null and non-empty; in that case it
            // uses the default bitmap, caching and a fade-in.
            GBImageLoader.Companion.init()
                    .url(getObjectData().getGbPhoto().getPhotoImage().getUrl())
                    .displayInto(cellView.getImageView())
                    .defaultBitmap(p_CellParams.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        }

        // Borders, margins and corners are delegated in this order, each with two elements per
        // row.
        manageBorders(cellView, p_CellParams, p_IndexInRow, 2);
        manageMargins(cellView, p_CellParams, p_IndexInRow, 2);
        manageWidgetCorners(cellView, p_CellParams);

        // For the last item, this runs after the generic corner pass, so its flags take effect
        // last: false in the third position, with the left, right and bottom flags taken from the
        // widget item.
        if (widgetItem.isLastItem())
            cellView.manageWidgetCorners(p_CellParams.mBackgroundShape, widgetItem.shouldApplyLeftCorners(), false, widgetItem.shouldApplyRightCorners(), widgetItem.shouldApplyBottomCorners());
    }

    @Override
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters p_UiParams, int p_Position, int p_NumberOfElementPerRow) {
        // A left border is kept only when the base allows it and the position is 0, the first
        // column.
        return super.showLeftBorder(p_UiParams, p_Position, p_NumberOfElementPerRow) && (p_Position == 0);
    }

    @Override
    protected boolean showRightBorder(WidgetCommonBaseUIParameters p_UiParams, int p_Position, int p_NumberOfElementPerRow) {
        // A right border is kept only for the last position in the row; with two per row, that is
        // position 1.
        return super.showRightBorder(p_UiParams, p_Position, p_NumberOfElementPerRow) && (p_Position == (p_NumberOfElementPerRow - 1));
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String p_Json) {
        // The parameters come from WPhotoListEdgeToEdgeCell's parameter class and are generated
        // from the JSON and the photo's widget id.
        return new WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters().generateWidgetParameters(p_Json, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        return (GBWidgetPhoto) super.getObjectData();
    }
}
