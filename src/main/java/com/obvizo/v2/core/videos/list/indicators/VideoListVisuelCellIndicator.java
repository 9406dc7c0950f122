/*
 * Binds a GBVideo to a VideoListVisuelsCell using the section's VideoListVisuelsUIParameters.
 * getUIParameters builds those parameters and initCell applies them to a newly created cell. On
 * each bind, refreshCell sets the title, subtitle, large thumbnail, duration, author block,
 * borders and top spacing, each controlled by those parameters.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListVisuelsCell;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Indicator for the VideoListVisuelsCell
 */
public class VideoListVisuelCellIndicator extends GBRecyclerViewIndicator<VideoListVisuelsCell, GBVideo, VideoListVisuelsCell.VideoListVisuelsUIParameters> {

    public VideoListVisuelCellIndicator(GBVideo objectData) {
        super(objectData);
    }

    @Override
    public VideoListVisuelsCell getViewCell(Context context, ViewGroup parent) {
        return new VideoListVisuelsCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListVisuelsCell> holder, VideoListVisuelsCell.VideoListVisuelsUIParameters utils) {
        holder.getView().initUI(utils);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListVisuelsCell> holder, GBBaseRecyclerAdapter adapter, VideoListVisuelsCell.VideoListVisuelsUIParameters utils, int position, int fromLeft) {

        // Subscription videos use the configurePremiumItem overload that also takes the title font
        // size.
        if (getObjectData().isAvailableForSubscription()) {
            holder.getView().getItemTitleView().configurePremiumItem(utils.mTitleFont.getSize(), getObjectData().getTitle());
        } else {
            holder.getView().getItemTitleView().configurePremiumItem(getObjectData().getTitle());
        }

        if (utils.mShowInfos) {
            holder.getView().getSubtitle().setText(getObjectData().formatSubtitle(utils.mSectionId));
            holder.getView().getSubtitle().setVisibility(View.VISIBLE);
        } else {
            holder.getView().getSubtitle().setVisibility(View.GONE);
        }


        // The thumbnail and duration are skipped when the cell has no icon view.
        if (holder.getView().getIcon() != null) {

            // Icon loading
            DataManager.instance().loadItemImage(getObjectData().getLargeThumbnail(), holder.getView().getIcon(), utils.mDefaultBitmap, false, true, false);

            // Duration
            if (holder.getView().getDuration() != null && utils.mVideoItem == SettingsConstants.VideoItem.DURATION) {
                // The duration is handled only when the section's video item setting is DURATION
                // and the cell has a duration view; any other setting leaves that view untouched.
                // A length of zero or less makes it INVISIBLE, so the layout keeps its space.
                if (getObjectData().getLength() > 0) {
                    holder.getView().getDuration().setVisibility(View.VISIBLE);
                    holder.getView().getDuration().setText(getObjectData().getDuration());
                } else {
                    holder.getView().getDuration().setVisibility(View.INVISIBLE);
                }
            }
        }


        // Author
        if (utils.mShowAuthor) {
            holder.getView().getAuthorContainer().setVisibility(View.VISIBLE);
            holder.getView().getAuthorAvatar().setAvatarUI(getObjectData().getAuthorAvatarUrl(), getObjectData().getAuthor());
            holder.getView().getAuthorText().setText(getObjectData().getAuthor());
        } else {
            holder.getView().getAuthorContainer().setVisibility(View.GONE);
        }


        // A border is drawn only on a side whose section margin is positive; for example, margins
        // 0, 8, 0, 8 show only the top and bottom borders.
        holder.getView().showBorders(utils.mMarginLeft > 0, utils.mMarginTop > 0, utils.mMarginRight > 0, utils.mMarginBottom > 0);
        // Every item except the first gets the top space; position 0 gets none.
        holder.getView().showTopSpace((position > 0));
    }


    @Override
    public VideoListVisuelsCell.VideoListVisuelsUIParameters getUIParameters(String sectionId) {
        return new VideoListVisuelsCell.VideoListVisuelsUIParameters().generateParameters(sectionId);
    }
}
