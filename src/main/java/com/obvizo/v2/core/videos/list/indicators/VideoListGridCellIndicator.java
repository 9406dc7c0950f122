/*
 * Binds a GBVideo to a VideoListGridCell laid out two to a row, since getViewWidth reports half
 * the width. getViewCell creates the cell, and initCell applies the section parameters built by
 * getUIParameters. On each bind, refreshCell fills in the title, optional subtitle, thumbnail and
 * duration, draws all four borders and sets the padding by column.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListGridCell;

/**
 * Indicator for the VideoListGridCell
 */

public class VideoListGridCellIndicator extends GBRecyclerViewIndicator<VideoListGridCell, GBVideo, VideoListGridCell.VideoListGridCellUIParameters> {


    public VideoListGridCellIndicator(GBVideo objectData) {
        super(objectData);
    }

    @Override
    public VideoListGridCell getViewCell(Context context, ViewGroup parent) {
        return new VideoListGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListGridCell> holder, VideoListGridCell.VideoListGridCellUIParameters utils) {
        holder.getView().initUI(utils);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListGridCell> holder, GBBaseRecyclerAdapter adapter, VideoListGridCell.VideoListGridCellUIParameters utils, int position, int after) {


        // Subscription videos use the overload that also receives the title font size; other
        // videos pass only the title.
        if (getObjectData().isAvailableForSubscription()) {
            holder.getView().getItemTitleView().configurePremiumItem(utils.mTitleFont.getSize(), getObjectData().getTitle());
        } else {
            holder.getView().getItemTitleView().configurePremiumItem(getObjectData().getTitle());
        }

        if (holder.getView().getSubtitle() != null && utils.mShowInfos) {
            holder.getView().getSubtitle().setText(getObjectData().formatSubtitle(utils.mSectionId));
            holder.getView().getSubtitle().setVisibility(View.VISIBLE);
        } else {
            holder.getView().getSubtitle().setVisibility(View.GONE);
        }

        // The thumbnail and duration are only set when the cell has a thumbnail view, and the
        // duration check sits inside that test.
        if (holder.getView().getThumbnail() != null) {

            // Icon loading
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), holder.getView().getThumbnail(), utils.mDefaultBitmap);

            // Duration
            if (holder.getView().getDuration() != null) {
                // A length of zero or less hides the duration with INVISIBLE, so the view keeps
                // its space in the layout.
                if (getObjectData().getLength() > 0) {
                    holder.getView().getDuration().setVisibility(View.VISIBLE);
                    holder.getView().getDuration().setText(getObjectData().getDuration());
                } else {
                    holder.getView().getDuration().setVisibility(View.INVISIBLE);
                }
            }
        }

        holder.getView().showBorders(true, true, true, true);


        TextLinesLimiterHandler.TextLinesLimiterBuilder textLimiterHandlerBuilder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
        textLimiterHandlerBuilder.setObservedView(holder.getView());
        textLimiterHandlerBuilder.addRule(holder.getView().getItemTitleView().getTitleView(), 0, 3);
        textLimiterHandlerBuilder.setMaxLines(4);


        // Title & Subtitle
        if (utils.mShowInfos) {
            holder.getView().getSubtitle().setVisibility(View.VISIBLE);
            textLimiterHandlerBuilder.addRule(holder.getView().getSubtitle(), 1, 3);
        } else {
            holder.getView().getSubtitle().setVisibility(View.GONE);
        }

        // Margins checking
        int padding = holder.getView().getResources().getDimensionPixelSize(R.dimen.video_grid_padding);

        // after is the column index, with 0 for left and 1 for right. Outer edges get full padding
        // and the inner edge gets half, so the gap between the two cells adds up to one padding.
        // Only positions 0 and 1, the first row, get top padding. With padding 16, position 0 gets
        // 16, 16, 8, 16 and position 3 gets 8, 0, 16, 16 (left, top, right, bottom). Any other
        // value of after leaves the padding as it was.
        switch (after) {
            case 0:
                // Left
                holder.getView().setPadding(padding, position == 0 ? padding : 0, padding / 2, padding);
                break;

            case 1:
                // Right
                holder.getView().setPadding((padding / 2), position == 1 ? padding : 0, padding, padding);
                break;
        }
    }


    @Override
    public VideoListGridCell.VideoListGridCellUIParameters getUIParameters(String sectionId) {
        return new VideoListGridCell.VideoListGridCellUIParameters().generateParameters(sectionId);
    }

    @Override
    public float getViewWidth() {
        // Half the row width, which gives two columns.
        return 1f / 2;
    }
}
