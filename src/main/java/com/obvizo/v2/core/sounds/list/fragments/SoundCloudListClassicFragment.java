/*
 * Shows a SoundCloud section as a classic list and opens the sound detail screen on a click. Page
 * info arriving with retrieved items is kept in mPageInfos and appended to the adapter data on
 * each update. While it is set, the clicked position is shifted by one before being used as an
 * index into the item list.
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
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBSoundCloudPageinfo;
import com.obvizo.v2.core.sounds.list.adapters.SoundCloudListClassicRecyclerAdapter;
import com.obvizo.v2.core.sounds.list.indicators.SoundCloudListClassicCell2Indicator;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class SoundCloudListClassicFragment extends SoundBaseListFragment {

    /**
     * Holds the last non-null page info seen in itemsRetrieved. It stays null until one arrives
     * and is not cleared by later loads that carry no info.
     */
    private GBSoundCloudPageinfo mPageInfos;

    public static SoundCloudListClassicFragment newInstance(String sectionId, int position) {
        SoundCloudListClassicFragment fragment = new SoundCloudListClassicFragment();

        fragment.createBundle(sectionId, position);

        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        int left = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        int top = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int right = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int bottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        setTemplateMargins(left, top, right, bottom, true);

        return v;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String mSecId) {
        return new SoundCloudListClassicRecyclerAdapter(getActivity(), mSecId);
    }

    @Override
    protected void processOnCellClick(View v, GBRecyclerViewIndicator indicator, int clickedPosition) {

        // Only clicks on SoundCloudListClassicCell2Indicator cells at non-negative positions open
        // the detail screen; other cells do nothing here.
        if (clickedPosition >= 0) {
            if (indicator instanceof SoundCloudListClassicCell2Indicator) {
                int i;

                // With page info present, the adapter position is one ahead of the item index, so
                // clicked position 3 maps to item 2.
                if (mPageInfos != null) {
                    i = clickedPosition-1;
                } else {
                    i = clickedPosition;
                }

                // Passes the SOUNDCLOUD service and -1 as the last argument, where the podcast
                // list passes its subsection index.
                startActivity(NavigationAndDetailsFactory.createSoundDetailIntent(mSectionId, getmItemsList(), i, getActivity(), SettingsConstants.Service.SOUNDCLOUD, -1));
                NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
            }
        }
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer item) {
        if (item.infos != null) {
            mPageInfos = (GBSoundCloudPageinfo) item.infos;
        }
        super.itemsRetrieved(item);
    }

    @Override
    protected void onUpdateAdapterData(List<Object> data) {

        // Appended after the retrieved objects. Before any page info has arrived, the value added
        // is null.
        data.add(mPageInfos);
        super.onUpdateAdapterData(data);
    }
}
