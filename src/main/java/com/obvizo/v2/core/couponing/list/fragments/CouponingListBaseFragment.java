/*
 * Loads a paged list of the user's available coupons for one subsection, shows them in a recycler,
 * and opens the details screen when a coupon is tapped. onCreate reads the content URL, category
 * id and sort order from Settings. loadData, onRefresh and onLoadMore all call
 * GBCouponingApiManager.getUserAvailableCoupons with this fragment as the listener.
 * onSuccessResponse collects the coupons of every page, gives the adapter a copy, and stores the
 * returned content URL and next page, which drive the following request. A 410 failure replaces
 * the list with the gone-fishing cell; other failures fall back to the empty view when the adapter
 * has no items.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.list.adapters.CouponingListCouponsRecyclerAdapter;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class CouponingListBaseFragment extends AbsBaseListFragment implements GBCouponingApiManager.OnCouponingApiResponseListener {

    private static final String TAG = CouponingListBaseFragment.class.getSimpleName();
    private static final int LAYOUT_ID = R.layout.couponing_list_template;

    protected View mLayoutView;
    protected CouponingListEmptyView mEmptyView;
    protected GoneFishingCell mGoneFishingCell;
    private CouponingListCouponsRecyclerAdapter mRecyclerAdapter;
    private CouponingListCouponsRecyclerAdapter.CouponingListType mCouponingListType;
    /**
     * Page passed to the next request. -1 is the starting value, is restored by onRefresh, and
     * disables load-more whenever a response returns it.
     */
    private int nextPage = -1;
    /**
     * Coupons gathered over all loaded pages. The list is cleared only when a response is flagged
     * as the first page, and the whole list is passed to the details screen.
     */
    private List<GBCoupon> coupons = new ArrayList<>();
    /**
     * Stays null, meaning no category filter, when the subsection has no id or its id is "[ALL]".
     * Otherwise it holds that single id.
     */
    private List<String> listCategories;
    protected String categoryId;
    protected String categoryOrder;
    protected String contentUrl;


    /**
     * The list type depends on the runtime subclass: visual, classic, or UNKNOWN for any other
     * class. It is stored in the arguments under the key "Coupon".
     */
    public CouponingListBaseFragment() {
        if (this instanceof CouponingListVisualFragment) {
            mCouponingListType = CouponingListCouponsRecyclerAdapter.CouponingListType.TEMPLATE_VISUAL;
        } else if (this instanceof CouponingListClassicFragment) {
            mCouponingListType = CouponingListCouponsRecyclerAdapter.CouponingListType.TEMPLATE_CLASSIC;
        } else {
            mCouponingListType = CouponingListCouponsRecyclerAdapter.CouponingListType.UNKNOWN;
        }

        Bundle bundle = createOrGetBundle();
        bundle.putSerializable("Coupon", mCouponingListType);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // recoverBundle runs first so that mSectionId and mSubsectionIndex are set before the
        // Settings lookups below use them.
        recoverBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        contentUrl = Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex).getRequestString();
        categoryId = Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex);
        categoryOrder = Settings.getGbsettingsSectionsSubsectionsOrder(mSectionId, mSubsectionIndex);
        // equalsIgnoreCase means "[all]" also counts as no filter.
        if (categoryId != null && !categoryId.equalsIgnoreCase("[ALL]")) {
            listCategories = new ArrayList<>();
            listCategories.add(categoryId);
        }
    }

    @Override
    public int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutView = super.onCreateView(inflater, container, savedInstanceState);
        mEmptyView = (CouponingListEmptyView) mLayoutView.findViewById(R.id.viewCouponingListTemplateEmptyView);
        mGoneFishingCell = (GoneFishingCell) mLayoutView.findViewById(R.id.viewGoneFishingCell);
        // Load-more stays off until a successful response reports a next page. The refresh spinner
        // starts here and runs until the first response or failure stops it.
        mSwipeLayout.setLoadMoreEnabled(false);
        mSwipeLayout.setRefreshEnabled(true);
        mEmptyView.setupUI(Settings.getGbsettingsSectionsTitlefont(mSectionId),
                Settings.getGbsettingsSectionsSubtitlefont(mSectionId),
                Settings.getGbsettingsSectionsInfosfont(mSectionId).getColor(),
                Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
        mEmptyView.setTitleText(Languages.getNoCouponsAvailable());
        mEmptyView.setSubtTitleText(Languages.getComeBackLater());
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(true);
        }
        return mLayoutView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Child views are detached after the superclass has torn down its own view state.
        if (mLayoutView != null && mLayoutView instanceof ViewGroup) {
            ((ViewGroup) mLayoutView).removeAllViews();
        }
    }

    @Override
    protected void loadData() {
        // The first load sends nextPage -1 and the content URL read from Settings in onCreate.
        GBCouponingApiManager.getInstance(getActivity()).getUserAvailableCoupons(getActivity(), mSectionId, listCategories, true, contentUrl, categoryOrder, this, nextPage);
    }

    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean isPinHeader) {
        GBLog.i(TAG, "onSuccessResponse: " + requestType.name() + " ResponseCode: " + response.getHttpResponseCode());
        hideProgressBar();
        if (requestType == GBCouponingApiManager.RequestType.GET_USER_AVAILABLE_COUPONS) {
            // Without this clear, a refresh, which restarts at the first page, would add its
            // coupons after the old ones.
            if (response.isFirstPage()) {
                coupons.clear();
            }
            if (response.getResponseListObjects() != null) {
                for (GBCoupon coupon : response.getResponseListObjects()) {
                    coupons.add(coupon);
                }
            }

            // The adapter gets a new list, so adding later pages to coupons does not change the
            // data it already holds.
            onUpdateAdapterData(new ArrayList<>(coupons));
            // The content URL and next page come from the response and feed the next onLoadMore.
            // For example, nextPage 2 enables load-more and the next call asks for page 2, while
            // -1 disables it.
            contentUrl = response.getContentUrl();
            nextPage = response.getNextPage();
        }
        // Runs for every request type, so the empty view always reflects the adapter's current
        // item count.
        updateEmptyListInfo();

        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
            mSwipeLayout.setLoadMoreEnabled(nextPage != -1);
        }
    }

    @Override
    public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse errorGBCouponingResponse) {
        GBLog.e(TAG, "onFailedResponse: " + requestType.name());
        hideProgressBar();
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
            mSwipeLayout.setLoadMoreEnabled(false);
        }

        // HTTP 410 shows the gone-fishing layout. A null error response or any other code only
        // updates the empty view.
        if (errorGBCouponingResponse != null && errorGBCouponingResponse.getHttpResponseCode() == 410) {
            processGoneFishingLayout();
        } else {
            updateEmptyListInfo();
        }
    }

    private void processGoneFishingLayout() {
        // Hides both the swipe layout and the empty view, so the gone-fishing cell is the only
        // visible content.
        mGoneFishingCell.initUI(getActivity(), 0, 0, mSectionId);
        mGoneFishingCell.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page -1 but reuses the content URL stored from the last
        // successful response.
        nextPage = -1;
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        GBCouponingApiManager.getInstance(getActivity()).getUserAvailableCoupons(getActivity(), mSectionId, listCategories, true, contentUrl, categoryOrder, this, nextPage);
    }

    @Override
    public void onLoadMore() {
        GBCouponingApiManager.getInstance(getActivity()).getUserAvailableCoupons(getActivity(), mSectionId, listCategories, true, contentUrl, categoryOrder, this, nextPage);
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // Indicators whose data is not a GBCoupon are ignored. For a coupon, its id, sort and
        // categories go to the details screen along with every loaded coupon and the current
        // content URL.
        if (indicator.getObjectData() instanceof GBCoupon) {
            GBCoupon coupon = (GBCoupon) indicator.getObjectData();
            CouponingDetailsActivity.startActivityFromList(
                    getContext(),
                    mSectionId,
                    String.valueOf(coupon.getId()),
                    contentUrl,
                    coupon.getListCategories(),
                    coupon.getSortRequested(),
                    coupons);
        }
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionUid) {
        // The adapter is created once and reused on later calls, so the fragment keeps the same
        // adapter instance.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = new CouponingListCouponsRecyclerAdapter(context, mSectionId, mCouponingListType);
        }
        return mRecyclerAdapter;
    }

    public void updateEmptyListInfo() {
        if (mEmptyView != null) {
            // A missing adapter counts as empty. For example, zero items shows the empty view and
            // three items hides it.
            if (mRecyclerAdapter == null || mRecyclerAdapter.getGBItemsCount() <= 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

}
