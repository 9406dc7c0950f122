/*
 * Shows a section's photos as the classic grid list. newInstance stores the section and subsection
 * in the fragment's bundle through the inherited createBundle. onCreateView lets the base class
 * build the list, then applies the four margins read from settings for that section. The adapter
 * comes from generateAdapter. A cell tap opens the photo detail screen with the whole item list
 * and the tapped position, followed by the section's forward transition.
 */
package com.obvizo.v2.core.photos.list.fragments;

import android.app.Activity;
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
import com.obvizo.v2.core.photos.list.adapters.PhotoListGridRecyclerAdapter;
import com.obvizo.v2.data.Settings;

public class PhotoListGridFragment extends AbsBaseListFragment {
 
    /************************************ LIFECYCLE ***********************************************/
     
    /**
     * @param sectionId the id of the corresponding section
     * @return the new instance of the fragment
     */
    public static PhotoListGridFragment newInstance(String sectionId, int subSectionId) {
        PhotoListGridFragment articleListGridFragment = new PhotoListGridFragment();
        // createBundle records both ids before the fragment is attached, so mSectionId is
        // available to the later callbacks.
        articleListGridFragment.createBundle(sectionId, subSectionId);
        return articleListGridFragment;
    }
    
    /************************************ HELPERS *************************************************/
    
    @Override
    protected void processOnCellClick(View cell, GBRecyclerViewIndicator vwParallaxCell, int position) {
        
        // Positions outside the item list are ignored; with 5 items, only 0 to 4 open a detail
        // screen, while -1 or 5 return early.
        if(position < 0 || position > getmItemsList().size()-1){
            return;
        }
        Activity activity = getActivity();
        // The full list is passed along with the position, so the detail screen receives every
        // item and the index of the one tapped.
        activity.startActivity(NavigationAndDetailsFactory.createPhotoDetailIntent(mSectionId, getmItemsList(), position, activity));
        NavigationAnimationUtils.overrideForwardAnimation(activity, mSectionId);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        // Called by the base list fragment to obtain the adapter bound to this section's items.
        return new PhotoListGridRecyclerAdapter(context, sectionId);
    }
    
    /************************************ CALLBACKS ***********************************************/
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        
        // Each margin is read separately for the section; the call below takes them in left, top,
        // right, bottom order.
        int vMarg = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int vHMarg = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        int vHMarg2 = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int vMarg2 = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

        setTemplateMargins(vHMarg, vMarg, vHMarg2, vMarg2, true);
        
        return v;
    }
    
}
