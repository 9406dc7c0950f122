/*
 * Binds map places into highlight grid cells, in one of two layouts chosen by
 * `MapHighlightGridType` at construction. `initCell` styles a new cell from the parameters.
 * `refreshCell` then fills in the title, an optional address, the distance and an optional
 * thumbnail, and sets the padding, alignment and image sizing for the grid type. `GRID_CELL` uses
 * the medium thumbnail, a square image and side padding that depends on position. `UNEGRID_CELL`
 * uses the extra-large thumbnail, a fixed image height and no side padding. Parameters are built
 * by `getUIParameters` and cast back in `refreshCell`, so both must agree on
 * `WMapHighlightGridUIParameters`.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapHighlightGridCell;

public class GBWidgetMapHighlightGridIndicator extends WidgetBaseIndicator {

    /**
     * Selects the thumbnail size, the side padding and the image height used in `refreshCell`.
     */
    public enum MapHighlightGridType {
        GRID_CELL,
        UNEGRID_CELL
    }

    /**
     * Set once by the constructor and read on every refresh, so one indicator always renders a
     * single layout.
     */
    private MapHighlightGridType gridType;

    public GBWidgetMapHighlightGridIndicator(GBWidgetItem widgetItem, MapHighlightGridType type) {
        super(widgetItem);
        this.gridType = type;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapHighlightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        ((WMapHighlightGridCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, int relativePosition, int absolutePosition) {

        super.refreshCell(holder, adapter, uiParams, relativePosition, absolutePosition);
        final WMapHighlightGridCell itemView = (WMapHighlightGridCell) holder.itemView;
        // Grid-specific fields such as alignment gravity, text alignment and the default bitmap
        // are only reachable through this cast.
        final WMapHighlightGridCell.WMapHighlightGridUIParameters uiParameters = (WMapHighlightGridCell.WMapHighlightGridUIParameters)uiParams;

        if (getObjectData().getPlace().isAvailableForSubscription()) {
            // A configured title size of 0 or less falls back to 20; for example, 0 gives 20 and
            // 18 stays 18.
            int titleSize = uiParams.mTitleFont.getSize() > 0 ? uiParams.mTitleFont.getSize() : 20;
            itemView.getItemTitleView().configurePremiumItem(titleSize, getObjectData().getPlace().getTitle());
        } else {
            itemView.getItemTitleView().configurePremiumItem(getObjectData().getPlace().getTitle());
        }

        // The address is shown only when infos are enabled and the address string passes
        // `isStringNonNull`; otherwise `GONE` removes its space entirely.
        if(uiParams.mShowInfos && Utils.isStringNonNull(getObjectData().getPlace().getAddress())) {
            itemView.getViewTextSubtitle().setVisibility(View.VISIBLE);
            itemView.getViewTextSubtitle().setText(getObjectData().getPlace().getAddress());
        } else {
            itemView.getViewTextSubtitle().setVisibility(View.GONE);
        }

        // Distance
        if (Utils.isStringNonNull(getObjectData().getPlace().getDistanceString()) && !WidgetsSettings.getGbsettingsWidgetsDistancedisabled(widgetItem.getWidgetId())) {
            // Subscription places without the full version hide the distance container even when a
            // distance string exists.
            if (getObjectData().getPlace().isAvailableForSubscription() && !getObjectData().getPlace().isFullVersion()) {
                itemView.getViewContainerDistance().setVisibility(View.GONE);
            } else {
                itemView.getViewContainerDistance().setVisibility(View.VISIBLE);
                itemView.getViewTextDistanceTxt().setText(getObjectData().getPlace().getDistanceString());
            }
        } else {
            itemView.getViewContainerDistance().setVisibility(View.GONE);
        }

        if(uiParams.mShowThumb) {
           itemView.getViewImageBackground().setVisibility(View.VISIBLE);
            // `GRID_CELL` loads the medium thumbnail; any other type loads the extra-large one.
            GBImageLoader.Companion.init()
                    .url(gridType == MapHighlightGridType.GRID_CELL ?
                            getObjectData().getPlace().getMediumThumbnailByDensity() :
                            getObjectData().getPlace().getXLargeThumbnailByDensity())
                    .displayInto(itemView.getViewImageBackground())
                    .defaultBitmap(uiParameters.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        }else{
            itemView.getViewImageBackground().setVisibility(View.GONE);
        }

        // We need to add space between cells only if the bottom border is not active
        int bottomPadding = (getObjectData().showBorderBottom() ? 0 : itemView.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom));
        // In `GRID_CELL`, position 0 gets side padding on the right and every other position gets
        // it on the left. With an 8 px dimension, position 0 gets (0, 0, 8, b) and position 1 gets
        // (8, 0, 0, b).
        if(gridType == MapHighlightGridType.GRID_CELL) {
            int dimen = itemView.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
            if (absolutePosition == 0) {
                itemView.getWidgetContent().setPadding(0, 0, dimen, bottomPadding);

            } else {
                itemView.getWidgetContent().setPadding(dimen, 0, 0, bottomPadding);
            }
        }else{
            // `UNEGRID_CELL` has no side padding; only the bottom spacing applies.
            itemView.getWidgetContent().setPadding(0, 0, 0, bottomPadding);
        }

        // The container gets the full gravity, while the title and subtitle keep only its
        // horizontal part. For example, `CENTER` (0x11) masked by 0x07 becomes `CENTER_HORIZONTAL`
        // (0x01).
        itemView.getViewLinearContainer().setGravity(uiParameters.mContentAlignGravity);
        itemView.getItemTitleView().getTitleView().setGravity(uiParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        itemView.getViewTextSubtitle().setGravity(uiParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Set RTL for the textViews
        itemView.getItemTitleView().getTitleView().setTextAlignment(uiParameters.mTextAlign);
        // The distance text gets the same text alignment as the title and subtitle, though its
        // gravity is not changed above.
        itemView.getViewTextSubtitle().setTextAlignment(uiParameters.mTextAlign);
        itemView.getViewTextDistanceTxt().setTextAlignment(uiParameters.mTextAlign);

        // ImageBackground size
        switch (gridType) {
            // `UNEGRID_CELL` turns square sizing off and fixes the image height from a dimension.
            case UNEGRID_CELL:
                itemView.getViewImageBackground().setSquareSizeEnabled(false);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)itemView.getViewImageBackground().getLayoutParams();
                params.height = itemView.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
                itemView.getViewImageBackground().setLayoutParams(params);
                itemView.invalidate();
                break;
            // Every other type turns square sizing back on and restores `WRAP_CONTENT`. Both
            // branches set the flag and the height, so the result does not depend on what a
            // previous bind left on the view.
            default:
                itemView.getViewImageBackground().setSquareSizeEnabled(true);
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)itemView.getViewImageBackground().getLayoutParams();
                params1.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                itemView.getViewImageBackground().setLayoutParams(params1);
                itemView.invalidate();
                break;
        }

        manageMargins(itemView, uiParams, absolutePosition, 2, false);

        itemView.invalidate();
    }

    @Override
    public WMapHighlightGridCell.WMapHighlightGridUIParameters getUIParameters(String sectionId) {
        // The widget id is taken from the data object here, and the parameters are generated with
        // the grid-specific parameter class.
        return new WMapHighlightGridCell.WMapHighlightGridUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }
}
