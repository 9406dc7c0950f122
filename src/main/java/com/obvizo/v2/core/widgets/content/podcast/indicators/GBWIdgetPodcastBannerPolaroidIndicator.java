/*
 * Binds one podcast sound to a polaroid banner cell in a recycler adapter. getViewCell creates the
 * cell, and initCell applies the UI parameters that getUIParameters builds for the section and
 * widget. On each bind, refreshCell fills the title and thumbnail from the item's sound and wires
 * the play container to the player with the widget's playlist and this item's id.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerPolaroidCell;

/**
 * A sound page of a polaroid podcast banner; its play control plays the widget's playlist from it.
 */
public class GBWIdgetPodcastBannerPolaroidIndicator extends GBWidgetPodcastBaseIndicator {

    public GBWIdgetPodcastBannerPolaroidIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    /**
     * A new cell is created on each call; the parent is not used.
     */
    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WPodcastBannerPolaroidCell(context);
    }

    /**
     * The params are cast to WidgetCommonBaseUIParameters, so any other parameters type fails with
     * a ClassCastException.
     */
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        ((WPodcastBannerPolaroidCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        // The base refresh runs before the cell-specific binding below.
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WPodcastBannerPolaroidCell cell = (WPodcastBannerPolaroidCell) holder.itemView;
        cell.getViewTitleText().configurePremiumItem(getObjectData().getGbSound().getTitle());
        // Loads the sound's extra-large, density-based thumbnail into the thumbnail view, handing
        // params.mDefaultBitmap to the loader as well.
        DataManager.instance().loadItemImage(getObjectData().getGbSound().getXLargeThumbnailByDensity(), cell.getViewThumbnailImage(), params.mDefaultBitmap);
        // The item data is read when the tap happens. Binding again replaces the previous
        // listener, so a recycled cell plays the sound it now shows.
        cell.getViewPlayContainer().setOnClickListener(v -> GBSoundPlayerManager.INSTANCE.playPlaylist(getObjectData().getParentWidgetSectionId(),
                getObjectData().getWidgetId(), getObjectData().getPlaylist(), getObjectData().getId(), false));
        // Margins are applied last, from the same params, after the content is bound.
        manageMargins(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // A new parameter set is built on each call from the section id and this item's widget id.
        return new WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters().generateWidgetBannerParameters_2(sectionId, getObjectData().getWidgetId());
    }
}
