/*
 * Fills the body of a navbar screen with the user's redeemed coupons for one section. The view
 * tree is built only on the first onCreateView. That step styles the empty view from the section's
 * historical settings and pads the list by the section margins. It then asks the couponing API
 * manager for redeemed coupons, with this fragment as listener. A success fills the adapter and
 * refreshes the empty view. A failure with HTTP 410 swaps the list for the gone-fishing cell;
 * other failures only refresh the empty view.
 */
package com.obvizo.v2.core.couponing.historical.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.historical.adapters.CouponingListHistoricalRecyclerAdapter;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The class CouponingHistoricalListFragment
 */
public class CouponingHistoricalListFragment extends SimpleNavbarFragment implements GBCouponingApiManager.OnCouponingApiResponseListener{

    private static final String TAG = "CouponingHistoricalListFragment";

    /**
     * The layout identifier.
     */
    private static final int LAYOUT_ID = R.layout.couponing_historical_list_layout;
    /**
     * The sectionId of the view
     */
    private String mSectionId;
    /**
     * The coupon list adapter
     */
    private CouponingListHistoricalRecyclerAdapter mRecyclerAdapter;
    /**
     * The recycler view containing the items
     */
    private GBRecyclerView mRecyclerView;
    /**
     * the GoneFishingCell
     */
    private GoneFishingCell mGoneFishingCell;
    /**
     * the container view
     */
    private ViewGroup viewParentView;
    /**
     * The coupon list empty view
     */
    private CouponingListEmptyView viewCouponingEmptyView;

    private ViewGroup viewMainContainer;

    private int marginBottom;

    /**
     * Creates a new instance
     * @param sectionId the section id for the feed
     * @return CouponingHistorical fragment
     */
    public static CouponingHistoricalListFragment newInstance(String sectionId) {
        CouponingHistoricalListFragment f = new CouponingHistoricalListFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putString("sectionId", sectionId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments mSectionId stays null and every settings lookup below receives null.
        if(bundle != null){
            mSectionId = bundle.getString("sectionId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The built hierarchy is kept in fields, so later calls return the same view and send no
        // second request.
        if(viewMainContainer == null){
            mLocalCategoryEnabled = false;
            viewParentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            // With attachToRoot true, inflate returns the root passed in, so viewMainContainer is
            // the content view itself; the lookups below still find the inflated children inside
            // it.
            viewMainContainer = (ViewGroup) inflater.inflate(LAYOUT_ID, getContentView(), true);

            mRecyclerView = (GBRecyclerView) viewMainContainer.findViewById(R.id.list);
            viewCouponingEmptyView = (CouponingListEmptyView) viewMainContainer.findViewById(R.id.viewCouponingListTemplateEmptyView);
            mGoneFishingCell = (GoneFishingCell) viewMainContainer.findViewById(R.id.viewGoneFishingCell);
            if(mRecyclerAdapter == null){
                mRecyclerAdapter = new CouponingListHistoricalRecyclerAdapter(getActivity(), mSectionId);
            }
            mRecyclerView.setGBAdapter(mRecyclerAdapter);
            // Lets items scroll through the top padding beneath the navbar instead of being cut at
            // the padding edge.
            mRecyclerView.setClipToPadding(false);

            viewCouponingEmptyView.setupUI(
                Settings.getGbsettingsSectionsHistoricalTitleFont(mSectionId),
                Settings.getGbsettingsSectionsHistoricalSubtitleFont(mSectionId),
                Settings.getGbsettingsSectionsHistoricalInfosFont(mSectionId).getColor(),
                Settings.getGbsettingsSectionsHistoricalListbackgroundColor(mSectionId));
            viewCouponingEmptyView.setTitleText(Languages.getNoCouponRedeemed());
            viewCouponingEmptyView.setSubtTitleText(Languages.getComeBackLater());


            // The navbar height is added so the first item starts below it, e.g. a section margin
            // of 8 with a navbar of 56 gives 64.
            int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + mNavbar.getNavBarHeight();
            marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
            int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
            int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
            mRecyclerView.setPadding(marginLeft, marginTop, marginRight, marginBottom);

            mNavbar.setTitle(Languages.getHistoricalCoupons(), false);
            mNavbar.removeRightButtons();
            // mMenuButton may be absent, hence the null check.
            if (null != mMenuButton) mMenuButton.setVisibility(View.GONE);
            mNavbar.addLeftButton(CommonNavbarButton.createBackButton(getContext(), mSectionId), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back closes the whole hosting activity rather than popping a fragment.
                    getActivity().finish();
                }
            });

            attachNavbarToScroll(mRecyclerView);
            // Sent last, because the callbacks use the adapter and the empty view created above.
            GBCouponingApiManager.getInstance(getContext()).getUserRedeemedCoupons(mSectionId, true, this);
        }
        return viewParentView;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState insetsViewState) {
        super.onScreenStateChanged(insetsViewState);
        // Only the bottom padding is replaced, by the inset stored for getInsetsId, which
        // overrides the section's bottom margin set at creation; the other three sides are kept.
        final int insetValue = InsetsManager.INSTANCE.getInsetValue(getInsetsId());
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(),
                mRecyclerView.getPaddingRight(), insetValue);
    }

    @Override
    protected String getInsetsId() {
        // Must equal the id the host activity gives its ad banner, so both share one inset value.
        return mSectionId + "couponHistory";
    }

    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean hasMorePage) {

        if(requestType != null){
            switch (requestType){
                // Only this request type fills the list; any other type falls through to the
                // empty-view update.
                case GET_USER_REDEEMED_COUPONS:
                    if(response != null){
                        List<GBCoupon> listCoupons = new ArrayList<>();
                        if(response.getResponseListObjects() != null){
                            // Objects that are not GBCoupon are skipped, and a null list still
                            // passes an empty list to the adapter.
                            for (Object object : response.getResponseListObjects()) {
                                if(object instanceof GBCoupon){
                                    listCoupons.add((GBCoupon) object);
                                }
                            }
                        }
                        mRecyclerAdapter.addListData(listCoupons, true);
                    }
                    break;
            }
        }

        // Runs for every success, including a null response, so the empty view always follows the
        // adapter's item count.
        updateEmptyListInfo();
    }

    @Override
    public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response) {
        GBLog.e(TAG, "onFailedResponse: " + requestType.name());
        // A null response changes nothing on screen; only the log line is written.
        if(response != null){
            // HTTP 410 (Gone) shows the gone-fishing cell instead of the empty view.
            if(response.getHttpResponseCode() == 410){
                processGoneFishingLayout();
            } else {
                updateEmptyListInfo();
            }
        }
    }

    /**
     * Update the EmptyView visibility.
     */
    public void updateEmptyListInfo() {
        if(viewCouponingEmptyView != null){
            // The empty view shows when there is no adapter or it holds zero items.
            if(mRecyclerAdapter != null && mRecyclerAdapter.getGBItemsCount() > 0){
                viewCouponingEmptyView.setVisibility(View.GONE);
            } else {
                viewCouponingEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * show GoneFishingView
     */
    private void processGoneFishingLayout() {
        mGoneFishingCell.initUI(getActivity(), 0,0, mSectionId);
        // The list and empty view are hidden together so only the cell shows; nothing in this
        // class shows them again.
        mGoneFishingCell.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        viewCouponingEmptyView.setVisibility(View.GONE);
    }

    @Override
    public String getScreenTitleForAccessibility() {
        return Languages.getHistoricalCoupons();
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }
}
