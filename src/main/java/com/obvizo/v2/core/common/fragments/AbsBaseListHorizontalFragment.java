/*
 * Shows a horizontally paging list whose items come from DataManager, with subclasses supplying
 * the adapter and the click handling. The view is built on the first onCreateView and reused on
 * later calls, which only set up the ad banner again. The adapter is created once with a
 * horizontal layout configuration. The swipe layout calls onRefresh and onLoadMore, which query
 * DataManager for the current section and subsection, load-more also sending the stored next-page
 * value. Results are merged the same way as in the vertical list: replaced on refresh or initial
 * load and appended on load-more. An optional dots indicator can be bound to the recycler view.
 */
package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots;
import com.obvizo.v2.core.common.views.swiperefresh.HorizontalSwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for a {@link GBRecyclerView} horizontally scrolling.
 * The recyclerview scrolls horizontally with a pager effect.
 *
 * To Do:
 * > generateAdapter()
 * > processOnCellClick()
 * @see GBBaseRecyclerAdapter
 */
public abstract class AbsBaseListHorizontalFragment extends SimpleNavbarListFragment
        implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener, HorizontalSwipeRefreshLayout.Callbacks {

    // ============================================================================================
    // FIELDS
    // ============================================================================================

    /** Logcat tag */
    private static final String TAG = AbsBaseListHorizontalFragment.class.getSimpleName();

    /** Base layout id. Can be override a custom layout */
    private static int LAYOUT_ID = R.layout.root_base_horizontal_list_fragment_layout;

    /** The Swipe layout used to retrieve more/refresh it */
    protected HorizontalSwipeRefreshLayout mSwipeLayout;
    /**
     * Next-page value from the latest result; a non-null value enables load-more and is passed to
     * DataManager by onLoadMore.
     */
    protected String mNextPage;

    /** For using a paging indicator */
    protected RecyclerPagerIndicatorDots mRecyclerPagerIndicatorDots;

    /** Adapter of the items list */
    private GBBaseRecyclerAdapter mRecyclerAdapter;

    /** Recycler view. Be careful, If you customize the xml layout, make sure this view still exists and have this specific Id
     * The behaviour for this {@link GBRecyclerView} is to scroll horizontally using a pager effect*/
    protected GBRecyclerView mRecyclerView;

    @Override
    public void notifyChangeSubsection(int subsectionIndex) {
        super.notifyChangeSubsection(subsectionIndex);
        // Changing subsection jumps back to the first item, so the recycler view must already have
        // been created.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Cached root view kept across onCreateView calls, so inflation and view lookups run only once
     * per fragment instance.
     */
    private ViewGroup viewMainContainer;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds and wires the views; later calls reuse the cached tree and
        // just set up the ad banner again.
        if(viewMainContainer == null){
            viewMainContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            inflater.inflate(getLayoutId(), getContentView(), true);

            mRecyclerView = viewMainContainer.findViewById(R.id.list);
            if(mRecyclerView != null){
                mRecyclerAdapter = getRecyclerAdapter();
                mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
                mRecyclerView.setGBAdapter(mRecyclerAdapter);
                mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                // Pager effect makes horizontal swipes settle on one item at a time.
                mRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
            }else {
                GBLog.e(TAG, "The RecyclerView was not found. Please, to have a correct behavior using a custom LayoutResource" +
                        " on the ListFragment you should use the id @id/list to the RecyclerView");
            }

            mSwipeLayout = viewMainContainer.findViewById(R.id.swipe_layout);
            if(mSwipeLayout != null){
                mSwipeLayout.initUI(mSectionId, mCategoryTemplate, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
                mSwipeLayout.setCallbacks(this);
            }else {
                GBLog.e(TAG, "The SwipeLayout was not found. The refresh feature will not work on this Fragment.");
            }

            // Stays null when the layout has no pager_indicator, and enablePagerIndicator and
            // disablePagerIndicator both dereference it.
            mRecyclerPagerIndicatorDots = viewMainContainer.findViewById(R.id.pager_indicator);

            // Top padding becomes the under-navbar height only for a transparent navbar with
            // subsections enabled and more than one of them; with a count of 1 the padding is left
            // unchanged. The height replaces the existing top padding rather than adding to it.
            if(NavbarUtils.isNavbarTransparent(mSectionId) && (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1)){
                mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mUnderNavbarHeight, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
            }
        }else{
            configureAdBanner();
        }

        // A new subscriptions observer is registered on every onCreateView, tied to the current
        // view lifecycle, and each emission reloads the list.
        if(GBApiUserHelper.INSTANCE.isClassicV3()) {
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().observe(getViewLifecycleOwner(), new Observer<ArrayList<String>>() {
                @Override
                public void onChanged(ArrayList<String> strings) {
                    loadData();
                }
            });
        }else {
            loadData();
        }

        return viewMainContainer;
    }

    protected void loadData(){
        // Passes this fragment as the callback receiver with the section and subsection; unlike
        // the vertical list, no progress bar is shown.
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
    }

    /**
     * Call-Backs from the data manager from the {@link #loadData()} method
     * @param itemsContainer receive its data
     */
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {

        // A refresh replaces the items and a load-more appends; with neither running the list is
        // replaced, and without a swipe layout results always append.
        if(mSwipeLayout != null) {
            if(mSwipeLayout.isRefreshing()){
                mSwipeLayout.setRefreshing(false);
                getmItemsList().clear();
            }else if(mSwipeLayout.isLoadingMore()){
                mSwipeLayout.setLoadingMore(false);
            }else{
                getmItemsList().clear();
            }
        }
        // Load-more stays enabled only while the result carries a non-null next page.
        mNextPage = itemsContainer.nextPage;
        if(mSwipeLayout != null)
            mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        getmItemsList().addAll(itemsContainer.items);

        // The adapter receives a new ArrayList copy of the items, not the fragment's own list.
        onUpdateAdapterData(new ArrayList<Object>(getmItemsList()));
    }


    @Override
    public void itemsNotRetrieved() {
        // Failure only stops the running swipe indicator; current items are kept.
        if(mSwipeLayout != null &&  mSwipeLayout.isRefreshing()){
            mSwipeLayout.setRefreshing(false);
        }else if(mSwipeLayout != null &&  mSwipeLayout.isLoadingMore()){
            mSwipeLayout.setLoadingMore(false);
        }
    }

    // ============================================================================================
    // PUBLIC UTILS FUNCTIONS
    // ============================================================================================

    /**
     * Enables the recyclerView pager functionality and indicator.
     * @param lockedItemsIndex value handed to the indicator along with the recycler view
     * @param backgroundColor The indicator background color
     * @param alphaBackground The indicator background alpha
     */
    public void enablePagerIndicator(int lockedItemsIndex, int backgroundColor, float alphaBackground) {
        // Any earlier binding is removed before the indicator is attached to this recycler view
        // with lockedItemsIndex, then styled and shown.
        mRecyclerPagerIndicatorDots.removeRecyclerView();
        mRecyclerPagerIndicatorDots.setRecyclerView(mRecyclerView, lockedItemsIndex);
        mRecyclerPagerIndicatorDots.setBackgroundColor(backgroundColor, alphaBackground);
        mRecyclerPagerIndicatorDots.setVisibility(View.VISIBLE);
    }

    /**
     * It removes/disables the recyclerView pager functionality and indicator
     */
    public void disablePagerIndicator() {
        // The indicator is hidden before it is detached from the recycler view.
        mRecyclerPagerIndicatorDots.setVisibility(View.GONE);
        mRecyclerPagerIndicatorDots.removeRecyclerView();
    }


    /**
     * Unlike the vertical list, the bottom value is not stored; the top can include the
     * under-navbar height, for example 8 plus 56 gives 64.
     */
    protected void setTemplateMargins(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean addUnderNavbarHeight) {
        getRecyclerView().setPadding(paddingLeft, addUnderNavbarHeight ? paddingTop + mUnderNavbarHeight : paddingTop, paddingRight, paddingBottom);
    }

    // ============================================================================================
    // GETTERS
    // ============================================================================================

    public GBRecyclerView getRecyclerView(){
        return mRecyclerView;
    }

    public RecyclerPagerIndicatorDots getRecyclerPagerIndicatorDots(){
        return mRecyclerPagerIndicatorDots;
    }

    // ============================================================================================
    // UTILS
    // ============================================================================================

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int position) {
        processOnCellClick(view, viewIndicator, position);
    }

    public GBBaseRecyclerAdapter getRecyclerAdapter() {
        if (mRecyclerAdapter == null) {
            // The adapter is built once with horizontal orientation and reused by onCreateView and
            // onUpdateAdapterData.
            final GBBaseAdapterConfigs adapterConfig = new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(RecyclerView.HORIZONTAL).build();
            mRecyclerAdapter = generateAdapter(getActivity(), adapterConfig, mSectionId);
        }
        return mRecyclerAdapter;
    }

    /**
     * Update method. Called when the adapter needs to be updated.
     *
     * By default, there is just a {@link GBBaseRecyclerAdapter#addListData(List, boolean)}
     *
     * @param dataList data list that needs to be updated
     */
    protected void onUpdateAdapterData(List<Object> dataList) {
        getRecyclerAdapter().addListData(dataList, true);
    }

    // ============================================================================================
    // ABSTRACT FUNCTIONS
    // ============================================================================================

    protected int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    public void onRefresh() {
        // Records a refresh event with the section title, then requests the items again, passing
        // false where loadData passes true.
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
    }

    @Override
    public void onLoadMore() {
        // Requests the page named by mNextPage with the current section, subsection and sorting
        // name; itemsRetrieved appends the result because the swipe layout is loading more.
        DataManager.instance().getItems(this, mNextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
    }

    /**
     * Generates the adapter for this list fragment.
     * @see GBBaseRecyclerAdapter
     */
    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, GBBaseAdapterConfigs gbBaseAdapterConfigs, String sectionId);

    /**
     * Implements the behaviour for a click on the index-th item of the list.
     */
    protected abstract void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int position);
}
