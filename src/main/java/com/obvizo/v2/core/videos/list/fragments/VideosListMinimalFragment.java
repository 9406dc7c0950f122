/*
 * Shows a section's videos in a horizontal minimal list, with cells built by
 * VideosListMinimalRecyclerAdapter in the minimal display mode read from the argument bundle.
 * newInstance stores the mode under "MinimalMode" and recoverBundle reads it back. generateAdapter
 * reads that field, so it sees the mode only once recoverBundle has run. onCreateView turns the
 * pager dots on or off from the section settings. Tapping a cell opens the video detail screen
 * with request code 555, and onActivityResult uses the returned result code to scroll the list and
 * the dots back to a page.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.fragments.AbsBaseListHorizontalFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.videos.list.adapters.VideosListMinimalRecyclerAdapter;
import com.obvizo.v2.data.Settings;

/**
 * Fragment that displays a minimal list of videos.
 */
public class VideosListMinimalFragment extends AbsBaseListHorizontalFragment {

    private static final String TAG = VideosListMinimalFragment.class.getSimpleName();

    //Minimal display
    private CommonConstants.MinimalMode mMinimalMode;

    /**
     * Static method for proper creation of the fragment.
     * @param sectionId the sectionId to display
     * @param subsectionSelected the position of the subsection to display
     * @param minimalMode minimal display mode
     * @return VideosListMinimalFragment
     */
    public static VideosListMinimalFragment newInstance(String sectionId, int subsectionSelected, CommonConstants.MinimalMode minimalMode) {
        VideosListMinimalFragment fragment = new VideosListMinimalFragment();

        // createBundle returns the bundle holding the section id and subsection position. The mode
        // is added to it under the key that recoverBundle reads, so both spellings of
        // "MinimalMode" must stay identical.
        Bundle args = fragment.createBundle(sectionId, subsectionSelected);
        args.putSerializable("MinimalMode", minimalMode);

        return fragment;
    }


    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);
        if (bundle != null) {
            try {
                // A missing key gives null, and a value of another type throws. That exception is
                // caught below and logged, leaving mMinimalMode as it was.
                mMinimalMode = (CommonConstants.MinimalMode) bundle.getSerializable("MinimalMode");
            } catch (Exception e) {
                GBLog.d(TAG, "Failed to get fragment arguments from bundle");
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Customizing pager
        if (Settings.getGbsettingsSectionsMinimalShowpager(mSectionId)) {
            // The dots take the section's on color, background color and background opacity. When
            // showpager is off, they are disabled instead.
            enablePagerIndicator(
                    Settings.getGbsettingsSectionsMinimalPagerOncolor(mSectionId),
                    Settings.getGbsettingsSectionsMinimalPagerBackgroundcolor(mSectionId),
                    Settings.getGbsettingsSectionsMinimalPagerBackgroundopacity(mSectionId)
            );
        }
        else {
            disablePagerIndicator();
        }

        return view;
    }


    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator clickedItem, int pos) {
        Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mSectionId, getmItemsList(), pos, getActivity());
        // This extra and request code 555 pair with onActivityResult, which only handles results
        // that come back with that code.
        intent.putExtra("pageNumberReturn", true);
        getActivity().startActivityForResult(intent, 555);

        // Animation
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
    }


    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, GBBaseAdapterConfigs listProperties, String sectionId) {
        return new VideosListMinimalRecyclerAdapter(context, listProperties, sectionId, mMinimalMode);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 555) {

            // The result code carries the page number to scroll back to
            if (resultCode != Activity.RESULT_CANCELED && resultCode != Activity.RESULT_OK) {

                int itemSelected;
                // RESULT_CANCELED is 0 and RESULT_OK is -1, so the first page cannot come back as
                // 0, and -555 stands for it. For example, a result of 4 scrolls to item 4 and
                // selects dot 4, while -555 scrolls to item 0.
                if (resultCode == -555) {
                    itemSelected = 0;
                }
                else {
                    itemSelected = resultCode;
                }
                getRecyclerView().scrollToPosition(itemSelected);
                getRecyclerPagerIndicatorDots().selectOnDotPageSelected(itemSelected);
            }
        }
    }
}
