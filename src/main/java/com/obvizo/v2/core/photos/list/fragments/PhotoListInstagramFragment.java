package com.obvizo.v2.core.photos.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.photos.list.adapters.PhotoListGridRecyclerAdapter;

/**
 * Photos one a row with their title, date and toolbar (instagram template); a tap opens the photo detail.
 */
public class PhotoListInstagramFragment extends PhotoListGridFragment {

    /**
     * The section and sub-section go into the fragment's arguments so that they survive its
     * recreation.
     */
    public static PhotoListInstagramFragment newInstance(String sectionId, int subSectionId) {
        PhotoListInstagramFragment fragment = new PhotoListInstagramFragment();
        fragment.createBundle(sectionId, subSectionId);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        // INSTAGRAM gives one column in a linear list, with title, date and comment count.
        return new PhotoListGridRecyclerAdapter(context, sectionId, PhotoListGridRecyclerAdapter.Template.INSTAGRAM);
    }
}
