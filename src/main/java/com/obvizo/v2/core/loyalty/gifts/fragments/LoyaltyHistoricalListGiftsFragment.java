/*
 * Shows the gifts the user has already redeemed, newest redemption first. onResume asks
 * LoyaltyManager for the user reward list with this fragment as listener. onRequestListSuccess
 * keeps only GBGiftDetail entries with a non-empty redeemedOn value, sorts them with
 * COMPARATOR_GIFTS_REDEEM_DATE, hands them to the adapter and shows the content. onRequestFailed
 * shows a toast when the adapter is empty, or swaps in the gone-fishing adapter when the addon is
 * deactivated. As on the gifts list, mApiRequestFinished keeps a freshly built view hidden until a
 * callback arrives, and updateEmptyListInfo toggles the empty-state panel.
 */
package com.obvizo.v2.core.loyalty.gifts.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.adapters.GoneFishingRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyHistoricalGiftsRecyclerAdapter;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoyaltyHistoricalListGiftsFragment extends SimpleNavbarFragment implements LoyaltyManager.GBLoyaltyApiListener{

    private static final int LAYOUT_ID = R.layout.loyalty_historical_list_gifts_fragment;

    private ViewGroup mParentView;
	private String mSectionId;
	private ViewGroup mRootView;
	private GBRecyclerView mRecyclerView;
	private LoyaltyHistoricalGiftsRecyclerAdapter mRecyclerAdapter;
	private boolean mApiRequestFinished = false;
    private ViewGroup mEmptyContainer;
    private GoneFishingRecyclerAdapter mGoneFishingAdapter;

	// Most recently redeemed first; gifts without a redeem date go last
	private static final Comparator<GBGiftDetail> COMPARATOR_GIFTS_REDEEM_DATE = new Comparator<GBGiftDetail>() {
		@Override
		public int compare(GBGiftDetail giftDetail1, GBGiftDetail giftDetail2) {
			// onRequestListSuccess filters out null and empty dates before sorting, so these
			// branches are not reached from that path.
			if (giftDetail1.getRedeemedOn() == null) {
				return 1;
			} else if (giftDetail2.getRedeemedOn() == null) {
				return -1;
			}

			// The arguments are swapped so compareTo yields descending order: when gift A's date
			// sorts before gift B's, compare(A, B) is positive and B comes first.
			return giftDetail2.getRedeemedOn().compareTo(giftDetail1.getRedeemedOn());
		}
	};


	/**
	 * Only the section id is stored, so this screen never reports a cover transition.
	 */
	public static LoyaltyHistoricalListGiftsFragment newInstance(String sectionId) {
        LoyaltyHistoricalListGiftsFragment f = new LoyaltyHistoricalListGiftsFragment();
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
    
        f.setArguments(args);
        return f;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Has no default, so a missing key leaves mSectionId null.
        mSectionId = getArguments().getString("sectionId");

        mShowBackButton = true;
        mShowHomeButton = false;
        mShowMenuButton = false;

        mGoneFishingAdapter = new GoneFishingRecyclerAdapter(getActivity(), mSectionId);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Repeats on each resume; the second flag differs from the one the gifts list passes.
        LoyaltyManager.instance().getUserRewardList(this.getActivity(), this, true, false, true);
	}

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built once and cached, so the adapter and empty-panel fields stay bound to the same
		// views across calls.
		if(mParentView == null){
			mParentView = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
			mRootView = (ViewGroup) inflater.inflate(LAYOUT_ID, getContentView(), true);
			mRecyclerView = (GBRecyclerView) mRootView.findViewById(R.id.listLoyaltyHistoricalGiftsRecyclerView);
			UiUtils.reinitRecyclerView(mRecyclerView);

            mRecyclerView.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);

            mEmptyContainer = (ViewGroup) mRootView.findViewById(R.id.layoutLoyaltyGiftsEmptyListContainer);
            ImageView ivEmptyIcon = (ImageView) mEmptyContainer.findViewById(R.id.ivLoyaltyGiftsEmptyListIcon);
            ivEmptyIcon.setColorFilter(Settings.getGbsettingsSectionsRewardsHistoryIconcolor(mSectionId), PorterDuff.Mode.SRC_IN);
            GBTextView tvEmptyText = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftsEmptyListText);
            // This one font object, sized once, styles both the title and the subtext.
            GBSettingsFont settingsFont = Settings.getGbsettingsSectionsRewardsHistoryTitlefont(mSectionId);
            settingsFont.setSize(0);
            tvEmptyText.setGBSettingsFont(settingsFont);
            tvEmptyText.setText(Languages.getNoGiftsRedeemed());
            tvEmptyText = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftsEmptyListSubText);
            tvEmptyText.setGBSettingsFont(settingsFont);
            tvEmptyText.setText(Languages.getNoRedeemedForTheMoment());

			if(mRecyclerAdapter == null)
				mRecyclerAdapter = new LoyaltyHistoricalGiftsRecyclerAdapter(getActivity(), mSectionId);
			mRecyclerView.setGBAdapter(mRecyclerAdapter);
			
			// Stays hidden until onRequestListSuccess or onRequestFailed sets it visible.
			if(!mApiRequestFinished)
				mRootView.setVisibility(View.INVISIBLE);
			
			mNavbar.setTitle(Languages.getHistorical(), false);
			mNavbar.removeRightButtons();
			
			attachNavbarToScroll(mRecyclerView);
		}	        
		return mParentView;
	}
	

	@Override
	public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel model, boolean newItem) {
		
	}
	
	@Override
	public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType type, List<GBBaseModel> listData, boolean isCache) {
		// Other request types are ignored entirely and do not mark the request as finished.
		if(type == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST){	            
			List<GBGiftDetail> historicalList = new ArrayList<>();
			if (listData != null) {
                for (GBBaseModel model : listData) {
					if (model instanceof GBGiftDetail) {
						GBGiftDetail giftDetail = (GBGiftDetail) model;
						// Only gifts with a non-null, non-empty redeem date count as history;
						// unredeemed gifts are dropped.
						if (giftDetail.getRedeemedOn() != null && !giftDetail.getRedeemedOn().isEmpty()) {
                            historicalList.add(giftDetail);
						}
					}
				}
			}
            Collections.sort(historicalList, COMPARATOR_GIFTS_REDEEM_DATE);

            mRecyclerAdapter.addListData(historicalList, true);
            // Assumes onCreateView has already built mRootView and mRecyclerAdapter.
            mRootView.setVisibility(View.VISIBLE);
			mApiRequestFinished = true;
            updateEmptyListInfo();
		}
	}
	
	@Override
	public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType type, String error) {
		// A toast appears only when the adapter is empty, so an earlier successful load that is
		// still on screen hides the error; this also needs mRecyclerAdapter to exist.
		if (type == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST && mRecyclerAdapter.getItemCount() == 0) {
            Toast.makeText(getContext(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
		}
		
		mRootView.setVisibility(View.VISIBLE);
		mApiRequestFinished = true;

        // With the addon deactivated, the gone-fishing adapter replaces the history list and the
        // empty panel is hidden under it.
        if (LoyaltyManager.instance().isAddonDeactivated() && mRecyclerView != null && mGoneFishingAdapter != null) {
            mRecyclerView.setGBAdapter(mGoneFishingAdapter);
            mEmptyContainer.setVisibility(View.GONE);
        } else {
            updateEmptyListInfo();
        }
	}

    /**
     * Skips the check when the view is not built yet; otherwise the panel shows for an empty or
     * missing adapter, for example 0 items, and hides for 1 or more.
     */
    public void updateEmptyListInfo() {
        if (mEmptyContainer == null) {
            return;
        }

        if (mRecyclerAdapter == null || mRecyclerAdapter.getGBItemsCount() <= 0) {
            mEmptyContainer.setVisibility(View.VISIBLE);
        } else {
            mEmptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public String getScreenTitleForAccessibility() {
        return Languages.getHistorical();
    }
}
