/*
 * Binds a GBSoundCloud item to a SoundCloudListClassicCell2 inside the recycler framework.
 * getViewCell creates the view, and initCell styles it with the parameters that getUIParameters
 * builds for the section. refreshCell writes the title, author, thumbnail and playing mark each
 * time the cell is bound. The playing mark is recomputed on every refresh, so an adapter refresh
 * is enough to move it to the sound now playing.
 */
package com.obvizo.v2.core.sounds.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.core.sounds.list.views.SoundCloudListClassicCell2;

/**
 * A sound of a SoundCloud list, with its "playing" mark.
 */
public class SoundCloudListClassicCell2Indicator extends GBRecyclerViewIndicator<SoundCloudListClassicCell2, GBSoundCloud, SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters> {

    public SoundCloudListClassicCell2Indicator(GBSoundCloud sound) {
        super(sound);
    }

    @Override
    public SoundCloudListClassicCell2 getViewCell(Context context, ViewGroup parent) {
        return new SoundCloudListClassicCell2(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SoundCloudListClassicCell2> holder, SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters params) {
        holder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SoundCloudListClassicCell2> holder, GBBaseRecyclerAdapter adapter, SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters params, int position, int column) {
        SoundCloudListClassicCell2 cell = holder.getView();
        GBSoundCloud sound = getObjectData();
        cell.getTitle().setText(sound.getTitle());
        cell.getAgo().setText(sound.getAuthor());
        // Thumbnails load only when the section parameters enable them. params.mDefaultBitmap is
        // passed to the loader as the fallback image.
        if (params.mShowThumb) {
            DataManager.instance().loadItemImage(sound.getThumbnail(), cell.getIcon(), params.mDefaultBitmap);
        }
        // The cell checks whether this sound is the one playing. GONE, unlike INVISIBLE, removes
        // the mark's space when it is not.
        cell.getIsPlayingIcon().setVisibility(cell.isSongCurrentlyPlayed(sound) ? View.VISIBLE : View.GONE);
    }

    @Override
    public SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters getUIParameters(String sectionId) {
        return new SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters().generateParameters(sectionId);
    }
}
