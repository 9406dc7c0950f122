/*
 * Sets up a section whose subsections are pages of a GBViewPager and keeps the pager, the
 * subsection selector and the navbar in step. onCreateView shows the ad banner or a subscription
 * observer, reads the category template and initialises the one matching selector. When
 * subsections are off or there are fewer than two, it sets the template to NONE instead. A
 * selector choice reaches notifyChangeSubsection, which moves the pager; a page change reaches
 * setSelection through the listener that initPagerBehaviour installs, which updates the selector
 * and navbar. initPagerBehaviour dereferences mPager, so setPager must be called before it.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBViewPager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.CategoryTemplate;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

public abstract class SimpleNavbarPagerFragment extends SimpleNavbarFragment implements RootActivity.SubsectionChangeListener {
    /**
     * Holds the index seen by initPagerBehaviour, used only for the log in onViewStateRestored; -1
     * means that method has not run yet.
     */
    private int mSubsectionIndexInInitBehaviour = -1;

    /**
     * Starts null; onCreateView sets it to the configured template or to NONE.
     */
    public CategoryTemplate mCategoryTemplate;
    private GBViewPager mPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (GBApiUserHelper.INSTANCE.isClassicV3()) {
            // Bound to the view's lifecycle, not the fragment's.
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().observe(getViewLifecycleOwner(), onSubscriptionChanged());
        } else {
            mAdView.initializeAdBanner(mSectionId);
        }

        // Read before the subsection check so that the else branch can override it with NONE.
        mCategoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
        if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) &&
                Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {

            if (mCategoryTemplate == CategoryTemplate.CIRCLEBAND) {
                mCircleBand.setVisibility(View.VISIBLE);

                mCircleBand.initUI(getActivity(), mSectionId, this);

                mCircleBand.selectSubsection(mSubsectionIndex);
            } else if (mCategoryTemplate == CategoryTemplate.ICON_CIRCLEBAND) {

                mCategorieIconCircleBand.initUI(getActivity(), mSectionId, this);

                mCategorieIconCircleBand.selectSubsection(mSubsectionIndex);

                // Tapping the navbar logo toggles the icon circle between expanded and collapsed,
                // based on mIsIconCircleShown.
                mNavbar.setLogoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsIconCircleShown) {
                            collapseIconCircle();
                        } else {
                            expandIconCircle();
                        }
                    }
                });
                mNavbar.showCircleBandArrow(true);
            } else if (mCategoryTemplate == CategoryTemplate.PAGER) {
                // Uses page dots instead of a selector widget: they follow mPager in the section's
                // on-colour and take the configured background colour and opacity.
                mViewPagerIndicatorDots.setVisibility(View.VISIBLE);

                mViewPagerIndicatorDots.setViewPager(mPager, Settings.getGbsettingsSectionsCategoriesPagerOncolor(mSectionId));
                mViewPagerIndicatorDots.setBackgroundColor(
                        Settings.getGbsettingsSectionsCategoriesPagerBackgroundcolor(mSectionId),
                        Settings.getGbsettingsSectionsCategoriesPagerBackgroundopacity(mSectionId));
            } else if (mCategoryTemplate == CategoryTemplate.DROPDOWN) {
                mCategorieDropdown.setVisibility(View.VISIBLE);

                mCategorieDropdown.initUI(getActivity(), mSectionId, this);

                mCategorieDropdown.selectSubsection(mSubsectionIndex);
            } else if (mCategoryTemplate == CategoryTemplate.TAGS) {
                mCategoryTags.setVisibility(View.VISIBLE);

                mCategoryTags.initUI(mSectionId, this);

                mCategoryTags.setItemSelected(mSubsectionIndex);
            } else if (mCategoryTemplate == CategoryTemplate.LABELS) {
                mCategoryLabels.setVisibility(View.VISIBLE);

                mCategoryLabels.initUI(mSectionId, this);

                mCategoryLabels.setItemSelected(mSubsectionIndex);
            } else if (mCategoryTemplate == CategoryTemplate.FILTERS) {
                mCategoryFilters.setVisibility(View.VISIBLE);

                mCategoryFilters.initUI(mSectionId, this);

                mCategoryFilters.setItemSelected(mSubsectionIndex);
            }
        } else {
            // Sections without usable subsections are marked NONE, so later FILTERS checks leave
            // swiping and smooth scrolling enabled.
            mCategoryTemplate = CategoryTemplate.NONE;
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void notifyChangeSubsection(int subsectionIndex) {
        mSubsectionIndex = subsectionIndex;
        // FILTERS jumps straight to the page without smooth scrolling; every other template
        // animates the move.
        mPager.setCurrentItem(subsectionIndex, mCategoryTemplate != CategoryTemplate.FILTERS);

        StatsManager.getInstance().trackEvent("category", "Did Appear", Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, subsectionIndex));
    }

    protected void initPagerBehaviour() {
        // Equals the subsection count when subsections are enabled and the count is nonzero,
        // otherwise 1; for example, 5 enabled subsections give 5 and disabled ones give 1.
        int pageLimit = Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) != 0 &&
                Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) ? Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) : 1;

        // Math.min caps the offscreen limit at 1, so with 5 subsections min(5, 1) keeps one
        // neighbouring page on each side cached.
        mPager.setOffscreenPageLimit(Math.min(pageLimit, 1));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and programmatic page moves both land here, which syncs the selector and
                // navbar to the new page.
                setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Index 0 is the pager's starting page, so only a later subsection needs a move.
        if (mSubsectionIndex > 0)
            mPager.setCurrentItem(mSubsectionIndex, mCategoryTemplate != CategoryTemplate.FILTERS ? true : false);

        GBLog.i("onViewCreated initBehaviour", "subections index = " + mSubsectionIndex);
        // Called directly because setCurrentItem fires onPageSelected only when the page actually
        // changes, which would leave index 0 unsynced.
        setSelection(mSubsectionIndex);
        mSubsectionIndexInInitBehaviour = mSubsectionIndex;

        if (mCategoryTemplate == CategoryTemplate.FILTERS) {
            // FILTERS pages change only through the filter selector, never by swiping.
            mPager.setSwipeEnabled(false);
        }
    }

    /**
     * Stores the index, then updates only the first selector whose check passes, in the order
     * circle band, icon circle band, dropdown, tags, labels, filters; the navbar title and state
     * refresh in every case.
     */
    public void setSelection(int subsectionIndex) {
        mSubsectionIndex = subsectionIndex;
        // Most widgets are picked by whether they are shown, but the icon band and dropdown are
        // picked once initialised, even if hidden.
        if (mCircleBand.isShown()) {
            mCircleBand.selectSubsection(subsectionIndex);
        } else if (mCategorieIconCircleBand.hasBeenInitialized()) {
            mCategorieIconCircleBand.selectSubsection(subsectionIndex);
        } else if (mCategorieDropdown.hasBeenInitialized()) {
            mCategorieDropdown.selectSubsection(subsectionIndex);
        } else if (mCategoryTags.isShown()) {
            mCategoryTags.setItemSelected(subsectionIndex);
        } else if (mCategoryLabels.isShown()) {
            mCategoryLabels.setItemSelected(subsectionIndex);
        } else if (mCategoryFilters.isShown()) {
            mCategoryFilters.setItemSelected(subsectionIndex);
        }

        mNavbar.refreshNavbarTitle(mSectionId, subsectionIndex);
        mNavbar.refreshNavbarState(0);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        GBLog.i("onViewStateRestored", "subections index = " + mSubsectionIndex +
                " and savedInstance = null ?" + String.valueOf(savedInstanceState == null)
                + " init subsection index = " + mSubsectionIndexInInitBehaviour + " pager current item " + mPager.getCurrentItem());
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Binds the page dots only if onCreateView has already set the template to PAGER; before that
     * the template is null and the dots are left to onCreateView.
     */
    public void setPager(GBViewPager pager) {
        mPager = pager;

        if (mCategoryTemplate == CategoryTemplate.PAGER) {
            mViewPagerIndicatorDots.setViewPager(mPager, Settings.getGbsettingsSectionsCategoriesPagerOncolor(mSectionId));
        }
    }

    public GBViewPager getPager() {
        return mPager;
    }
}
