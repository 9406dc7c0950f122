/*
 * Turns a mixed list into podcast sound rows, one per GBSound, and drops any other item. Each row
 * shows the title and author. The author line is hidden when the parameters say not to show infos,
 * and a thumbnail is loaded only when thumbs are on. The playing icon shows when the cell reports
 * the sound as currently played in the section. Every row's styling comes from parameters
 * generated for the section.
 */
package com.obvizo.v2.core.sounds.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.sounds.list.views.SoundListClassicCell;

import java.util.ArrayList;
import java.util.List;

/**
 * Sound list of a podcast section: one classic cell per sound, its "playing" mark on while the
 * player plays it.
 */
public class SoundListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public SoundListClassicRecyclerAdapter(Context context, String sectionId) {
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    @Override
    public void addListData(List<Object> items, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof GBSound) {
                indicators.add(new SoundIndicator((GBSound) item));
            }
        }
        addGBListIndicators(indicators, clear);
    }

    private static class SoundIndicator extends GBRecyclerViewIndicator<SoundListClassicCell, GBSound, SoundListClassicCell.SoundListClassicUIParameters> {

        SoundIndicator(GBSound sound) {
            super(sound);
        }

        @Override
        public SoundListClassicCell getViewCell(Context context, ViewGroup parent) {
            return new SoundListClassicCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<SoundListClassicCell> holder, SoundListClassicCell.SoundListClassicUIParameters params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<SoundListClassicCell> holder, GBBaseRecyclerAdapter adapter, SoundListClassicCell.SoundListClassicUIParameters params, int position, int column) {
            SoundListClassicCell cell = holder.getView();
            GBSound sound = getObjectData();
            cell.getTitle().setText(sound.getTitle());
            cell.getSubtitle().setText(sound.getAuthor());
            // The author text is set even when the line is then hidden, so turning infos on needs
            // only a visibility change.
            cell.getSubtitle().setVisibility(params.mShowInfos ? View.VISIBLE : View.GONE);
            if (params.mShowThumb) {
                // The thumbnail is loaded only when the section shows thumbs. The default bitmap
                // from the parameters is passed along.
                DataManager.instance().loadItemImage(sound.getThumbnail(), cell.getIcon(), params.mDefaultBitmap);
            }
            // This is checked on every bind, so the mark follows the player only when rows are
            // rebound, for example after a list refresh.
            cell.getIsPlayingIcon().setVisibility(cell.isSongCurrentlyPlayed(sound, params.mSectionId) ? View.VISIBLE : View.GONE);
        }

        @Override
        public SoundListClassicCell.SoundListClassicUIParameters getUIParameters(String sectionId) {
            // Fresh parameters are generated from the section id on each call.
            return new SoundListClassicCell.SoundListClassicUIParameters().generateParameters(sectionId);
        }
    }
}
