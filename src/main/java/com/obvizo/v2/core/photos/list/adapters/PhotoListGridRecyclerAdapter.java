/*
 * Shows a section's photos in one of four templates, fixed at construction. The template decides
 * which indicator addListData builds for each photo, and also the column count and the layout
 * manager. Each nested indicator creates its cell, initialises it with UI parameters generated
 * from the section id, and on refresh binds its GBPhoto into the cell. Grid indicators load the
 * large thumbnail for the screen density; the single-column templates load the full photo URL and
 * also set the title and date.
 */
package com.obvizo.v2.core.photos.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.photos.list.views.PhotoListEdgeToEdgeCell;
import com.obvizo.v2.core.photos.list.views.PhotoListGridCell;
import com.obvizo.v2.core.photos.list.views.PhotoListInstagramCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos of a section: a grid of square thumbnails (classic: 3 columns, square: 2), or one photo a
 * row with its title and date (instagram, edge to edge).
 */
public class PhotoListGridRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public enum Template { CLASSIC, SQUARE, INSTAGRAM, EDGE_TO_EDGE }

    private final Template mTemplate;

    public PhotoListGridRecyclerAdapter(Context context, String sectionId) {
        // Without a template argument the adapter uses CLASSIC, that is, 3 columns.
        this(context, sectionId, Template.CLASSIC);
    }

    public PhotoListGridRecyclerAdapter(Context context, String sectionId, Template template) {
        // Default configs are used, so the layout comes from getLayoutManagerType and
        // getGBColumnsCount.
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
        mTemplate = template;
    }

    @Override
    public void addListData(List<Object> items, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : items) {
            // Entries that are not GBPhoto are skipped and get no row.
            if (item instanceof GBPhoto) {
                GBPhoto photo = (GBPhoto) item;
                if (mTemplate == Template.INSTAGRAM) {
                    indicators.add(new InstagramIndicator(photo));
                } else if (mTemplate == Template.EDGE_TO_EDGE) {
                    indicators.add(new EdgeToEdgeIndicator(photo));
                } else {
                    // Each grid cell takes 1/columns of the width: 1/3 in CLASSIC, 1/2 in SQUARE.
                    indicators.add(new GridIndicator(photo, 1f / getGBColumnsCount()));
                }
            }
        }
        // The clear flag is passed through unchanged, so the caller decides between replacing and
        // appending.
        addGBListIndicators(indicators, clear);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        // CLASSIC and SQUARE give a grid; INSTAGRAM and EDGE_TO_EDGE have 1 column and give a
        // linear list.
        return getGBColumnsCount() > 1 ? GBRecyclerLayoutManagerType.GRID_LAYOUT : GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return mTemplate == Template.CLASSIC ? 3 : mTemplate == Template.SQUARE ? 2 : 1;
    }

    private static class GridIndicator extends GBRecyclerViewIndicator<PhotoListGridCell, GBPhoto, PhotoListGridCell.PhotoListGridCellUIParameters> {

        GridIndicator(GBPhoto photo, float width) {
            super(photo);
            // The width fraction is set on the indicator and must match the column count, or the
            // rows will not fill evenly.
            setViewWidth(width);
        }

        @Override
        public PhotoListGridCell getViewCell(Context context, ViewGroup parent) {
            return new PhotoListGridCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<PhotoListGridCell> holder, PhotoListGridCell.PhotoListGridCellUIParameters params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<PhotoListGridCell> holder, GBBaseRecyclerAdapter adapter, PhotoListGridCell.PhotoListGridCellUIParameters params, int position, int column) {
            // The grid loads the density-specific large thumbnail; params.mDefaultBitmap is passed
            // to the loader along with it.
            DataManager.instance().loadItemImage(getObjectData().getLargeThumbnailByDensity(), holder.getView().getImageView(), params.mDefaultBitmap);
        }

        @Override
        public PhotoListGridCell.PhotoListGridCellUIParameters getUIParameters(String sectionId) {
            // UI parameters are generated from the section's settings and handed to initCell.
            return new PhotoListGridCell.PhotoListGridCellUIParameters().generateParameters(sectionId);
        }
    }

    private static class InstagramIndicator extends GBRecyclerViewIndicator<PhotoListInstagramCell, GBPhoto, PhotoListInstagramCell.PhotoListInstagramCellUIParams> {

        InstagramIndicator(GBPhoto photo) {
            super(photo);
        }

        @Override
        public PhotoListInstagramCell getViewCell(Context context, ViewGroup parent) {
            return new PhotoListInstagramCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<PhotoListInstagramCell> holder, PhotoListInstagramCell.PhotoListInstagramCellUIParams params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<PhotoListInstagramCell> holder, GBBaseRecyclerAdapter adapter, PhotoListInstagramCell.PhotoListInstagramCellUIParams params, int position, int column) {
            PhotoListInstagramCell cell = holder.getView();
            cell.getTitleView().setText(getObjectData().getTitle());
            cell.getDateView().setText(getObjectData().getFormattedDate());
            // Only this template shows the comment count, on the cell's toolbar.
            cell.getToolbarView().setCommentsNumber(getObjectData().getNbComments());
            // Loads the full photo URL, not a thumbnail.
            DataManager.instance().loadItemImage(getObjectData().getUrlPhoto(), cell.getIconView(), params.mDefaultBitmap);
        }

        @Override
        public PhotoListInstagramCell.PhotoListInstagramCellUIParams getUIParameters(String sectionId) {
            return new PhotoListInstagramCell.PhotoListInstagramCellUIParams().generateParameters(sectionId);
        }
    }

    private static class EdgeToEdgeIndicator extends GBRecyclerViewIndicator<PhotoListEdgeToEdgeCell, GBPhoto, PhotoListEdgeToEdgeCell.PhotoListEdgeToEdgeCellUIParameters> {

        EdgeToEdgeIndicator(GBPhoto photo) {
            super(photo);
        }

        @Override
        public PhotoListEdgeToEdgeCell getViewCell(Context context, ViewGroup parent) {
            return new PhotoListEdgeToEdgeCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<PhotoListEdgeToEdgeCell> holder, PhotoListEdgeToEdgeCell.PhotoListEdgeToEdgeCellUIParameters params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<PhotoListEdgeToEdgeCell> holder, GBBaseRecyclerAdapter adapter, PhotoListEdgeToEdgeCell.PhotoListEdgeToEdgeCellUIParameters params, int position, int column) {
            PhotoListEdgeToEdgeCell cell = holder.getView();
            cell.getTitleView().setText(getObjectData().getTitle());
            cell.getDateView().setText(getObjectData().getFormattedDate());
            // Same binding as the instagram cell, but without the comment count.
            DataManager.instance().loadItemImage(getObjectData().getUrlPhoto(), cell.getImageView(), params.mDefaultBitmap);
        }

        @Override
        public PhotoListEdgeToEdgeCell.PhotoListEdgeToEdgeCellUIParameters getUIParameters(String sectionId) {
            return new PhotoListEdgeToEdgeCell.PhotoListEdgeToEdgeCellUIParameters().generateParameters(sectionId);
        }
    }
}
