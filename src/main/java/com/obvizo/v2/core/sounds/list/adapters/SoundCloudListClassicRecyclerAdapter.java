/*
 * Turns a mixed list into SoundCloud list rows. A GBSoundCloudPageinfo becomes a header row placed
 * at the front of the batch, each GBSoundCloud becomes a track row, and anything else is dropped.
 * The header indicator defined here fills its cell with the account author, the track and follower
 * counts, and a thumbnail. It uses styling parameters generated from the section's settings. Each
 * batch goes to the base adapter in one call, replacing or extending the rows as clear says.
 */
package com.obvizo.v2.core.sounds.list.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.core.data.models.content.GBSoundCloudPageinfo;
import com.obvizo.v2.core.sounds.list.indicators.SoundCloudListClassicCell2Indicator;
import com.obvizo.v2.core.sounds.list.views.SoundCloudListClassicCell1;

import java.util.ArrayList;
import java.util.List;

/**
 * SoundCloud list: the account's header cell (when known), then one cell per sound.
 */
public class SoundCloudListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public SoundCloudListClassicRecyclerAdapter(Context context, String sectionId) {
        super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    @Override
    public void addListData(List<Object> items, boolean clear) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof GBSoundCloudPageinfo) {
                // Inserted at index 0 of this batch, so the header comes first even when the page
                // info arrives after the tracks. With two page infos, the later one ends up first.
                // With clear false, the batch is appended, so the header is first only within the
                // new rows.
                indicators.add(0, new PageInfoIndicator((GBSoundCloudPageinfo) item));
            } else if (item instanceof GBSoundCloud) {
                indicators.add(new SoundCloudListClassicCell2Indicator((GBSoundCloud) item));
            }
        }
        addGBListIndicators(indicators, clear);
    }

    private static class PageInfoIndicator extends GBRecyclerViewIndicator<SoundCloudListClassicCell1, GBSoundCloudPageinfo, SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters> {

        PageInfoIndicator(GBSoundCloudPageinfo pageinfo) {
            super(pageinfo);
        }

        @Override
        public SoundCloudListClassicCell1 getViewCell(Context context, ViewGroup parent) {
            return new SoundCloudListClassicCell1(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<SoundCloudListClassicCell1> holder, SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters params) {
            holder.getView().initUI(params);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<SoundCloudListClassicCell1> holder, GBBaseRecyclerAdapter adapter, SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters params, int position, int column) {
            SoundCloudListClassicCell1 cell = holder.getView();
            GBSoundCloudPageinfo info = getObjectData();
            cell.getAuthor().setText(info.getAuthor());
            // Counts go through String.valueOf because setText with an int argument is read as a
            // string resource id, not as text.
            cell.getNbTracks().setText(String.valueOf(info.getNbTracks()));
            cell.getNbFollowers().setText(String.valueOf(info.getNbFollowers()));
            // The thumbnail URL, the target image view and the default bitmap from the parameters
            // are all handed to DataManager's image loader.
            DataManager.instance().loadItemImage(info.getThumbnail(), cell.getThumbnail(), params.mDefaultBitmap);
        }

        @Override
        public SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters getUIParameters(String sectionId) {
            // Fresh parameters are generated from the section id on each call.
            return new SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters().generateParameters(sectionId);
        }
    }
}
