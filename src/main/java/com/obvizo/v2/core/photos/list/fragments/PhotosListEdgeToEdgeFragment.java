/*
 * Supplies the edge-to-edge variant of the grid photo list; it differs from its parent only in the
 * adapter template. newInstance hands both ids to createBundle before returning the fragment, and
 * generateAdapter builds a PhotoListGridRecyclerAdapter with Template.EDGE_TO_EDGE for the given
 * section.
 */
package com.obvizo.v2.core.photos.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.photos.list.adapters.PhotoListGridRecyclerAdapter;

/**
 * Photos over the whole width with their title and date; a tap opens the photo detail.
 */
public class PhotosListEdgeToEdgeFragment extends PhotoListGridFragment {

    public static PhotosListEdgeToEdgeFragment newInstance(String sectionId, int subSectionId) {
        PhotosListEdgeToEdgeFragment fragment = new PhotosListEdgeToEdgeFragment();
        fragment.createBundle(sectionId, subSectionId);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new PhotoListGridRecyclerAdapter(context, sectionId, PhotoListGridRecyclerAdapter.Template.EDGE_TO_EDGE);
    }
}
