/*
 * Shows a section's photos as the Pinterest list. newInstance stores the section and subsection
 * ids through the inherited createBundle. onCreateView lets the base class build the list, then
 * applies one spacing dimension as all four margins. It also sets the recycler's background colour
 * from the Pinterest cell parameters generated for the section. The adapter comes from
 * generateAdapter. A cell tap opens the photo detail screen with the whole item list and the
 * tapped position, followed by the section's forward transition.
 */
package com.obvizo.v2.core.photos.list.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.photos.list.adapters.PhotoListPinterestRecyclerAdapter;
import com.obvizo.v2.core.photos.list.views.PhotoListPinterestCell;

/**
 * Pinterest list display for photos
 */
public class PhotoListPinterestFragment extends AbsBaseListFragment{

    /************************************ LIFECYCLE ***********************************************/
    
    /**
     * @param sectionId the id of the corresponding section
     * @return the new instance of the fragment
     */
    public static PhotoListPinterestFragment newInstance(String sectionId, int subSectionId) {
        PhotoListPinterestFragment fragment = new PhotoListPinterestFragment();
        fragment.createBundle(sectionId, subSectionId);
        return fragment;
    }
    
    /************************************ CALLBACKS ***********************************************/
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup vwContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // A single dimension resource supplies the same spacing for left, top, right and bottom.
        int vMarg = getResources().getDimensionPixelSize(R.dimen.photo_cell_pinterest_space);

        // The cell parameters are generated here only to read their background colour for the
        // recycler view below.
        CommonListCellBaseUIParameters cellUIParams = new PhotoListPinterestCell.PhotoListPinterestCellUIParameters().generateParameters(mSectionId);
        
        setTemplateMargins(vMarg, vMarg, vMarg, vMarg, true);
        
        getRecyclerView().setBackgroundColor(cellUIParams.mCellBackgroundColor);
        
        return vwContainer;
    }
    
    /************************************ HELPERS *************************************************/
    
    @Override
    protected void processOnCellClick(View cell, GBRecyclerViewIndicator vwParallaxCell, int position) {
        // Only negative positions, such as -1, are rejected before the detail intent is built.
        if(position < 0)
            return;

        // Receives the whole item list plus the tapped position, the same arguments as the grid
        // list uses.
        Intent intent = NavigationAndDetailsFactory.createPhotoDetailIntent(mSectionId, getmItemsList(), position, getActivity());
        getActivity().startActivity(intent);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
    }
    
    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        // Called by the base list fragment to obtain the adapter that renders Pinterest cells for
        // this section.
        return new PhotoListPinterestRecyclerAdapter(context, sectionId);
    }
}
