/*
 * Supplies the Twitter section's list fragment for each page, choosing the fragment class from the
 * section's template type. The base adapter receives the TWITTER module type and calls
 * createFragmentTemplate to build each page.
 */
package com.obvizo.v2.core.twitter.list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.photos.list.adapters.PhotoListPagerAdapter;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListBannerFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListClassicFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPhotoFragment;
import com.obvizo.v2.data.SettingsConstants;

public class TwitterListPagerAdapter extends GBFragmentStatePagerAdapter {

    /**
     * The log tag is taken from PhotoListPagerAdapter, so log lines from this adapter appear under
     * that name.
     */
    private final static String TAG = PhotoListPagerAdapter.class.getSimpleName();

    public TwitterListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType) {
        super(fm, sectionId, templateType, SettingsConstants.ModuleType.TWITTER);
    }

    @Override
    public Fragment createFragmentTemplate(String sectionId, int sectionIndex, SettingsConstants.TemplateType templateType, int finalPaddingBottom) {
        GBLog.i(TAG,"template " + templateType.toString());
        Fragment fragment ;
        // BANNER maps to TwitterListPhotoFragment and PROFILE maps to TwitterListBannerFragment.
        // Any other template type, with a warning, gets the classic fragment.
        switch (templateType){
            case TWITTER_LIST_CLASSIC :
                fragment = TwitterListClassicFragment.newInstance(sectionId, sectionIndex);
                break;
            case TWITTER_LIST_BANNER :
                fragment = TwitterListPhotoFragment.newInstance(sectionId, sectionIndex);
                break;
            case TWITTER_LIST_PROFILE :
                fragment = TwitterListBannerFragment.newInstance(sectionId, sectionIndex);
                break;
            default:
                GBLog.w(TAG, "Cannot instantiate list template for section " + sectionId + ". Fallback on classic template.");
                fragment = TwitterListClassicFragment.newInstance(sectionId, sectionIndex);
                break;
        }

        return fragment;
    }
}
