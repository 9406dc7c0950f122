package com.obvizo.v2.core.sounds.list.fragments;

import android.os.Bundle;
import android.view.View;

import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;

/**
 * Base of the sound lists: the cells are refreshed on each player event, so the sound played shows
 * its "playing" mark.
 */
public abstract class SoundBaseListFragment extends AbsBaseListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view's lifecycle, so no events reach the adapter once the view is destroyed.
        GBSoundPlayerManager.INSTANCE.getSoundEventDispatcherLiveData().observe(getViewLifecycleOwner(), soundEvent -> {
            if (getRecyclerAdapter() != null) {
                // Every cell is refreshed, since one event can move the playing mark from one
                // sound to another.
                getRecyclerAdapter().notifyDataSetChanged();
            }
        });
    }
}
