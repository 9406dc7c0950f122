/*
 * Shows a non-SoundCloud sound section as a classic list, applying the section's configured
 * margins and opening the sound detail screen when a cell is clicked.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.sounds.list.adapters.SoundListClassicRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SoundListClassicFragment extends SoundBaseListFragment {


    public static SoundListClassicFragment newInstance(String sectionId, int position) {
        SoundListClassicFragment fragment = new SoundListClassicFragment();

        fragment.createBundle(sectionId, position);

        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // Margins come from the section settings, and the true argument is passed to every getter
        // and to setTemplateMargins.
        int top = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int bottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int right = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int left = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);

        setTemplateMargins(left, top, right, bottom, true);

        return v;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String mSecId) {
        // Unlike the SoundCloud variant, this adapter receives the context argument rather than
        // getActivity().
        return new SoundListClassicRecyclerAdapter(context, mSecId);
    }

    @Override
    protected void processOnCellClick(View v, GBRecyclerViewIndicator indicator, int position) {
        // Every indicator type is handled, and the position is used unchanged as the item index,
        // because this fragment adds nothing to the adapter data.
        if (position >= 0) {
            // The detail intent gets the PODCAST service and this fragment's subsection index, and
            // then the section's forward transition is applied.
            startActivity(NavigationAndDetailsFactory.createSoundDetailIntent(mSectionId, getmItemsList(), position, getActivity(), SettingsConstants.Service.PODCAST, mSubsectionIndex));
            NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
        }
    }

}
