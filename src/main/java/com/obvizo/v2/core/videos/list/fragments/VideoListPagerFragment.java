package com.obvizo.v2.core.videos.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBViewPager;
import com.obvizo.v2.core.videos.list.adapters.VideosListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Fragment displaying a list of videos in a pager view.
 */
public class VideoListPagerFragment extends SimpleNavbarPagerFragment {

    private static final String TAG = VideoListPagerFragment.class.getSimpleName();

    // Adapter
    private VideosListPagerAdapter adapter;



    // Template type
    private SettingsConstants.TemplateType mTemplateType;


    /**
     * Static method for proper creation of the fragment
     * @param sectionId the sectionId to display
     * @param subsectionSelected the position of the selected subsection
     * @param templateType the template type passed to the pager adapter
     * @return VideoListPagerFragment
     */
    public static VideoListPagerFragment newInstance(String sectionId, int subsectionSelected, SettingsConstants.TemplateType templateType) {

        VideoListPagerFragment fragment = new  VideoListPagerFragment();
        Bundle b = fragment.createBundle(sectionId, subsectionSelected);
        // The key must match the one read back in recoverBundle, or mTemplateType stays null.
        b.putSerializable("templateType", templateType);

        return fragment;
    }


    @Override
    protected void recoverBundle(Bundle args) {
        super.recoverBundle(args);
        if (args != null) {
            try {
                // A missing key yields null, which is then handed to the pager adapter as the
                // template type.
                mTemplateType = (SettingsConstants.TemplateType) args.getSerializable("templateType");

            } catch (Exception e) {
                GBLog.d(TAG, "Failed to get fragment arguments from bundle");
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Adding pager layout to content view
        inflater.inflate(com.obvizo.v2.R.layout.common_pager_fragment, getContentView(), true);
        // The pager lives in common_pager_fragment, so the inflate above must run before this
        // lookup.
        setPager((GBViewPager) view.findViewById(com.obvizo.v2.R.id.multicat_pager));

        // Setting adapter
        adapter = new VideosListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
        getPager().setAdapter(adapter);

        // Runs after setAdapter so the pager behaviour is set up against a pager that already has
        // its adapter.
        initPagerBehaviour();
        // Each time the adapter reports a newly created page, the navbar scroll offset for that
        // position is reset to 0; the observer is tied to this fragment's lifecycle.
        adapter.getCreatedFragmentIndexLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer position) {
                mNavbar.updateSubsectionScrolledY(position, 0);
            }
        });

        return view;
    }


}
