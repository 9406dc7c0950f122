/*
 * Turns a list of GBVideo into cells of one of six templates. addListData numbers the videos and
 * asks createIndicator for the indicator class that fits the template and index. Each indicator
 * creates its cell view, initialises it from UI parameters generated for the section and refreshes
 * it through the shared fill helper. The template also decides the layout: a two-column grid for
 * GRID and GRID_UNE, a single column otherwise.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListGridCellIndicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListVisuelCellIndicator;
import com.obvizo.v2.core.videos.list.views.VideoListClassicCell;
import com.obvizo.v2.core.videos.list.views.VideoListClassicUneCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell1;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell2;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell2;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical video list of a section in one of its templates: one indicator per video, the first one
 * of the "une" templates in the big cell.
 */
public class VideosListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    /**
     * Set once per adapter. It decides both the indicator classes and the layout manager type.
     */
    public enum Template { CLASSIC, CLASSIC_UNE, GRID, GRID_UNE, VISUELS, SLIDESHOW }

    private final Template mTemplate;

    public VideosListRecyclerAdapter(Context context, String sectionId, Template template) {
        // Every template uses the default configs from an empty builder.
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
        mTemplate = template;
    }

    @Override
    public void addListData(List<Object> items, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        // When appending, numbering continues from the current item count. Only the very first
        // video of the whole list can get the big "une" cell. For example, with 5 items shown, an
        // appended page starts at index 5 and gets only ordinary cells.
        int index = clear ? 0 : getGBItemsCount();
        for (Object item : items) {
            if (item instanceof GBVideo) {
                // index advances only for videos, so a non-video object before the first video
                // does not take index 0.
                indicators.add(createIndicator((GBVideo) item, index++));
            }
        }
        addGBListIndicators(indicators, clear);
    }

    private GBRecyclerViewIndicator createIndicator(GBVideo video, int index) {
        // CLASSIC has no case of its own and falls to the default ClassicIndicator, as would any
        // template not listed.
        switch (mTemplate) {
            case CLASSIC_UNE:
                // CLASSIC_UNE uses the big cell for index 0 and classic cells after it.
                return index == 0 ? new ClassicUneIndicator(video) : new ClassicIndicator(video);
            case GRID:
                return new VideoListGridCellIndicator(video);
            case GRID_UNE:
                // GRID_UNE gives index 0 the GridUne1 cell and every later video a half-width
                // GridUne2 cell.
                return index == 0 ? new GridUne1Indicator(video) : new GridUne2Indicator(video);
            case VISUELS:
                return new VideoListVisuelCellIndicator(video);
            case SLIDESHOW:
                return new SlideshowIndicator(video);
            default:
                return new ClassicIndicator(video);
        }
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        // Only the two grid templates use the grid layout manager; the other four are linear.
        return mTemplate == Template.GRID || mTemplate == Template.GRID_UNE ? GBRecyclerLayoutManagerType.GRID_LAYOUT : GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        // Two columns for the grid layouts and one for the linear ones. GridUne2 cells declare
        // half the width, so two of them share a row.
        return getLayoutManagerType() == GBRecyclerLayoutManagerType.GRID_LAYOUT ? 2 : 1;
    }

    /**
     * Title (premium sticker for subscription videos), subtitle, thumbnail and duration of a cell.
     */
    private abstract static class VideoIndicator<V extends View, P extends CommonListCellBaseUIParameters> extends GBRecyclerViewIndicator<V, GBVideo, P> {

        /**
         * Holds the video as the indicator's object data, which fill reads back through
         * getObjectData.
         */
        VideoIndicator(GBVideo video) {
            super(video);
        }

        /**
         * Any of subtitle, thumbnail or duration may be null, and that part is then skipped. Cells
         * without such a view, or with the thumbnail turned off, pass null.
         */
        void fill(ItemTitleView title, TextView subtitle, ImageView thumbnail, TextView duration, P params) {
            GBVideo video = getObjectData();
            // Videos available for subscription use the premium form with the title font size.
            // Others use the single-argument form with the title only.
            if (video.isAvailableForSubscription()) {
                title.configurePremiumItem(params.mTitleFont.getSize(), video.getTitle());
            } else {
                title.configurePremiumItem(video.getTitle());
            }
            if (subtitle != null) {
                subtitle.setText(video.formatSubtitle(params.mSectionId));
                // The subtitle text is always set, but shown only when the section's mShowInfos is
                // true.
                subtitle.setVisibility(params.mShowInfos ? View.VISIBLE : View.GONE);
            }
            if (thumbnail != null) {
                // Loads the large thumbnail for the screen density, with the section's default
                // bitmap as the placeholder.
                DataManager.instance().loadItemImage(video.getLargeThumbnailByDensity(), thumbnail, params.mDefaultBitmap);
            }
            if (duration != null) {
                // INVISIBLE, not GONE, keeps the duration's space when the length is 0 or less.
                // The text is set either way.
                duration.setVisibility(video.getLength() > 0 ? View.VISIBLE : View.INVISIBLE);
                duration.setText(video.getDuration());
            }
        }
    }

    /**
     * Default cell: a classic row with an optional thumbnail and a divider under each row except
     * the last.
     */
    private static class ClassicIndicator extends VideoIndicator<VideoListClassicCell, VideoListClassicCell.VideoListClassicUIParameters> {

        ClassicIndicator(GBVideo video) {
            super(video);
        }

        @Override
        public VideoListClassicCell getViewCell(Context context, ViewGroup parent) {
            return new VideoListClassicCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<VideoListClassicCell> holder, VideoListClassicCell.VideoListClassicUIParameters params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<VideoListClassicCell> holder, GBBaseRecyclerAdapter adapter, VideoListClassicCell.VideoListClassicUIParameters params, int position, int column) {
            VideoListClassicCell cell = holder.getView();
            // When mShowThumb is false, the thumbnail is passed as null, so no image is loaded
            // into the cell.
            fill(cell.getItemTitleView(), cell.getSubtitle(), params.mShowThumb ? cell.getThumbnail() : null, cell.getDuration(), params);
            // Every row except the last gets a divider. With 4 items, positions 0 to 2 show it and
            // position 3 does not.
            cell.showDivider(position != adapter.getGBItemsCount() - 1);
        }

        @Override
        public VideoListClassicCell.VideoListClassicUIParameters getUIParameters(String sectionId) {
            return new VideoListClassicCell.VideoListClassicUIParameters().generateParameters(sectionId);
        }
    }

    /**
     * Big first cell of CLASSIC_UNE. It is used only for index 0, and later videos use
     * ClassicIndicator.
     */
    private static class ClassicUneIndicator extends VideoIndicator<VideoListClassicUneCell, VideoListClassicUneCell.VideoListClassicUneUIParameters> {

        ClassicUneIndicator(GBVideo video) {
            super(video);
        }

        @Override
        public VideoListClassicUneCell getViewCell(Context context, ViewGroup parent) {
            return new VideoListClassicUneCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<VideoListClassicUneCell> holder, VideoListClassicUneCell.VideoListClassicUneUIParameters params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<VideoListClassicUneCell> holder, GBBaseRecyclerAdapter adapter, VideoListClassicUneCell.VideoListClassicUneUIParameters params, int position, int column) {
            VideoListClassicUneCell cell = holder.getView();
            fill(cell.getItemTitleView(), cell.getSubtitle(), cell.getThumbnailView(), cell.getDuration(), params);
        }

        /**
         * The big cell opts out of view reuse through the base indicator's isViewAllowedReuse
         * hook. ClassicIndicator keeps the base default.
         */
        @Override
        public boolean isViewAllowedReuse() {
            return false;
        }

        @Override
        public VideoListClassicUneCell.VideoListClassicUneUIParameters getUIParameters(String sectionId) {
            return new VideoListClassicUneCell.VideoListClassicUneUIParameters().generateParameters(sectionId);
        }
    }

    /**
     * Big first cell of GRID_UNE, created only for index 0. It keeps the base view width, while
     * the following GridUne2 cells declare half.
     */
    private static class GridUne1Indicator extends VideoIndicator<VideoListGridUneCell1, VideoListGridUneCell1.VideoListGridUneCell1UIParameters> {

        GridUne1Indicator(GBVideo video) {
            super(video);
        }

        @Override
        public VideoListGridUneCell1 getViewCell(Context context, ViewGroup parent) {
            return new VideoListGridUneCell1(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<VideoListGridUneCell1> holder, VideoListGridUneCell1.VideoListGridUneCell1UIParameters params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<VideoListGridUneCell1> holder, GBBaseRecyclerAdapter adapter, VideoListGridUneCell1.VideoListGridUneCell1UIParameters params, int position, int column) {
            VideoListGridUneCell1 cell = holder.getView();
            fill(cell.getItemTitleView(), cell.getSubtitle(), cell.getThumbnail(), cell.getDuration(), params);
            // Applies the cell's own padding after the content is filled.
            cell.setPadding();
        }

        /**
         * Like ClassicUneIndicator, the big first cell opts out of view reuse.
         */
        @Override
        public boolean isViewAllowedReuse() {
            return false;
        }

        @Override
        public VideoListGridUneCell1.VideoListGridUneCell1UIParameters getUIParameters(String sectionId) {
            VideoListGridUneCell1.VideoListGridUneCell1UIParameters params = new VideoListGridUneCell1.VideoListGridUneCell1UIParameters();
            params.generateParameters(sectionId);
            return params;
        }
    }

    /**
     * Half-width cell for every GRID_UNE video after the first.
     */
    private static class GridUne2Indicator extends VideoIndicator<VideoListGridUneCell2, VideoListGridUneCell2.VideoListGridUneCell2UIParameters> {

        GridUne2Indicator(GBVideo video) {
            super(video);
        }

        @Override
        public VideoListGridUneCell2 getViewCell(Context context, ViewGroup parent) {
            return new VideoListGridUneCell2(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<VideoListGridUneCell2> holder, VideoListGridUneCell2.VideoListGridUneCell2UIParameters params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<VideoListGridUneCell2> holder, GBBaseRecyclerAdapter adapter, VideoListGridUneCell2.VideoListGridUneCell2UIParameters params, int position, int column) {
            VideoListGridUneCell2 cell = holder.getView();
            fill(cell.getItemTitleView(), cell.getSubtitle(), cell.getThumbnail(), cell.getDuration(), params);
            // Positions are shifted by one because position 0 holds the GridUne1 cell. With 7
            // videos, positions 1 to 6 are passed as 0 to 5, along with 6 as the count minus one
            // and the grid column.
            cell.setPaddingByPosition(position - 1, column, adapter.getGBItemsCount() - 1);
        }

        @Override
        public float getViewWidth() {
            // Half of the row, so two of these cells sit side by side in the two-column grid.
            return 1f / 2;
        }

        @Override
        public VideoListGridUneCell2.VideoListGridUneCell2UIParameters getUIParameters(String sectionId) {
            VideoListGridUneCell2.VideoListGridUneCell2UIParameters params = new VideoListGridUneCell2.VideoListGridUneCell2UIParameters();
            params.generateParameters(sectionId);
            return params;
        }
    }

    /**
     * Cell of the SLIDESHOW template. It takes its subtitle from getSubtitleView and is filled by
     * the same fill helper as the other cells.
     */
    private static class SlideshowIndicator extends VideoIndicator<VideoListSlideshowCell2, VideoListSlideshowCell2.VideoListClassicCellUIParams> {

        SlideshowIndicator(GBVideo video) {
            super(video);
        }

        @Override
        public VideoListSlideshowCell2 getViewCell(Context context, ViewGroup parent) {
            return new VideoListSlideshowCell2(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<VideoListSlideshowCell2> holder, VideoListSlideshowCell2.VideoListClassicCellUIParams params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<VideoListSlideshowCell2> holder, GBBaseRecyclerAdapter adapter, VideoListSlideshowCell2.VideoListClassicCellUIParams params, int position, int column) {
            VideoListSlideshowCell2 cell = holder.getView();
            fill(cell.getItemTitleView(), cell.getSubtitleView(), cell.getThumbnail(), cell.getDuration(), params);
        }

        @Override
        public VideoListSlideshowCell2.VideoListClassicCellUIParams getUIParameters(String sectionId) {
            // Parameters are generated per section, so cells of the same template in different
            // sections can differ in fonts and flags.
            return new VideoListSlideshowCell2.VideoListClassicCellUIParams().generateParameters(sectionId);
        }
    }
}
