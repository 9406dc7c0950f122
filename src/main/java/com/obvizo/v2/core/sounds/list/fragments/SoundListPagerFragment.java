/*
 * Hosts a sound section's pages in a pager under the navbar of its base class. newInstance stores
 * the template type in the arguments, recoverBundle reads it back, and onCreateView hands it to a
 * SoundListPagerAdapter. The type therefore has to be recovered before the view is created.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBViewPager;
import com.obvizo.v2.core.sounds.list.adapters.SoundListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class SoundListPagerFragment extends SimpleNavbarPagerFragment {

    private static final String TAG = SoundListPagerFragment.class.getSimpleName();

    private SoundListPagerAdapter mSoundListPagerAdapter;
    private SettingsConstants.TemplateType mTemplateType;

    public static SoundListPagerFragment newInstance(String sectionId, int subsectionIndex, SettingsConstants.TemplateType templateType) {
        SoundListPagerFragment fragment = new SoundListPagerFragment();

        Bundle args = fragment.createBundle(sectionId, subsectionIndex);
        // Stored under the same key that recoverBundle reads, and the arguments are set again
        // after it is added.
        args.putSerializable("templateType", templateType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle args) {
        super.recoverBundle(args);

        // Reads from getArguments() rather than the args parameter. On any exception the failure
        // is logged and mTemplateType keeps its previous value.
        try {
            mTemplateType = (SettingsConstants.TemplateType) getArguments().getSerializable("templateType");
        } catch (Exception e) {
            GBLog.d(TAG, "Failed to get fragment from bundle");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);

        setPager((GBViewPager) v.findViewById(R.id.multicat_pager));

        mSoundListPagerAdapter = new SoundListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
        getPager().setAdapter(mSoundListPagerAdapter);

        // Called only after the adapter is attached to the pager.
        initPagerBehaviour();

        mSoundListPagerAdapter.getCreatedFragmentIndexLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // Whenever the adapter reports a newly created page, the navbar's scroll offset
                // for that subsection index is set to 0.
                mNavbar.updateSubsectionScrolledY(index, 0);
            }
        });

        return v;
    }

}
