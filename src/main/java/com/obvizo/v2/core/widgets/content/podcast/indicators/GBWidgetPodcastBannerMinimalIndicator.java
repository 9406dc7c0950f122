/*
 * Binds one podcast sound to a minimal banner cell in a recycler adapter. getViewCell creates the
 * cell, and initCell applies the UI parameters that getUIParameters builds for the section and
 * widget. On each bind, refreshCell fills the title and background image from the item's sound and
 * wires the play container to the player with the widget's playlist and this item's id.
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
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerMinimalCell;

/**
 * A sound page of a minimal podcast banner; its play control plays the widget's playlist from it.
 */
public class GBWidgetPodcastBannerMinimalIndicator extends GBWidgetPodcastBaseIndicator {

    public GBWidgetPodcastBannerMinimalIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    /**
     * A new cell is created on each call; the parent is not used.
     */
    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WPodcastBannerMinimalCell(context);
    }

    /**
     * The params are cast to WidgetCommonBaseUIParameters, so any other parameters type fails with
     * a ClassCastException.
     */
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        ((WPodcastBannerMinimalCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int indexInRow) {
        // The base refresh runs before the cell-specific binding below.
        super.refreshCell(holder, adapter, params, position, indexInRow);
        WPodcastBannerMinimalCell cell = (WPodcastBannerMinimalCell) holder.itemView;
        cell.getViewTitleText().configurePremiumItem(getObjectData().getGbSound().getTitle());
        // The sound's extra-large, density-based thumbnail fills the background image here rather
        // than a separate thumbnail view, and params.mDefaultBitmap is handed to the loader.
        DataManager.instance().loadItemImage(getObjectData().getGbSound().getXLargeThumbnailByDensity(), cell.getViewBackgroundImage(), params.mDefaultBitmap);
        // The item data is read at tap time. Rebinding replaces the old listener, so a recycled
        // cell plays the sound it now shows.
        cell.getViewPlayContainer().setOnClickListener(v -> GBSoundPlayerManager.INSTANCE.playPlaylist(getObjectData().getParentWidgetSectionId(),
                getObjectData().getWidgetId(), getObjectData().getPlaylist(), getObjectData().getId(), false));
        // Margins are set last, from the same params, after the content is bound.
        manageMargins(cell, params);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // A new parameter set is built on each call from the section id and this item's widget id.
        return new WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters().generateWidgetBannerParameters_2(sectionId, getObjectData().getWidgetId());
    }
}
