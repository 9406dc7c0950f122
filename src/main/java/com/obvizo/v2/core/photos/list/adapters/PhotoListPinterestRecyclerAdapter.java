/*
 * Lays out a section's photos in a fixed two-column grid. addListData wraps each GBPhoto in a
 * half-width PinterestIndicator and passes the clear flag through. Each indicator creates a
 * PhotoListPinterestCell, initialises it with UI parameters generated from the section id, and on
 * refresh loads the photo's full URL into the cell's image.
 */
package com.obvizo.v2.core.photos.list.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.photos.list.views.PhotoListPinterestCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Two columns of photos in their own proportions (pinterest template).
 */
public class PhotoListPinterestRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public PhotoListPinterestRecyclerAdapter(Context context, String sectionId) {
        // Default configs are used; the layout comes from the two overrides below.
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    @Override
    public void addListData(List<Object> items, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : items) {
            // Entries that are not GBPhoto are skipped.
            if (item instanceof GBPhoto) {
                indicators.add(new PinterestIndicator((GBPhoto) item));
            }
        }
        addGBListIndicators(indicators, clear);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        // The grid layout is used regardless of the data.
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 2;
    }

    private static class PinterestIndicator extends GBRecyclerViewIndicator<PhotoListPinterestCell, GBPhoto, PhotoListPinterestCell.PhotoListPinterestCellUIParameters> {

        PinterestIndicator(GBPhoto photo) {
            super(photo);
            // Half the width, matching the 2 columns of getGBColumnsCount; changing one without
            // the other breaks the rows.
            setViewWidth(1f / 2);
        }

        @Override
        public PhotoListPinterestCell getViewCell(Context context, ViewGroup parent) {
            return new PhotoListPinterestCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<PhotoListPinterestCell> holder, PhotoListPinterestCell.PhotoListPinterestCellUIParameters params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<PhotoListPinterestCell> holder, GBBaseRecyclerAdapter adapter, PhotoListPinterestCell.PhotoListPinterestCellUIParameters params, int position, int column) {
            // Loads the full photo URL rather than a thumbnail, with params.mDefaultBitmap passed
            // to the loader.
            DataManager.instance().loadItemImage(getObjectData().getUrlPhoto(), holder.getView().getImg(), params.mDefaultBitmap);
        }

        @Override
        public PhotoListPinterestCell.PhotoListPinterestCellUIParameters getUIParameters(String sectionId) {
            // Parameters are generated from the section's settings and handed to initCell.
            return new PhotoListPinterestCell.PhotoListPinterestCellUIParameters().generateParameters(sectionId);
        }
    }
}
