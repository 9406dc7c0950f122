/*
 * Supplies the pages of a search section's tab pager, one SearchResultFragment per tab id. Each
 * page is titled by the section's configured tab title, or by the language text for the tab when
 * none is set. Live fragments are tracked by position in mFragments: instantiateItem fills it and
 * destroyItem empties it. The last keywords are remembered so that a page created after a search
 * still runs it. executeSearch sends the keywords to every live page and flags the selected one.
 * If the selected page does not exist yet, its position waits in mPendingPosition until
 * finishUpdate marks it selected once its view exists.
 */
package com.obvizo.v2.core.searchv4.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.searchv4.fragments.SearchResultFragment;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * One result tab per enabled search type; a search goes to every tab, the selected one sends it.
 */
public class SearchSectionPagerAdapter extends FragmentStatePagerAdapter {

    private final String mSectionId;
    private final List<String> mTabs;
    private final SparseArray<SearchResultFragment> mFragments = new SparseArray<>();
    private String mKeywords;
    /**
     * -1 means no page is waiting to be marked selected.
     */
    private int mPendingPosition = -1;

    public SearchSectionPagerAdapter(FragmentManager fm, String sectionId, List<String> tabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mSectionId = sectionId;
        mTabs = tabs;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return SearchResultFragment.newInstance(mSectionId, mTabs.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = Settings.getGbsettingsSectionsSortingTabsTitle(mSectionId, mTabs.get(position));
        return Utils.isStringValid(title) ? title : Languages.getTabText(mTabs.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SearchResultFragment fragment = (SearchResultFragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        // A page created after executeSearch, for example when it comes into the pager's range,
        // runs the last keywords, but never as the selected page. Selection reaches it only
        // through finishUpdate or notifyPageSelected.
        if (mKeywords != null) {
            fragment.doSearchKeyword(mKeywords, false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** A search asked before the selected tab existed is sent once the tab's view is made. */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        SearchResultFragment pending = mPendingPosition >= 0 ? mFragments.get(mPendingPosition) : null;
        if (pending != null && pending.getView() != null) {
            mPendingPosition = -1;
            pending.setIsPageSelected(true);
        }
    }

    public void executeSearch(String keywords, int selectedPosition) {
        mKeywords = keywords;
        // Example: pages 0 and 1 are live and selectedPosition is 2. mPendingPosition becomes 2,
        // and the loop below reaches only pages 0 and 1, both with false. When the selected page
        // is live, the pending position is reset to -1 instead.
        mPendingPosition = mFragments.get(selectedPosition) == null ? selectedPosition : -1;
        for (int i = 0; i < mFragments.size(); i++) {
            mFragments.valueAt(i).doSearchKeyword(keywords, mFragments.keyAt(i) == selectedPosition);
        }
    }

    public void notifyPageSelected(int position) {
        for (int i = 0; i < mFragments.size(); i++) {
            // Only live pages are told. A page made later learns its state through finishUpdate,
            // or through the next call here.
            mFragments.valueAt(i).setIsPageSelected(mFragments.keyAt(i) == position);
        }
    }
}
