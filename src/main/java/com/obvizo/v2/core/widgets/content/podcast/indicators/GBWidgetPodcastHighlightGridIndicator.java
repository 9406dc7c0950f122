/*
 * Binds a podcast widget item to a highlight cell in one of two layouts chosen by gridType.
 * GRID_CELL shows a square medium thumbnail, with side padding that depends on the position.
 * UNEGRID_CELL shows an extra-large thumbnail at a fixed height. Each refresh sets the title, with
 * premium styling for subscription items. It then sets the subtitle, the play button's visibility,
 * the paddings and the content alignment, and finishes with the base class margin handling.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastHighlightGridCell;

public class GBWidgetPodcastHighlightGridIndicator extends GBWidgetPodcastBaseIndicator {

    /**
     * Fixed at construction; it picks the thumbnail size, the padding rule and the image height in
     * refreshCell.
     */
    private PodcastHighlightGridType gridType;

    public GBWidgetPodcastHighlightGridIndicator(GBWidgetItem gbWidgetItem, PodcastHighlightGridType type) {
        super(gbWidgetItem);
        this.gridType = type;
    }

    @Override
    public View getViewCell(Context ctx, ViewGroup parent) {
        return new WPodcastHighlightGridCell(ctx);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters parameters) {
        WPodcastHighlightGridCell wHighlightGridCell = (WPodcastHighlightGridCell) viewHolder.itemView;
        wHighlightGridCell.initUI((WidgetCommonBaseUIParameters) parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int viewType, int position) {
        super.refreshCell(viewHolder, adapter, parameters, viewType, position);
        WPodcastHighlightGridCell wHighlightGridCell = (WPodcastHighlightGridCell) viewHolder.itemView;
        WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters gridParameters = (WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters) parameters;

        // Set content
        if (getObjectData().getGbSound().isAvailableForSubscription()) {
            // The default here is 20 when the title font has no positive size, compared with 18 in
            // the banner cell.
            int textSize = gridParameters.mTitleFont.getSize() > 0 ?
                    gridParameters.mTitleFont.getSize() :
                    20;
            SpannableString spannableString = new SpannableString(getObjectData().getGbSound().getTitle());
            wHighlightGridCell.getViewTextTitle().configurePremiumItem(textSize,
                    spannableString.toString());

            // Only visibility is set here. Unlike the banner cell, no click listener is attached
            // in this class.
            if (!getObjectData().getGbSound().isFullVersion()) {
                wHighlightGridCell.getViewPlayContainer().setVisibility(View.GONE);
            } else {
                wHighlightGridCell.getViewPlayContainer().setVisibility(View.VISIBLE);
            }
        } else {
            SpannableString spannableString = new SpannableString(getObjectData().getGbSound().getTitle());
            wHighlightGridCell.getViewTextTitle().configurePremiumItem(spannableString.toString());
            wHighlightGridCell.getViewPlayContainer().setVisibility(View.VISIBLE);
        }

        if (parameters.mShowInfos) {
            wHighlightGridCell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            wHighlightGridCell.getViewTextSubtitle().setText(getStrText());
        } else {
            wHighlightGridCell.getViewTextSubtitle().setVisibility(View.GONE);
        }

        // Set thumbnail
        if (parameters.mShowThumb) {
            // GRID_CELL loads the medium thumbnail; every other type loads the extra-large one.
            wHighlightGridCell.getViewImageBackground().setVisibility(View.VISIBLE);
            GBImageLoader.Companion.init()
                    .url(gridType == PodcastHighlightGridType.GRID_CELL ? getObjectData().getGbSound().getMediumThumbnailByDensity() :
                            getObjectData().getGbSound().getXLargeThumbnailByDensity())
                    .displayInto(wHighlightGridCell.getViewImageBackground())
                    .defaultBitmap(gridParameters.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        } else {
            wHighlightGridCell.getViewImageBackground().setVisibility(View.GONE);
        }

        //region Borders
        int bottomPadding = getObjectData().showBorderBottom() ?
                0 :
                wHighlightGridCell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        // A shown bottom border removes the bottom padding; otherwise the bottom-margin dimension
        // is used. In GRID_CELL, position 0 is padded on its right, and every later position is
        // padded on its left.
        if (gridType == PodcastHighlightGridType.GRID_CELL) {
            int paddingSide = wHighlightGridCell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
            if (position == 0) {
                wHighlightGridCell.getWidgetContent().setPadding(0, 0, paddingSide, bottomPadding);
            } else {
                wHighlightGridCell.getWidgetContent().setPadding(paddingSide, 0, 0, bottomPadding);
            }
        } else {
            wHighlightGridCell.getWidgetContent().setPadding(0, 0, 0, bottomPadding);
        }
        //endregion

        //region Content alignment
        wHighlightGridCell.getViewLinearContainer().setGravity(gridParameters.mContentAlignGravity);
        // Masking with HORIZONTAL_GRAVITY_MASK keeps only the horizontal part for the text views.
        // For example, CENTER becomes CENTER_HORIZONTAL, while the container keeps the full
        // gravity.
        wHighlightGridCell.getViewTextTitle().getTitleView().setGravity(gridParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        wHighlightGridCell.getViewTextSubtitle().setGravity(gridParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        wHighlightGridCell.getViewTextTitle().setTextAlignment(gridParameters.mTextAlign);
        wHighlightGridCell.getViewTextSubtitle().setTextAlignment(gridParameters.mTextAlign);
        //endregion

        switch (gridType) {
            // Square sizing is turned off so the fixed height taken from the dimension applies.
            case UNEGRID_CELL:
                wHighlightGridCell.getViewImageBackground().setSquareSizeEnabled(false);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wHighlightGridCell.getViewImageBackground().getLayoutParams();
                int screenHeightPx = wHighlightGridCell.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);

                params.height = screenHeightPx;
                wHighlightGridCell.getViewImageBackground().setLayoutParams(params);
                wHighlightGridCell.invalidate();

                break;
            // Any type other than UNEGRID_CELL takes this branch. Square sizing is restored and
            // the height is reset to WRAP_CONTENT, which undoes a fixed height left on a view that
            // was bound before.
            case GRID_CELL:
            default:
                wHighlightGridCell.getViewImageBackground().setSquareSizeEnabled(true);

                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) wHighlightGridCell.getViewImageBackground().getLayoutParams();
                params2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                wHighlightGridCell.getViewImageBackground().setLayoutParams(params2);
                wHighlightGridCell.invalidate();

                break;
        }

        // Runs after all padding and size changes above, passing this cell's position and a count
        // of 2.
        manageMargins(wHighlightGridCell, parameters, position, 2, false);
        wHighlightGridCell.invalidate();
    }

    @Override
    public WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters getUIParameters(String sectionId) {
        return new WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters()
                .generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    /**
     * Only delegates to the base class, which already returns the item as a GBWidgetPodcast.
     */
    @Override
    public GBWidgetPodcast getObjectData() {
        return super.getObjectData();
    }

    public enum PodcastHighlightGridType {
        GRID_CELL, UNEGRID_CELL;
    }
}
