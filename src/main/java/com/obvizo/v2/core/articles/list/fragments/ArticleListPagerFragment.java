/*
 * Hosts a section's subsections in a view pager whose pages are article list fragments of one
 * template type. The template travels in the fragment arguments and is read back in recoverBundle.
 * onCreateView inflates the pager layout and builds an ArticlesListPagerAdapter on the child
 * fragment manager. Values published by the adapter's created-fragment LiveData are forwarded to
 * the navbar as a subsection scroll offset.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListPagerAdapter;
import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBViewPager;
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListPagerFragment extends SimpleNavbarPagerFragment {

    private static final String TAG = ArticleListPagerFragment.class.getSimpleName();

    /**
     * Null when the argument is absent or cannot be cast.
     */
    private SettingsConstants.TemplateType mTemplateType;

    public static ArticleListPagerFragment newInstance(String sectionIndex, int subsectionIndex, SettingsConstants.TemplateType templateType) {
        ArticleListPagerFragment fragment = new ArticleListPagerFragment();
        Bundle b = fragment.createBundle(sectionIndex, subsectionIndex);

        b.putSerializable("templateType", templateType);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle args) {
        super.recoverBundle(args);

        try {
            if (args != null) {
                mTemplateType = (SettingsConstants.TemplateType) args.getSerializable("templateType");
            }
        } catch (Exception ex) {
            GBLog.d(TAG, "Failed to recover bundle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        GBLog.i(TAG, "onCreateView");

        // The pager layout is inflated into the base content view, and the pager is then looked up
        // from root, so that content view has to sit inside root.
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
        setPager((GBViewPager) root.findViewById(R.id.multicat_pager));

        // The child fragment manager nests the page fragments under this fragment instead of the
        // activity.
        GBFragmentStatePagerAdapter adapter = new ArticlesListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
        getPager().setAdapter(adapter);

        initPagerBehaviour();

        // The observer is tied to this fragment's lifecycle, so updates stop once it is destroyed.
        // Each value is passed to the navbar with 0 as the second argument.
        adapter.getCreatedFragmentIndexLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer scrolledY) {
                mNavbar.updateSubsectionScrolledY(scrolledY, 0);
            }
        });

        return root;
    }
}
