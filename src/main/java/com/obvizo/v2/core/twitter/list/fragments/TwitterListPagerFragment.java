/*
 * Hosts a pager of Twitter list sub-pages under a simple navbar, with the template type carried
 * through the fragment arguments to the pager adapter. onCreateView inflates the pager into the
 * content view, attaches the adapter and resets the navbar's stored scroll offset for each
 * sub-page the adapter reports as newly created.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBViewPager;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class TwitterListPagerFragment extends SimpleNavbarPagerFragment
{
    private static final String TAG = TwitterListPagerFragment.class.getSimpleName();
    private SettingsConstants.TemplateType mTemplateType;
    private TwitterListPagerAdapter adapter;

    public static TwitterListPagerFragment newInstance(String sectionId, int categoryId, SettingsConstants.TemplateType templateType)
    {
        TwitterListPagerFragment f = new TwitterListPagerFragment();
        Bundle args = f.createBundle(sectionId, categoryId);
        // The key must match the one read back in recoverBundle.
        args.putSerializable ("templateType", templateType);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void recoverBundle(Bundle bundle)
    {
        super.recoverBundle(bundle);
        if(bundle != null)
        {
            try
            {
                // An absent value yields null; an incompatible one only gets logged, and
                // mTemplateType keeps its previous value.
                mTemplateType = (SettingsConstants.TemplateType) bundle.getSerializable("templateType");
            }
            catch(Exception e)
            {
                GBLog.d(TAG, "Failed to recover bundle");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
        setPager((GBViewPager) view.findViewById(R.id.multicat_pager));

        // The adapter receives whatever mTemplateType holds at this point, which may be null.
        adapter = new TwitterListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
        getPager().setAdapter(adapter);
        initPagerBehaviour();

        // Observed with this fragment as lifecycle owner, so LiveData drops the observer once the
        // fragment is destroyed.
        adapter.getCreatedFragmentIndexLiveData().observe(this, new Observer<Integer>()
        {
            @Override
            public void onChanged(Integer integer)
            {
                //Reset the stored scroll value of each newly created subsection
                mNavbar.updateSubsectionScrolledY(integer, 0);
            }
        });


        return view;
    }
}
