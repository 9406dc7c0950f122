/*
 * Shows the user's current loyalty gifts in a recycler list under a collapsed navbar with only a
 * back button. onResume asks LoyaltyManager for the user reward list with this fragment as
 * listener, and the answer comes back through onRequestListSuccess or onRequestFailed. A success
 * keeps only GBGiftDetail entries and hands them to the adapter. A failure may show a toast or,
 * when the addon is deactivated, swap in the gone-fishing adapter. mApiRequestFinished links the
 * view to the callbacks: a view built before any answer stays invisible until one arrives, and
 * updateEmptyListInfo then shows or hides the empty-state panel from the adapter's item count.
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
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.adapters.GoneFishingRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyGiftsListRecyclerAdapter;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyGiftsListFragment extends SimpleNavbarFragment implements LoyaltyManager.GBLoyaltyApiListener {

    private static final int LAYOUT_ID = R.layout.loyalty_gifts_list_fragment;

    private LoyaltyGiftsListRecyclerAdapter mRecyclerAdapter;
    private GoneFishingRecyclerAdapter mGoneFishingAdapter;
	private String mSectionId;
	private ViewGroup mFrameBackground;
	private ViewGroup mParentView;
	private GBRecyclerView mRecyclerView;
	private ViewGroup mRootView;
	private List<GBGiftDetail> mListGifts;
    private ViewGroup mEmptyContainer;

    /**
     * Set to true by each result callback and never reset; onCreateView reads it to decide whether
     * the content starts hidden.
     */
    private boolean mApiRequestFinished = false;
	private boolean isCoverTransition = false;

	/**
	 * Puts the section id and cover-transition flag into the arguments bundle, which onCreate
	 * reads back; the bundle is kept when the system recreates the fragment.
	 */
	public static LoyaltyGiftsListFragment newInstance(String sectionId, boolean isCoverTransition) {
        LoyaltyGiftsListFragment f = new LoyaltyGiftsListFragment();
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
		args.putBoolean("isCoverTransition", isCoverTransition);

        f.setArguments(args);
        return f;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Needs the arguments bundle set by newInstance; if the fragment has no arguments, this
        // line throws a NullPointerException.
        mSectionId = getArguments().getString("sectionId", null);
		isCoverTransition = getArguments().getBoolean("isCoverTransition", false);
        
        mShowBackButton = true;
        mShowHomeButton = false;
        mShowMenuButton = false;

        // Built up front so onRequestFailed can swap it in at once.
        mGoneFishingAdapter = new GoneFishingRecyclerAdapter(getActivity(), mSectionId);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Runs on every resume, so coming back to the screen asks for the reward list again.
        LoyaltyManager.instance().getUserRewardList(getActivity(), this, true, true, true);
	}

	@Override
	protected boolean isDragEnabled() {
		return false;
	}

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is built once and cached, so later calls return the same views and fields
		// that already hold data.
		if(mParentView == null){
			mParentView = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
			mRootView = (ViewGroup) inflater.inflate(LAYOUT_ID, getContentView(), true);
			mFrameBackground = (ViewGroup) mRootView.findViewById(R.id.frameLoyaltyGiftsListFragmentBackground);
				
            mRecyclerView = (GBRecyclerView) mRootView.findViewById(R.id.listLoyaltyGiftsRecyclerView);

            // The top padding equals the navbar height, so the first item starts below the navbar;
            // onScreenStateChanged adds the bottom padding later.
            mRecyclerView.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);

			mFrameBackground.setBackgroundColor(Settings.getGbsettingsSectionsRewardsListbackgroundcolor(mSectionId));
			mFrameBackground.setAlpha(Settings.getGbsettingsSectionsRewardsListbackgroundopacity(mSectionId));

            mEmptyContainer = (ViewGroup) mRootView.findViewById(R.id.layoutLoyaltyGiftsEmptyListContainer);
            ImageView ivEmptyIcon = (ImageView) mEmptyContainer.findViewById(R.id.ivLoyaltyGiftsEmptyListIcon);
            ivEmptyIcon.setColorFilter(Settings.getGbsettingsSectionsRewardsIconcolor(mSectionId), PorterDuff.Mode.SRC_IN);
            GBTextView tvEmptyText = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftsEmptyListText);
            GBSettingsFont settingsFont = Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId);
            settingsFont.setSize(0);
            tvEmptyText.setGBSettingsFont(settingsFont);
            tvEmptyText.setText(Languages.getNothingToRedeem());
            settingsFont = Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId);
            settingsFont.setSize(0);
            tvEmptyText = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftsEmptyListSubText);
            tvEmptyText.setGBSettingsFont(settingsFont);
            tvEmptyText.setText(Languages.getNoGiftsComeBackLater());

			if(mRecyclerAdapter == null)
                mRecyclerAdapter = new LoyaltyGiftsListRecyclerAdapter(getActivity(), mSectionId);
			mRecyclerView.setGBAdapter(mRecyclerAdapter);

            // Hides the content until a callback reports the request finished; that callback makes
            // it visible.
            if (!mApiRequestFinished) {
				mRootView.setVisibility(View.INVISIBLE);
			}

            mNavbar.removeRightButtons();
			mNavbar.setTitle(Languages.getMyGifts(), false);
            attachNavbarToScroll(mRecyclerView);
		}	        
		return mParentView;
	}

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
        super.onScreenStateChanged(screenState);
        // The section's bottom inset becomes the bottom padding, while the other three sides are
        // re-read, so the navbar's top padding survives.
        int bottomInset = InsetsManager.INSTANCE.getInsetValue(mSectionId);
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(), bottomInset);
    }

    /**
     * Single-item results need no handling on this list screen.
     */
    @Override
	public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel model, boolean newItem) {
		
	}
	
	@Override
	public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType type, List<GBBaseModel> listData, boolean isCache) {
        // Other request types or a null list skip the adapter update, but the finished flag and
        // the empty-panel check below still run.
        if (type == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST && listData != null) {
            List<GBGiftDetail> listGifts = new ArrayList<>();
			for (GBBaseModel model : listData) {
				if (model instanceof GBGiftDetail) {
                    listGifts.add((GBGiftDetail) model);
				}
			}
            // Kept so onRequestFailed can tell whether a list was ever loaded: after one success,
            // a later failure shows no toast.
            mListGifts = listGifts;
            mRecyclerAdapter.addListData(listGifts, true);
			if (mRootView != null) {
				mRootView.setVisibility(View.VISIBLE);
			}
		}
		mApiRequestFinished = true;
        updateEmptyListInfo();
	}
	
	@Override
	public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType type, String error) {
		// A toast appears only when the list request fails, no list has loaded yet, and the
		// fragment still has an activity to show it in.
		if (type == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST && mListGifts == null && getActivity() != null) {
			Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
		}
		
		if(mRootView != null){
			mRootView.setVisibility(View.VISIBLE);
		}
		mApiRequestFinished = true;

        // A deactivated addon replaces the gifts adapter with the gone-fishing one, and the empty
        // panel is hidden so it does not cover that content.
        if (LoyaltyManager.instance().isAddonDeactivated() && mRecyclerView != null && mGoneFishingAdapter != null) {
            mRecyclerView.setAdapter(mGoneFishingAdapter);
            mEmptyContainer.setVisibility(View.GONE);
        } else {
            updateEmptyListInfo();
        }
	}

    /**
     * Returns early when called before onCreateView has found the panel. With 0 items, or with no
     * adapter yet, the panel shows; with 3 items it is gone.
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
    protected boolean isCoverTransition() {
        return isCoverTransition;
    }

    @Override
    public String getScreenTitleForAccessibility() {
        return Languages.getMyGifts();
    }
}
