/*
 * Supplies the square-grid variant of the photo list; only the template passed to
 * PhotoListGridRecyclerAdapter sets it apart from the other grid fragments shown. newInstance
 * passes sectionId and subSectionId to createBundle, and generateAdapter selects Template.SQUARE
 * for the section it is given.
 */
package com.obvizo.v2.core.photos.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.photos.list.adapters.PhotoListGridRecyclerAdapter;

/**
 * Photos in a grid of two columns of squares; a tap opens the photo detail.
 */
public class PhotosListSquareFragment extends PhotoListGridFragment {

    public static PhotosListSquareFragment newInstance(String sectionId, int subSectionId) {
        PhotosListSquareFragment fragment = new PhotosListSquareFragment();
        fragment.createBundle(sectionId, subSectionId);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new PhotoListGridRecyclerAdapter(context, sectionId, PhotoListGridRecyclerAdapter.Template.SQUARE);
    }
}
