/*
 * Hosts a section's photo lists in a swipeable pager under a navigation bar. newInstance stores
 * the section, subsection and template type in the arguments. recoverBundle reads the template
 * type back, which must happen before onCreateView builds the adapter with it. onCreateView
 * inflates the pager layout, creates a PhotoListPagerAdapter on the child fragment manager and
 * observes the adapter's created-fragment index to update the navbar.
 */
package com.obvizo.v2.core.photos.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBViewPager;
import com.obvizo.v2.core.photos.list.adapters.PhotoListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class PhotoListPagerFragment extends SimpleNavbarPagerFragment {
    /************************************ ATTRIBUTES **********************************************/
    
    private static final String TAG = "PhotoListPagerFragment";
    
    private PhotoListPagerAdapter adapter = null;
    /**
     * Stays null until recoverBundle finds a template type in the bundle it is given.
     */
    private SettingsConstants.TemplateType mTemplateType = null;
    
    /************************************ LIFECYCLE ***********************************************/
    
    /**
     * The activity creates a new instance of the fragment with this method.
     * 
     * @param sectionId
     * @return the newInstance created fragment
     */
    public static PhotoListPagerFragment newInstance(String sectionId, int subSectionId, SettingsConstants.TemplateType templateType) {
        PhotoListPagerFragment frag = new PhotoListPagerFragment();
        Bundle args = frag.createBundle(sectionId, subSectionId);
        // The key "templateType" must match the one read in recoverBundle.
        args.putSerializable("templateType", templateType);
        frag.setArguments(args);
        return frag;
    }
    
    @Override
    protected void recoverBundle(Bundle savedInstanceState) {
        super.recoverBundle(savedInstanceState);
        
        // With a null bundle, mTemplateType keeps its previous value; any exception while reading
        // or casting is only logged at debug level.
        if(savedInstanceState != null)
            try {
                mTemplateType = (SettingsConstants.TemplateType) savedInstanceState.getSerializable("templateType");
            } catch (Exception e) {
                // Should not happen
                GBLog.d(TAG, "Failed to recover bundle");
            }
    }
    
    /************************************ CALLBACKS ***********************************************/
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
        // The pager layout is attached inside the base class's content view, and the pager is then
        // found through the root view returned by super.
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);

        setPager((GBViewPager) view.findViewById(R.id.multicat_pager));
        
        initAdapterPager();
        
        return view;
    }

    /************************************ HELPERS *************************************************/
    
    private void initAdapterPager() {
        // Pages are child fragments of this fragment, so they are managed by its child fragment
        // manager.
        adapter = new PhotoListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
        getPager().setAdapter(adapter);
        
        // Runs after setAdapter, so the pager behaviour is set up on a pager that already has its
        // adapter.
        initPagerBehaviour();

        // Because the fragment is the lifecycle owner, the observer only receives updates while
        // the fragment is active.
        adapter.getCreatedFragmentIndexLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // For each index reported by the adapter, the navbar is updated with a scroll
                // value of 0.
                mNavbar.updateSubsectionScrolledY(integer, 0);
            }
        });
    }
    
}
