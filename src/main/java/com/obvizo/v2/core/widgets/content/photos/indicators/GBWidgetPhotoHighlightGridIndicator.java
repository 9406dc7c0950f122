/*
 * Builds and fills a highlight grid cell for one photo, in one of two layouts fixed at
 * construction by PhotoHighlightGridType. On each refresh it sets the title, an optional infos
 * line, an author avatar and a thumbnail. It then sets paddings that depend on the grid type, the
 * item's column and its bottom border. Next it applies content gravity and text alignment, sizes
 * the image per grid type, and finally lets the base class manage margins for two items per row.
 * The cell parameters must be the highlight grid parameter class that getUIParameters returns,
 * because refreshCell casts them to it.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonAvatarHighglightGridCell;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

public class GBWidgetPhotoHighlightGridIndicator extends WidgetBaseIndicator {

    public enum PhotoHighlightGridType {
        /**
         * GRID_CELL gives square images and per-column side padding; UNEGRID_CELL gives a fixed
         * image height and bottom padding only.
         */
        GRID_CELL, UNEGRID_CELL
    }

    /**
     * Must not be null: the switch in refreshCell throws NullPointerException on a null enum
     * value.
     */
    private PhotoHighlightGridType gridType;

    public GBWidgetPhotoHighlightGridIndicator(GBWidgetItem p_GBItem, PhotoHighlightGridType type) {
        super(p_GBItem);
        gridType = type;
    }

    @Override
    public View getViewCell(Context p_Context, ViewGroup p_Parent) {
        View cellView = new WCommonAvatarHighglightGridCell(p_Context);
        return cellView;
    }

    @Override
    public void initCell(GBRecyclerViewHolder p_Holder, CommonListCellBaseUIParameters p_CellParams) {
        WCommonAvatarHighglightGridCell cellView = (WCommonAvatarHighglightGridCell) p_Holder.itemView;
        cellView.initUI((WidgetCommonBaseUIParameters) p_CellParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder p_Holder, GBBaseRecyclerAdapter p_Adapter, CommonListCellBaseUIParameters p_CellParams, int p_Position, int p_IndexInRow) {
        super.refreshCell(p_Holder, p_Adapter, p_CellParams, p_Position, p_IndexInRow);
        WCommonAvatarHighglightGridCell cellView = (WCommonAvatarHighglightGridCell) p_Holder.itemView;
        // This cast matches the type returned by getUIParameters; its avatar, gravity, alignment
        // and default-bitmap fields drive the rest of the binding.
        WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters uiParmas = (WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters)p_CellParams;

        cellView.getItemTitleView().configurePremiumItem(getObjectData().getGbPhoto().getTitle());
            // The infos format comes from the parameters' content type. GONE removes the line from
            // the layout entirely when infos are off.
            if(p_CellParams.mShowInfos) {
                cellView.getInfosTextView().setVisibility(View.VISIBLE);
                cellView.getInfosTextView().setText(getObjectData().getGbPhoto().
                        formatSubtitleWithInfosContentType(((WidgetCommonBaseUIParameters) p_CellParams).mInfosContentType));
            }
            else  {
                cellView.getInfosTextView().setVisibility(View.GONE);
            }

        // Only the horizontal bits of the gravity are tested. For example, Gravity.CENTER (0x11)
        // masked with 0x07 gives 0x01, which is CENTER_HORIZONTAL, so it counts as centered; START
        // masks to LEFT (3), so it does not.
        boolean isCentered = (uiParmas.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;


        if(uiParmas.mEnableAuthorAvatar) {
            cellView.getViewImageAvatar().setVisibility(View.VISIBLE);
            // Centered content puts the avatar above the text, otherwise beside it. The two
            // visibility calls that follow leave exactly one of the two avatar views visible, and
            // that view receives the author's avatar URL and name.
            AuthorDefaultAvatarView avatarView = isCentered ? cellView.getViewImageAvatarAbove() : cellView.getViewImageAvatar();
            cellView.getViewImageAvatar().setVisibility(isCentered ? View.GONE : View.VISIBLE);
            cellView.getViewImageAvatarAbove().setVisibility(isCentered ? View.VISIBLE : View.GONE);
            avatarView.setAvatarUI(getObjectData().getGbPhoto().getAuthorAvatarUrl(),getObjectData().getGbPhoto().getAuthor());
        }
        else{
            cellView.getViewImageAvatar().setVisibility(View.GONE);
            cellView.getViewImageAvatarAbove().setVisibility(View.GONE);
        }

        if(p_CellParams.mShowThumb)
        {
            cellView.getViewImageBackground().setVisibility(View.VISIBLE);
            String url =  gridType == PhotoHighlightGridType.GRID_CELL ? getObjectData().getGbPhoto().getPhotoImage().getUrl() : getObjectData().getGbPhoto().getPhotoImage().getUrl();
            // The thumbnail loads from the photo's URL with the parameters' default bitmap,
            // caching and a fade-in. When thumbnails are off, the view is set to GONE instead.
            GBImageLoader.Companion.init()
                    .url(url)
                    .displayInto(cellView.getViewImageBackground())
                    .defaultBitmap(uiParmas.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        }
        else{
            cellView.getViewImageBackground().setVisibility(View.GONE);
        }

        // An item that shows its bottom border gets no bottom padding; any other item gets the
        // highlight cell's bottom margin.
        int bottomMargin = getObjectData().showBorderBottom() ? 0 : cellView.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        if(gridType == PhotoHighlightGridType.GRID_CELL)
        {
            int sideMargins = cellView.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
            // The first column pads only its right side and the other columns pad only their left
            // side, so outer edges stay flush. For example, with two columns and 8 px side
            // margins, the gap between them is 16 px.
            if(p_IndexInRow==0) {
                cellView.getWidgetContent().setPadding(0,0,sideMargins,bottomMargin);
            }
            else {
                cellView.getWidgetContent().setPadding(sideMargins,0,0,bottomMargin);
            }
        }
        else {
            cellView.getWidgetContent().setPadding(0,0,0,bottomMargin);
        }

        // The container takes the full gravity, vertical bits included, while the title and infos
        // views below receive only its horizontal part.
        cellView.getViewLinearContainer().setGravity(uiParmas.mContentAlignGravity);
        cellView.getItemTitleView().getTitleView().setGravity(uiParmas.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK );
        cellView.getInfosTextView().setGravity(uiParmas.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        //Texts alignment
        cellView.getItemTitleView().getTitleView().setTextAlignment(uiParmas.mTextAlign);
        cellView.getInfosTextView().setTextAlignment(uiParmas.mTextAlign);

        // Both branches set the image height explicitly, so the result does not depend on what an
        // earlier bind left in the shared layout params.
        switch (gridType) {
            case GRID_CELL:
            // Any value other than UNEGRID_CELL falls through to the square GRID_CELL layout.
            default:
                cellView.getViewImageBackground().setSquareSizeEnabled(true);
                FrameLayout.LayoutParams layoutParamsImage2 = (FrameLayout.LayoutParams) cellView.getViewImageBackground().getLayoutParams();
                layoutParamsImage2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                cellView.getViewImageBackground().setLayoutParams(layoutParamsImage2);
                cellView.invalidate();
                break;
            case UNEGRID_CELL:
                cellView.getViewImageBackground().setSquareSizeEnabled(false);
                FrameLayout.LayoutParams layoutParamsImage = (FrameLayout.LayoutParams) cellView.getViewImageBackground().getLayoutParams();
                // UNEGRID_CELL images use a fixed height taken from a dimension resource, with
                // square sizing turned off.
                int fixedSize = cellView.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
                layoutParamsImage.height = fixedSize;
                cellView.getViewImageBackground().setLayoutParams(layoutParamsImage);
                cellView.invalidate();
                break;
        }

        // Margins are managed last, after the paddings, for two elements per row.
        manageMargins(cellView, p_CellParams, p_IndexInRow, 2, false);
        cellView.invalidate();
    }

    @Override
    public WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters getUIParameters(String p_Json) {
        // The return type is narrowed to the highlight grid parameters, which refreshCell casts
        // its cell parameters to.
        return new WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters().generateWidgetParameters(p_Json,getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        return (GBWidgetPhoto) super.getObjectData();
    }
}
