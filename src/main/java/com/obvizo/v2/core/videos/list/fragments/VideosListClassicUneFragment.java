package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.videos.list.adapters.VideosListRecyclerAdapter;

/**
 * Video list with the first video in a big cell, then classic rows. A tap opens the video detail of the section's detail template.
 */
public class VideosListClassicUneFragment extends AbsBaseListFragment {

    public static VideosListClassicUneFragment newInstance(String sectionId, int subsectionIndex) {
        VideosListClassicUneFragment fragment = new VideosListClassicUneFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new VideosListRecyclerAdapter(context, sectionId, VideosListRecyclerAdapter.Template.CLASSIC_UNE);
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int position) {
        int index = getmItemsList().indexOf(viewIndicator.getObjectData());
        if (index >= 0) {
            startActivity(NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, getmItemsList(), index, getActivity()));
            NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
        }
    }
}
