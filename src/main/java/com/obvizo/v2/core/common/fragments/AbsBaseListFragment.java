/*
 * Shows a vertically scrolling list whose items come from DataManager, with subclasses supplying
 * the adapter and the click handling. The fragment inflates its layout into the parent's content
 * view and binds a lazily created adapter to the recycler view with id list. It links a swipe
 * layout for refresh and load-more, then starts a load as soon as the view is built. DataManager
 * answers through itemsRetrieved or itemsNotRetrieved, where the swipe layout's current state
 * decides whether results replace or extend the shared item list before a copy reaches the
 * adapter. Bottom padding is recomputed from the template margin plus the screen's bottom inset
 * whenever the inset state changes.
 */
package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment containing a scrollable list of objects.
 * The data of the list is retrieved from the core library, during the onCreateView() function.
 *
 * TO DO:
 * > generateAdapter()
 * > processOnCellClick()
 * > getLayoutId() (optional)
 *
 */
public abstract class AbsBaseListFragment extends SimpleMulticatListFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener{

    // ============================================================================================
    // FIELDS
    // ============================================================================================

    /** Logcat tag */
    private static final String TAG = AbsBaseListFragment.class.getSimpleName();

    /** Base layout id. Can be override a custom layout */
    private static int LAYOUT_ID = R.layout.root_base_list_fragment_layout;

    /** The Swipe layout used to retrieve more/refresh it */
    protected SwipeRefreshLayout mSwipeLayout;

    /** Adapter of the items list */
    private GBBaseRecyclerAdapter mRecyclerAdapter;

    /** Recycler view. Be careful, If you customize the xml layout, make sure this view still exists and have this specific Id */
    protected GBRecyclerView mRecyclerView;

    /**
     * Bottom padding last given to setTemplateMargins, kept so onChangedBottomInset can add the
     * inset to this base value instead of to padding that already holds an earlier inset; for
     * example 16 plus an inset of 48 gives 64.
     */
    private int bottomMargin = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the outer view first; only after that is getContentView() used as the
        // container the layout from getLayoutId() is attached to.
        ViewGroup viewMainContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(getLayoutId(), getContentView(), true);

        mRecyclerView = (GBRecyclerView) viewMainContainer.findViewById(R.id.list);
        if(mRecyclerView != null){
            // getRecyclerAdapter creates the adapter through generateAdapter on first use and
            // returns that same instance afterwards, so clicks and data updates all go to one
            // adapter.
            mRecyclerAdapter = getRecyclerAdapter();
            mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
            mRecyclerView.setGBAdapter(mRecyclerAdapter);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            UiUtils.reinitRecyclerView(mRecyclerView);
        }else {
            GBLog.e(TAG, "The RecyclerView was not found. Please, to have a correct behavior using a custom LayoutResource" +
                    " on the ListFragment you should use the id @id/list to the RecyclerView");
        }

        // The navbar is taken from the enclosing pager fragment only when none is set yet; the
        // else branch logs both when mNavbar is already set and when the parent is not a
        // SimpleNavbarPagerFragment.
        if(mNavbar == null && getParentFragment() instanceof SimpleNavbarPagerFragment) {
            mNavbar = ((SimpleNavbarPagerFragment)getParentFragment()).mNavbar;
        }else{
            GBLog.e(TAG, "Was not possible to find the NavBar");
        }

        // The tag is the tab index, or the subsection index when mTabIndex is -1; for example
        // mTabIndex -1 and mSubsectionIndex 2 give tag 2.
        mRecyclerView.setTag(R.id.recyclerTag, (mTabIndex == -1 ? mSubsectionIndex : mTabIndex));

        recyclerViewScrollToTop();
        attachNavbarToScroll(mRecyclerView);

        mSwipeLayout = viewMainContainer.findViewById(R.id.swipe_layout);
        if(mSwipeLayout != null){
            mSwipeLayout.initUI(mSectionId, mCategoryTemplate, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
            mSwipeLayout.setCallbacks(this);
        }else {
            GBLog.e(TAG, "The SwipeLayout was not found. The refresh feature will not work on this Fragment.");
        }

        // The progress bar shown here is hidden again in both itemsRetrieved and
        // itemsNotRetrieved.
        showProgressBar();
        // For classic V3 users each emission of the subscriptions LiveData triggers a load, and
        // because the observer is tied to the view lifecycle it stops when the view is destroyed;
        // LiveData also delivers its latest value once the observer becomes active.
        if(GBApiUserHelper.INSTANCE.isClassicV3()) {
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().observe(getViewLifecycleOwner(), new Observer<ArrayList<String>>() {
                @Override
                public void onChanged(ArrayList<String> strings) {
                    loadData();
                }
            });
        }else {
            // Otherwise the list is loaded exactly once per created view.
            loadData();
        }

        return viewMainContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Insets are tracked only for templates InsetsManager accepts; each change in the
        // section's screen state recomputes the bottom padding.
        if(InsetsManager.INSTANCE.shouldApplyInsetsOnTemplate(Settings.getGbsettingsSectionsTemplate(mSectionId))) {
            InsetsManager.INSTANCE.getScreenState(mSectionId).observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
                @Override
                public void onChanged(InsetsManager.OnScreenState onScreenState) {
                    onChangedBottomInset();
                }
            });
        }
    }

    /**
     * Keeps left, top and right padding and sets the bottom to bottomMargin plus the section's
     * current inset, for example 0 plus 48 gives 48; the inset is also handed to the swipe layout,
     * which must therefore exist here.
     */
    protected void onChangedBottomInset(){
        int bottomInset = InsetsManager.INSTANCE.getInsetValue(mSectionId);
        int margin = bottomMargin + bottomInset;
        getRecyclerView().setPadding(getRecyclerView().getPaddingLeft(),getRecyclerView().getPaddingTop(), getRecyclerView().getPaddingRight(), margin);
        mSwipeLayout.setmBottomInset(bottomInset);
    }


    @Override
    public void onStop() {
        // Clearing the navbar makes the next onCreateView fetch it again from the parent pager
        // fragment.
        mNavbar = null;
        super.onStop();
    }

    // ============================================================================================
    // PUBLIC UTILS FUNCTIONS
    // ============================================================================================

    protected void loadData(){
        // Passes this fragment as the receiver of itemsRetrieved or itemsNotRetrieved, together
        // with the section and subsection that select the items.
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
    }

    /**
     * Call-Backs from the data manager from the {@link #loadData()} method
     * @param itemsContainer receive its data
     */
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        hideProgressBar();

        // A refresh replaces the items and a load-more appends to them; when neither is running,
        // as on a first load or a subscription reload, the list is replaced too. Without a swipe
        // layout nothing is cleared, so results always append.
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
        // The next-page value is kept, and load-more stays enabled only while it is non-null.
        mNextPage = itemsContainer.nextPage;
        if(mSwipeLayout != null)
            mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        getmItemsList().addAll(itemsContainer.items);

        // The adapter receives a new ArrayList copy of the items rather than the fragment's own
        // list.
        onUpdateAdapterData(new ArrayList<Object>(getmItemsList()));
    }


    @Override
    public void itemsNotRetrieved() {
        // A failed load only stops whichever swipe indicator is running; the current items stay as
        // they are.
        hideProgressBar();
        if(mSwipeLayout != null &&  mSwipeLayout.isRefreshing()){
            mSwipeLayout.setRefreshing(false);
        }else if(mSwipeLayout != null &&  mSwipeLayout.isLoadingMore()){
            mSwipeLayout.setLoadingMore(false);
        }
    }

    protected void recyclerViewScrollToTop(){
        getRecyclerView().smoothScrollToPosition(0);
    }

    /**
     * Stores the bottom padding for later inset updates; the top can include the height under the
     * navbar, for example 8 plus 56 gives 64.
     */
    protected void setTemplateMargins(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean addUnderNavbarHeight) {
        bottomMargin = paddingBottom;
        getRecyclerView().setPadding(paddingLeft, addUnderNavbarHeight ? paddingTop + mUnderNavbarHeight : paddingTop, paddingRight, paddingBottom);
    }

    protected void setRecyclerViewTopMargin(int marginTop, boolean addUnderNavbarHeight) {
        // Changes the layout margin rather than the padding; the cast requires the recycler view's
        // parent to supply MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getRecyclerView().getLayoutParams();
        layoutParams.topMargin = addUnderNavbarHeight ? marginTop + mUnderNavbarHeight : marginTop;
        getRecyclerView().setLayoutParams(layoutParams);
    }

    // ============================================================================================
    // GETTERS
    // ============================================================================================

    public GBRecyclerView getRecyclerView(){
        return mRecyclerView;
    }

    public SwipeRefreshLayout getSwipeLayout(){
        return mSwipeLayout;
    }

    // ============================================================================================
    // UTILS
    // ============================================================================================

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int position) {
        // Adapter clicks are forwarded unchanged to the subclass handler.
        processOnCellClick(view, viewIndicator, position);
    }

    public GBBaseRecyclerAdapter getRecyclerAdapter() {
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = generateAdapter(getActivity(), mSectionId);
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
        // The whole list is passed along with the flag true on every update.
        getRecyclerAdapter().addListData(dataList, true);
    }

    // ============================================================================================
    // ABSTRACT FUNCTIONS
    // ============================================================================================

    protected int getLayoutId() {
        // Subclasses may return another layout, which still needs the list and swipe_layout ids
        // for the lookups in onCreateView.
        return LAYOUT_ID;
    }

    /**
     * Generates the items' adapter.
     */
    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId);

    /**
     * Implements the behaviour for a click on the index-th item of the list.
     */
    protected abstract void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int position);
}
