/*
 * Shows one home section's widgets in a swipe-refreshable list whose top padding follows the first
 * widget. A WidgetsManager loads the widgets and reports to two listeners, the adapter and this
 * fragment; onDataRefreshedSuccess and onDataRefreshedError clear isLoadingWidgets once results
 * arrive. Reloads are triggered by several LiveData sources: foreground fragment changes, an
 * app-open ad being displayed, system UI visibility changes (debounced while loading) and, for
 * ClassicV3 users, subscription changes. Every lifecycle callback is forwarded to the adapter so
 * its items can react, and onDestroy releases the widget loaders and resets the native ads display
 * context.
 */
package com.obvizo.v2.core.home.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.banner_message.BannerMessageManager;
import com.obvizo.v2.core.common.banner_message.BannerMessageView;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.shadow.v2.ShadowItemDecoration;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.home.adapters.HomeListAdapter;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.NativeAdsDisplayContext;
import com.obvizo.v2.modules.ads.data.OpenAdState;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface;

import java.util.ArrayList;
import java.util.List;

public class HomeListFragment extends HomeBaseFragment implements SwipeRefreshLayout.Callbacks, WidgetsManager.WidgetManagerListener{

    private HomeListAdapter mHomeListAdapter ;
    private GBRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    private WidgetsManager mWidgetsManager ;
    private BannerMessageView mBannerMessageView;
    private Handler mHandler;
    /**
     * Set once the top padding has been chosen from a rank-0 widget; while it is true and the list
     * already starts with a rank-0 widget, later results leave the padding alone. A
     * pull-to-refresh result clears it.
     */
    private boolean mHasFirstWidgetAlreadyLoadedOnce = false;
    /**
     * True from each loadWidgets call until a success or error callback; only while it is true do
     * system UI changes schedule a widget refresh.
     */
    private boolean isLoadingWidgets = false;
    /**
     * Last system UI visibility value the widgets were refreshed for, compared against new values
     * to skip redundant refreshes.
     */
    private int systemUiVisibility;
    private ArrayList<String> mSubscriptions;
    private Observer<ArrayList<String>> mSubscriptionsObserver;

    /**
     * Passes -1 as the second bundle value, so only the section id identifies what this fragment
     * shows.
     */
    public static HomeListFragment newInstance(String sectionId){
        HomeListFragment fragment = new HomeListFragment();
        fragment.createBundle(sectionId,-1);
        return  fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater,container,savedInstanceState);
        inflater.inflate(R.layout.common_recyclerview_fragment, getContentView(), true);

        mRecyclerView = mView.findViewById(R.id.list);

        mSwipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_layout);
        mSwipeLayout.initUI(mSectionId, mCategoryTemplate, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setLoadMoreEnabled(false);
        mSwipeLayout.setCallbacks(this);

        mRecyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        UiUtils.reinitRecyclerView(mRecyclerView);
        attachNavbarToScroll(mRecyclerView);

        mHomeListAdapter = new HomeListAdapter(getActivity(), mSectionId);
        mRecyclerView.setGBAdapter(mHomeListAdapter);
        mRecyclerView.addItemDecoration(new ShadowItemDecoration(mRecyclerView));

        // When the view is recreated on the same fragment instance, the previous manager's loaders
        // are cleaned before a new manager replaces it.
        if (mWidgetsManager != null){
            mWidgetsManager.cleanWidgetLoaders();
        }
        mWidgetsManager = new WidgetsManager(getActivity(), mSectionId);
        // Adapter is registered before the fragment, so it receives the widget results first and
        // the padding logic can read the adapter's items.
        mWidgetsManager.addListener(mHomeListAdapter);
        mWidgetsManager.addListener(this);
        mWidgetsManager.loadWidgets();
        isLoadingWidgets = true;
        mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONCREATE,savedInstanceState);
        systemUiVisibility = UiUtils.getSystemUIVisibility().getValue();
        // Any foreground fragment whose simple class name differs from this one causes the ad
        // widgets to be refreshed.
        GBApplication.getForegroundFragmentNameLive().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!s.equals(HomeListFragment.this.getClass().getSimpleName())){
                    mWidgetsManager.refreshAdWidgets();
                }
            }
        });



        if (AdsModuleManager.getInstance().isModuleActivated()){
            AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance().setNativeAdsDisplayContext(new NativeAdsDisplayContext.HomeDisplayContext(requireActivity()));
            LiveData<OpenAdState> openAdState = AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().getOpenAdStateLive();
            if (openAdState != null) {
                openAdState.observe(getViewLifecycleOwner(), new Observer<OpenAdState>() {
                    @Override
                    public void onChanged(OpenAdState openAdState) {
                        // When an app-open ad has been shown, home ads are switched off and the
                        // widgets are reloaded, marking loading again so UI changes are watched.
                        if (openAdState == OpenAdState.DISPLAYED) {
                            AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().setShouldDisplayHomeAds(false);
                            isLoadingWidgets = true;
                            mWidgetsManager.loadWidgets();
                        }
                    }
                });
            }
        }

        //Listner For the system ui changes. it is needed to re-divide the size of the recyclerView after the navigations bars are displayed and are taking some space.
        UiUtils.getSystemUIVisibility().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Debounces visibility changes: each new value cancels everything pending on the
                // handler, so values arriving 100 ms apart only trigger one check 500 ms after the
                // last.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                if (isLoadingWidgets){
                    mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The Integer is unboxed for the comparison; with 0 recorded and 1024
                            // arriving, the widgets refresh and 1024 is stored, and a later 1024
                            // does nothing.
                            if (integer != systemUiVisibility){
                                mWidgetsManager.refreshWidgets();
                                systemUiVisibility = integer;
                            }
                        }
                    }, 500);
                }

            }
        });
        mBannerMessageView = mView.findViewById(R.id.view_top_banner);
        mBannerMessageView.attachNavbar(mNavbar);
        // Registers at most once per fragment instance, because onSubscriptionsChanged stores the
        // observer; the fragment itself is the owner, so the observer outlives view recreation.
        if (GBApiUserHelper.INSTANCE.isClassicV3() && mSubscriptionsObserver == null){
            // Initial snapshot lets the observer ignore an emission of the same list object it
            // already holds.
            mSubscriptions = ((IClassicV3ModuleInterface) GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation()).getSubscriptionsManager().getUserSubscriptions();
            ((IClassicV3ModuleInterface) GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation()).getSubscriptionsManager().getUserSubscriptionsLiveData().observe(HomeListFragment.this, onSubscriptionsChanged());
        }
        return mView ;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState state) {
        // Only the bottom padding changes, taken from the section's inset so the last items are
        // not covered; top padding stays under the control of setRecyclerPadding.
        int recyclerContentEndOffset = InsetsManager.INSTANCE.getInsetValue(mSectionId,true,true,false,true);
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(),
                mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(),recyclerContentEndOffset);
    }

    private Observer<ArrayList<String>> onSubscriptionsChanged() {
        mSubscriptionsObserver = new Observer<ArrayList<String>>() {
            @Override
            public void onChanged(ArrayList<String> strings) {
                // Compares references, so a refresh happens only when a different list object is
                // emitted, even if its contents are equal.
                if (mSubscriptions != strings){
                    mSubscriptions = strings;
                    mWidgetsManager.refreshWidgets();
                }
            }
        };
        return mSubscriptionsObserver;
    }

    @Override
    public void onStart(){
        super.onStart();
        if (mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONSTART,null);
    }

    @Override
    public void onResume(){
        super.onResume();
        if (mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONRESUME,null);
        mBannerMessageView.setBannerLiveData(BannerMessageManager.getInstance().attachBannerView(""));

    }

    @Override
    public void onStop(){
        super.onStop();
        if (mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONSTOP,null);
    }

    @Override
    public void onPause(){
        super.onPause();
        if (mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONPAUSE,null);
    }

    @Override
    public void onDestroy(){
        // Loaders are cleaned and the ad context reset before super.onDestroy, while the adapter's
        // ONDESTROY listeners run after it.
        if (mWidgetsManager != null){
            mWidgetsManager.cleanWidgetLoaders();
        }

        if (AdsModuleManager.getInstance().isModuleActivated()){
            AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsManagerInstance().setNativeAdsDisplayContext(NativeAdsDisplayContext.Unknown.INSTANCE);
        }
        super.onDestroy();
        if (mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONDESTROY,null);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState){
        super.onSaveInstanceState(outState);
        if (mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONSAVEINSTANCESTATE,outState);
    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();
        if (mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONLOWMEMORY,null);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        //fake call
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(false);
            }
        }, 2000);

         mWidgetsManager.refreshWidgets();
    }

    @Override
    public void onDataRefreshedSuccess(List<GBWidgetItem> itemsList,boolean isRefresh) {
        // A pull-to-refresh result allows the first widget to decide the padding again.
        if(isRefresh) {
            mHasFirstWidgetAlreadyLoadedOnce = false;
        }
        if (itemsList != null && !itemsList.isEmpty()){
            // With items already shown, the rank of the current first item decides whether new
            // results may change the padding.
            if (mHomeListAdapter.getGBItemsCount() > 0){
                int widgetPos = ((GBWidgetItem)mHomeListAdapter.getGBRecycleViewIndicator(0).getObjectData()).getWidgetRankPosition();
                // Example: the list already starts with a rank-0 widget and the flag is set, so
                // the padding stays as it is.
                if (widgetPos == 0 && mHasFirstWidgetAlreadyLoadedOnce){
                    return;
                }
                // Any incoming rank-0 widget wins, since it will be the top of the list.
                for (GBWidgetItem gbWidgetItem: itemsList){
                    if (gbWidgetItem.getWidgetRankPosition() == 0){
                        setRecyclerPadding(gbWidgetItem);
                        mHasFirstWidgetAlreadyLoadedOnce = true;
                        return;
                    }
                }
                // Without a rank-0 widget, the first incoming item sets the padding only if it
                // ranks at or above the current top; current rank 3 and incoming rank 2 updates
                // it, incoming rank 5 does not.
                if (itemsList.get(0).getWidgetRankPosition() <= widgetPos){
                    setRecyclerPadding(itemsList.get(0));
                }
            }else{
                // Empty adapter: the first received widget decides the padding.
                setRecyclerPadding(itemsList.get(0));
            }
        }

        isLoadingWidgets = false;

        //We don't set the refreshing as SwipeRefreshLayout handles it on its own (See onRefresh())
    }

    private void setRecyclerPadding(GBWidgetItem widgetItem){
        int currentTopPadding = mRecyclerView.getPaddingTop();
        // Widgets that begin under the navbar get no top padding; others are pushed below it by
        // mUnderNavbarHeight.
        int top = widgetItem.shouldBeginUnderNavbar() ? 0 : mUnderNavbarHeight;
        //if the currentTopPadding is different from top, it means that the position of the first widget are different
        if (currentTopPadding != top){
            // Left and right padding are set to 0 here, while the bottom inset padding is kept.
            mRecyclerView.setPadding(0, top, 0, mRecyclerView.getPaddingBottom());

            //If the previous position is lower than the actual one, it means that we need to scroll up to the top of the list
            if (top > currentTopPadding) {
                GridLayoutManager layoutManager = (GridLayoutManager)mRecyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    @Override
    public void onDataRefreshedError() {

        // Errors only clear the loading flag; the items already in the adapter are left as they
        // are.
        isLoadingWidgets = false;
        //We don't set the refreshing as SwipeRefreshLayout handles  it on its own (See onRefresh())

    }
}
