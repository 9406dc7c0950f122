/*
 * Binds a GBVideo to a VideoListMinimalCell whose look depends on the MinimalMode given at
 * construction. getViewCell passes the mode to the cell it creates. refreshCell uses the mode
 * again to choose between loading an extra-large thumbnail as the background (PICTURE) and
 * painting a color from the section parameters (COLOR). On each bind, refreshCell also sets the
 * title, optional subtitle, author and duration from the parameters that getUIParameters builds
 * for the section.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListMinimalCell;
import com.obvizo.v2.data.Settings;

/**
 * Indicator for minimal video items.
 */
public class VideoListMinimalIndicator extends GBRecyclerViewIndicator<VideoListMinimalCell, GBVideo, VideoListMinimalCell.VideoListMinimalCellUIParams> {

    //Minimal display
    private CommonConstants.MinimalMode mMinimalMode;


    /**
     * The mode is kept both for creating the cell and for choosing the background on each bind.
     */
    public VideoListMinimalIndicator(GBVideo objectData, CommonConstants.MinimalMode minimalMode) {
        super(objectData);
        mMinimalMode = minimalMode;
    }

    @Override
    public VideoListMinimalCell getViewCell(Context context, ViewGroup parent) {
        return new VideoListMinimalCell(context, mMinimalMode);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListMinimalCell> holder, VideoListMinimalCell.VideoListMinimalCellUIParams utils) {
        holder.getView().initUI(utils);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListMinimalCell> holder, GBBaseRecyclerAdapter adapter, VideoListMinimalCell.VideoListMinimalCellUIParams utils, int position, int fromLeft) {
        VideoListMinimalCell videoListVisuelCell = holder.getView();
        GBVideo video = this.getObjectData();

        // Title & subtitle
        if (Utils.isStringNonNull(video.getTitle())) {
            // The title is hidden when Utils.isStringNonNull rejects it. Otherwise it is
            // upper-cased if the section asks for it, then passed to one of the two
            // configurePremiumItem overloads depending on subscription availability.
            String itemTitle = utils.mShowUppercase ? video.getTitle().toUpperCase() : video.getTitle();
            videoListVisuelCell.mItemTitleView.setVisibility(View.VISIBLE);

            if (video.isAvailableForSubscription()) {
                videoListVisuelCell.mItemTitleView.configurePremiumItem(utils.mTitleFont.getSize(), itemTitle);
            } else {
                videoListVisuelCell.mItemTitleView.configurePremiumItem(itemTitle);
            }
        } else {
            videoListVisuelCell.mItemTitleView.setVisibility(View.GONE);

        }

        // The subtitle is built from the section's infos content type. It is shown only when infos
        // are on and the built string passes the same check as the title.
        String subtitle = video.formatSubtitleWithInfosContentType(Settings.getGbsettingsSectionsInfosContentType(utils.mSectionId));
        if (utils.mShowInfos && Utils.isStringNonNull(subtitle)) {
            videoListVisuelCell.mSubtitle.setVisibility(View.VISIBLE);
            videoListVisuelCell.mSubtitle.setText(subtitle);
        } else {
            videoListVisuelCell.mSubtitle.setVisibility(View.GONE);
        }

        // Author
        if (utils.mShowAuthor) {
            videoListVisuelCell.mAuthor.setText(video.getAuthor());
            videoListVisuelCell.mAuthorAvatarView.setVisibility(View.VISIBLE);
            videoListVisuelCell.mAuthorAvatarView.setAvatarUI(video.getAuthorAvatarUrl(), video.getAuthor());
        }

        // Background picture or color
        if (mMinimalMode == CommonConstants.MinimalMode.PICTURE) {
            videoListVisuelCell.getIconView().setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage(getObjectData().getXLargeThumbnailByDensity(), videoListVisuelCell.getIconView(), utils.mDefaultBitmap);
        } else if (mMinimalMode == CommonConstants.MinimalMode.COLOR) {

            if (utils.mMinimalParams != null && utils.mMinimalParams.length > 0) {
                // Colors cycle through the palette by position modulo its length; with three
                // entries, position 4 uses entry 1. A null or empty palette falls back to a black
                // background with white text.
                videoListVisuelCell.setBackgroundColor(utils.mMinimalParams[position % utils.mMinimalParams.length].mBackgroundColor);
                videoListVisuelCell.mItemTitleView.getTitleView().setTextColor(utils.mMinimalParams[position % utils.mMinimalParams.length].mTitleColor);
                videoListVisuelCell.mSubtitle.setTextColor(utils.mMinimalParams[position % utils.mMinimalParams.length].mSubtitleColor);
            } else {
                videoListVisuelCell.setBackgroundColor(Color.BLACK);
                videoListVisuelCell.mItemTitleView.getTitleView().setTextColor(Color.WHITE);
                videoListVisuelCell.mSubtitle.setTextColor(Color.WHITE);
            }

        }

        // Duration
        if (holder.getView().getDuration() != null) {

            // A length of zero or less hides the duration with GONE, which frees its space, unlike
            // the INVISIBLE used by the grid cell.
            if (getObjectData().getLength() > 0) {
                holder.getView().getDuration().setVisibility(View.VISIBLE);
                holder.getView().getDuration().setText(getObjectData().getDuration());
            } else {
                holder.getView().getDuration().setVisibility(View.GONE);
            }
        }
    }


    @Override
    public VideoListMinimalCell.VideoListMinimalCellUIParams getUIParameters(String sectionId) {
        return new VideoListMinimalCell.VideoListMinimalCellUIParams().generateParameters(sectionId);
    }
}
