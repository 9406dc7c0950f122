/*
 * Builds a navbar list section. After the parent view is inflated, it sets up either the ad banner
 * or a subscription observer. It then shows and initialises at most one subsection selector,
 * chosen by the section's category template, and finally computes the under-navbar height. The
 * fragment registers itself as the selector's listener, so a subsection change arrives at
 * notifyChangeSubsection, which stores the index and asks DataManager for that subsection's items
 * with this fragment as the ItemsListener. Pull-to-refresh and load-more request the same section
 * and subsection, and load-more continues from the nextPage cursor.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.ArrayList;

public abstract class SimpleNavbarListFragment extends SimpleNavbarFragment
        implements IDataManager.ItemsListener, RootActivity.SubsectionChangeListener,
        SwipeRefreshLayout.Callbacks {
    /**
     * Page cursor that onLoadMore hands to DataManager; this class never assigns it.
     */
    protected String nextPage;
    /**
     * Item list exposed through getmItemsList; this class never adds to it.
     */
    private ArrayList<GBItem> mItemsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);

        configureAdBanner();

        // Selectors appear only when subsections are enabled and there are at least two, so a
        // section with a count of 1 shows none and leaves every selector view as it was.
        if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) &&
                Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {

            // Each case makes its widget visible, initialises it with this fragment as the
            // listener, then selects mSubsectionIndex; a template with no case leaves every
            // selector untouched.
            switch (mCategoryTemplate) {
                case CIRCLEBAND:
                    mCircleBand.setVisibility(View.VISIBLE);

                    mCircleBand.initUI(getActivity(), mSectionId, this);
                    mCircleBand.selectSubsection(mSubsectionIndex);
                    break;
                case ICON_CIRCLEBAND:
                    mCategorieIconCircleBand.setVisibility(View.VISIBLE);

                    mCategorieIconCircleBand.initUI(getActivity(), mSectionId, this);
                    mCategorieIconCircleBand.selectSubsection(mSubsectionIndex);
                    // Only the icon circle band also turns on the navbar's arrow.
                    mNavbar.showCircleBandArrow(true);
                    break;
                case DROPDOWN:
                    mCategorieDropdown.setVisibility(View.VISIBLE);

                    mCategorieDropdown.initUI(getActivity(), mSectionId, this);
                    mCategorieDropdown.selectSubsection(mSubsectionIndex);
                    break;
                case TAGS:
                    mCategoryTags.setVisibility(View.VISIBLE);

                    mCategoryTags.initUI(mSectionId, this);

                    mCategoryTags.setItemSelected(mSubsectionIndex);
                    break;
                case LABELS:
                    mCategoryLabels.setVisibility(View.VISIBLE);

                    mCategoryLabels.initUI(mSectionId, this);

                    mCategoryLabels.setItemSelected(mSubsectionIndex);
                    break;
                case FILTERS: {
                    mCategoryFilters.setVisibility(View.VISIBLE);

                    mCategoryFilters.initUI(mSectionId, this);

                    mCategoryFilters.setItemSelected(mSubsectionIndex);
                }
                default:
            }
        }

        // Runs after any selector has been made visible, so it sees the final visibility state.
        computeUnderNavbarHeight();

        return v;
    }

    /**
     * Classic V3 users get no direct banner initialisation; instead, subscription changes are
     * observed on the view lifecycle owner, so the observer ends with the view, and this must run
     * once a view exists, as it does from onCreateView.
     */
    public void configureAdBanner() {
        if (GBApiUserHelper.INSTANCE.isClassicV3()) {
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().observe(getViewLifecycleOwner(), onSubscriptionChanged());
        } else {
            mAdView.initializeAdBanner(mSectionId);
        }
    }

    @Override
    public void notifyChangeSubsection(int subsectionIndex) {
        mSubsectionIndex = subsectionIndex;
        // Reloads items for the newly chosen subsection; results come back through the
        // ItemsListener callbacks.
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);

        // Tracks the title of the subsection passed in, which now equals the stored
        // mSubsectionIndex.
        StatsManager.getInstance().trackEvent("category", "Did Appear", Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, subsectionIndex));
    }

    @Override
    public void onRefresh() {
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));

        // Differs from the subsection switch only in its final flag, false here, and in tracking a
        // section-level event instead of a category one.
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
    }

    @Override
    public void onLoadMore() {
        // Requests items from the nextPage cursor for the current subsection and sort name, with
        // the boolean flags passed as fixed values.
        DataManager.instance().getItems(
                this, nextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
    }

    public ArrayList<GBItem> getmItemsList() {
        return mItemsList;
    }
}
