/*
 * Shows a section's videos as slideshow rows through the SLIDESHOW adapter template and opens the
 * video detail screen on a tap. The last argument of setTemplateMargins is the negated result of
 * shouldContentStartUnderNavbar for the section. When that check returns true, false is passed,
 * and when it returns false, true is passed. The tap handler maps the tapped data object to its
 * index in the item list for the detail intent.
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
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.videos.list.adapters.VideosListRecyclerAdapter;
import com.obvizo.v2.data.Settings;

/**
 * Video list of the slideshow template: a slideshow row per video. A tap opens the video detail of the section's detail template.
 */
public class VideosListSlideshowFragment extends AbsBaseListFragment {

    /**
     * Built with the empty constructor; the section id and subsection index go to createBundle.
     */
    public static VideosListSlideshowFragment newInstance(String sectionId, int subsectionIndex) {
        VideosListSlideshowFragment fragment = new VideosListSlideshowFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The list starts under the navbar and the category band (mUnderNavbarHeight), unless it starts under a see-through navbar
        setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
                Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), !UiUtils.shouldContentStartUnderNavbar(mSectionId, false));
        return view;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new VideosListRecyclerAdapter(context, sectionId, VideosListRecyclerAdapter.Template.SLIDESHOW);
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int position) {
        // The data object, not position, gives the index. A miss returns -1, and the tap then does
        // nothing.
        int index = getmItemsList().indexOf(viewIndicator.getObjectData());
        if (index >= 0) {
            startActivity(NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, getmItemsList(), index, getActivity()));
            // Runs after startActivity so that the section's forward transition applies to this
            // launch.
            NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
        }
    }
}
