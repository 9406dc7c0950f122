/*
 * Presents one GBVideo as a VideoListClassicCell row in search results. getViewCell creates the
 * cell, initCell applies the parameters from getUIParameters, and refreshCell binds the title,
 * subtitle, thumbnail, duration, borders and divider. Unlike the article row, every sub-view is
 * null-checked, and borders depend on the configured margins.
 */
package com.obvizo.v2.core.searchv4.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SearchResultsVideoIndicator extends GBRecyclerViewIndicator<VideoListClassicCell, GBVideo, VideoListClassicCell.VideoListClassicUIParameters> {

    public SearchResultsVideoIndicator(GBVideo object) {
        super(object);
    }

    @Override
    public VideoListClassicCell getViewCell(Context context, ViewGroup viewGroup) {
        return new VideoListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListClassicCell> viewHolder, VideoListClassicCell.VideoListClassicUIParameters uiParams) {
        viewHolder.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListClassicCell> viewHolder, GBBaseRecyclerAdapter adapter, VideoListClassicCell.VideoListClassicUIParameters uiParams, final int position, int columnWidth) {

        // Subscription videos use the overload that also takes the title font size, while other
        // videos pass only the title.
        if (getObjectData().isAvailableForSubscription()) {
            viewHolder.getView().getItemTitleView().configurePremiumItem(uiParams.mTitleFont.getSize(), getObjectData().getTitle());
        } else {
            viewHolder.getView().getItemTitleView().configurePremiumItem(getObjectData().getTitle());
        }

        // The subtitle is filled only when the cell has one. There is no summary or info switch
        // here, so it always gets the formatted info text.
        if (viewHolder.getView().getSubtitle() != null) {
            viewHolder.getView().getSubtitle().setText(formatSubtitle(uiParams.mSectionId));
        }

        if (viewHolder.getView().getThumbnail() != null) {
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), viewHolder.getView().getThumbnail(), uiParams.mDefaultBitmap);

            // Duration is handled only when a thumbnail view exists.
            if(viewHolder.getView().getDuration() != null){
                // A length of zero or less hides the duration with INVISIBLE rather than GONE, so
                // the label keeps its space in the layout.
                if(getObjectData().getLength() > 0){
                    viewHolder.getView().getDuration().setVisibility(View.VISIBLE);
                    viewHolder.getView().getDuration().setText(getObjectData().getDuration());
                } else {
                    viewHolder.getView().getDuration().setVisibility(View.INVISIBLE);
                }
            }
        }

        // Each border needs a positive margin on its side, and top and bottom also need the first
        // or last position. With margins of 8 and 5 items, row 0 gets left, top and right, and row
        // 4 gets left, right and bottom. With all margins at 0, no row gets borders.
        viewHolder.getView().showBorders(uiParams.mMarginLeft > 0, uiParams.mMarginTop > 0 && position == 0,
                uiParams.mMarginRight > 0, uiParams.mMarginBottom > 0 && position == adapter.getGBItemsCount() -1);
        // Every row except the last gets a divider.
        viewHolder.getView().showDivider(position != adapter.getGBItemsCount() -1);
    }

    /**
     * Same steps as the article subtitle, but uses the section's video info format with the
     * language's video subtitle as fallback.
     */
    private String formatSubtitle(String sectionId) {
        String subtitleFormat = Settings.getGbsettingsSectionsVideoinfoscontenttype(sectionId);

        if (subtitleFormat == null)
            subtitleFormat = Languages.getVideoSubtitle();
        subtitleFormat = subtitleFormat.replace("<br/>", "\n");

        subtitleFormat = subtitleFormat.replace("[CONTENT]","");
        subtitleFormat = subtitleFormat.replace("[AUTHOR_AVATAR]","");

        return getObjectData().replaceTagsInString(subtitleFormat);
    }

    @Override
    public VideoListClassicCell.VideoListClassicUIParameters getUIParameters(String sectionId) {
        VideoListClassicCell.VideoListClassicUIParameters uiParams = new VideoListClassicCell.VideoListClassicUIParameters();
        // The result of generateParameters is reassigned, and the thumb format is then forced to
        // WIDE whatever the section's setting.
        uiParams = uiParams.generateParameters(sectionId);
        uiParams.mThumbFormat = SettingsConstants.ThumbFormat.WIDE;
        return uiParams;
    }
}
