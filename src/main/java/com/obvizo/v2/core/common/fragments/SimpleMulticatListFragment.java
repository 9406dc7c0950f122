/*
 * Base fragment for multicat category lists. It keeps the section id and subsection index in its
 * arguments and restores them in `onCreate`, where it also works out the category template.
 * `onCreateView` inflates a shared root holding a content container, a progress bar and a
 * no-content image. Pull-to-refresh and load-more are forwarded to `DataManager`, with this
 * fragment passed as the items listener. The template must be restored before `onCreateView`,
 * because the under-navbar height adds the category strip height. `setNavbar` must be called
 * before `attachNavbarToScroll`, which otherwise does nothing.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.views.categories.CategoryUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;

/**
 * Simple fragment used for multicat template
 * Handles refresh, load more and navbar scroll attachment for the category lists
 */
public abstract class SimpleMulticatListFragment extends Fragment implements IDataManager.ItemsListener, SwipeRefreshLayout.Callbacks {

    /**
     * Key used for every `Settings` lookup and data request made by this fragment.
     */
    public String mSectionId = null;
    /**
     * `createBundle` stores the raw index but clamps the field to at least 0. For example,
     * `createBundle("s", -1)` leaves the field at 0, yet a later `recoverBundle` reads back -1.
     */
    protected int mSubsectionIndex = -1;
    protected int mTabIndex = -1;
    /**
     * Stays `NONE` unless the section has subsections enabled and more than one of them.
     */
    protected SettingsConstants.CategoryTemplate mCategoryTemplate = SettingsConstants.CategoryTemplate.NONE;

    protected CommonNavbar mNavbar;
    protected ImageView mNoContentImage;

    private ViewGroup mContentView;
    protected View mRootView;

    /**
     * Navbar height plus `mCircleHeight`, filled by `computeUnderNavbarHeight`.
     */
    protected int mUnderNavbarHeight;

    protected ProgressBar mProgressBar;

    /**
     * Passed as the page argument of the load-more request.
     */
    protected String mNextPage;
    protected String mSortingName;
    /**
     * Package-private and created afresh in each `onCreate`.
     */
    ArrayList<GBItem> mItemsList;

    protected int mCircleHeight = 0;


    public SimpleMulticatListFragment() {
        recoverBundle(getArguments());
    }

    protected void recoverBundle(Bundle args) {

        // With null arguments, all fields keep their current values.
        if (args != null) {
            // The id is only overwritten when present, so a value set earlier by `createBundle` or
            // `setSectionId` survives.
            if (args.getString("sectionId") != null) {
                mSectionId = args.getString("sectionId");
            }
            mSubsectionIndex = args.getInt("subsection_index", -1);

            // Example: subsections enabled with a count of 2 gives the configured template, while
            // a count of 1 gives `NONE`.
            mCategoryTemplate = Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1 ? Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId) : SettingsConstants.CategoryTemplate.NONE;

        }
    }

    /**
     * Reusing the existing arguments keeps any keys already stored in them.
     */
    public Bundle createOrGetBundle() {
        Bundle data = getArguments();
        if (data == null) {
            data = new Bundle();
        }
        return data;
    }

    protected Bundle createBundle(String sectionId, int subsectionIndex) {
        Bundle data = createOrGetBundle();
        data.putString("sectionId", sectionId);
        data.putInt("subsection_index", subsectionIndex);
        // `setArguments` has to run before the fragment's state is saved, so this is meant for
        // fresh instances.
        setArguments(data);

        mSectionId = sectionId;

        if (subsectionIndex >= 0) {
            mSubsectionIndex = subsectionIndex;
        } else {
            mSubsectionIndex = 0;
        }

        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before views are created so that `mCategoryTemplate` is ready for
        // `computeUnderNavbarHeight`.
        recoverBundle(getArguments());

        mItemsList = new ArrayList<>();

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means no container-based layout params are applied to the
        // root.
        mRootView = inflater.inflate(R.layout.root_multicat_fragment, null, false);
        mContentView = mRootView.findViewById(R.id.multicat_page_root);
        mProgressBar = mRootView.findViewById(R.id.root_list_progressbar);
        mNoContentImage = mRootView.findViewById(R.id.no_content_image);

        mNoContentImage.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsNocontentimageImageurl()));

        // Needs the fragment to be attached, because `getCategoryHeight` uses `requireContext()`.
        computeUnderNavbarHeight();
        return mRootView;
    }

    @Override
    public void onRefresh() {
        StatsManager.getInstance().trackEvent("section",
                "Refreshed",
                Settings.getGbsettingsSectionsTitle(mSectionId));

        // Results arrive through this fragment's `IDataManager.ItemsListener` callbacks.
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
    }

    @Override
    public void onLoadMore() {
        // Continues from `mNextPage` with the current sort name, for the same section and
        // subsection.
        DataManager.instance().getItems(this, mNextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
    }

    public ArrayList<GBItem> getmItemsList() {
        return mItemsList;
    }

    protected ViewGroup getContentView() {
        return mContentView;
    }

    protected void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgressBar() {
        // `INVISIBLE` rather than `GONE`, so the bar keeps its layout space.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    protected void computeUnderNavbarHeight() {

        mCircleHeight = CategoryUtils.INSTANCE.getCategoryHeight(requireContext(), mCategoryTemplate, mSectionId);
        // True only when the parent is a `SimpleNavbarPagerFragment` that reports root navigation;
        // any other parent gives false.
        boolean isOnRoot = getParentFragment() instanceof SimpleNavbarPagerFragment ? ((SimpleNavbarPagerFragment) getParentFragment()).isOnRootNavigation() : false;

        // Example: a navbar height of 150 px and a category height of 200 px give 350 px.
        mUnderNavbarHeight = NavbarUtils.getNavbarHeight(mSectionId, isOnRoot) + mCircleHeight;

    }

    public void setNavbar(CommonNavbar commonNavbar) {
        mNavbar = commonNavbar;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public void setSectionId(String sectionId) {
        this.mSectionId = sectionId;
    }

    public int getSubsectionIndex() {
        return mSubsectionIndex;
    }

    public void setSubsectionIndex(int subsectionIndex) {
        this.mSubsectionIndex = subsectionIndex;
    }

    protected void attachNavbarToScroll(RecyclerView recycler) {
        // Silently skipped until `setNavbar` has supplied a navbar or when no recycler is given.
        if (mNavbar == null || recycler == null) return;

        new NavbarScrollHelper.Builder(mNavbar)
                .setRecycler(recycler)
                .setAnimThreshold(getTemplateNavbarAnimationThreshold())
                .build();
    }

    protected void attachNavbarToScroll(ListView listView) {
        if (mNavbar == null || listView == null) return;

        new NavbarScrollHelper.Builder(mNavbar)
                .setListview(listView)
                .setAnimThreshold(getTemplateNavbarAnimationThreshold())
                .build();
    }

    /**
     * Subclasses override this to change the scroll distance that triggers the navbar animation.
     */
    protected int getTemplateNavbarAnimationThreshold() {
        //threshold passed to the navbar scroll helper
        return 0;
    }
}
