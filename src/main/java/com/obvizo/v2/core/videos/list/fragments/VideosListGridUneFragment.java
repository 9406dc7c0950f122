/*
 * Shows a section's videos with the GRID_UNE template of the shared video adapter and opens the
 * detail screen on a tap. onCreateView adds the section's margins to the base list view.
 * processOnCellClick looks the tapped video up in the item list and passes the list, with that
 * index, to the detail intent.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.videos.list.adapters.VideosListRecyclerAdapter;
import com.obvizo.v2.data.Settings;

/**
 * Video grid with the first video over the whole width, then two columns. A tap opens the video detail of the section's detail template.
 */
public class VideosListGridUneFragment extends AbsBaseListFragment {

    /**
     * The section id and subsection index reach the fragment through createBundle, which is called
     * before the fragment is returned.
     */
    public static VideosListGridUneFragment newInstance(String sectionId, int subsectionIndex) {
        VideosListGridUneFragment fragment = new VideosListGridUneFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The list starts under the navbar and the category band (mUnderNavbarHeight)
        setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
                Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), true);
        return view;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new VideosListRecyclerAdapter(context, sectionId, VideosListRecyclerAdapter.Template.GRID_UNE);
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int position) {
        // With the item list [V1, V2, V3], tapping the cell whose data is V3 gives index 2, so the
        // detail intent is built for the list at index 2.
        int index = getmItemsList().indexOf(viewIndicator.getObjectData());
        if (index >= 0) {
            startActivity(NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, getmItemsList(), index, getActivity()));
            NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
        }
    }
}
