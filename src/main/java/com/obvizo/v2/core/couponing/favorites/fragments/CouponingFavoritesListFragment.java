/*
 * Shows the user's favorite coupons for one section as a recycler list inside a navbar screen.
 * newInstance stores the section id and cover flag as arguments, onCreate reads them, and
 * onCreateView builds the view once: adapter, empty view, padding, navbar, ad banner, then a
 * favorites request to GBCouponingApiManager with this fragment as listener. Results return
 * through onSuccessResponse and onFailedResponse, which fill the adapter and choose between the
 * list, the empty view and the gone-fishing cell. onResume repeats the request once the view
 * exists, and tapping a coupon opens its details.
 */
package com.obvizo.v2.core.couponing.favorites.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.favorites.adapters.CouponingListFavoriteCouponsRecyclerAdapter;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class CouponingFavoritesListFragment extends SimpleNavbarFragment implements GBCouponingApiManager.OnCouponingApiResponseListener, GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

	// #----- Local constants and attributes
	private static final String TAG = "CouponingFavoritesListFragment";
	private static final int LAYOUT_ID = R.layout.couponing_favorites_list_layout;

	// #----- UI declarations
	private String mSectionId;
	/**
	 * Created lazily in onCreateView and kept for the life of the fragment, so it survives view
	 * re-creation.
	 */
	private CouponingListFavoriteCouponsRecyclerAdapter mRecyclerAdapter;
	private GBRecyclerView mRecyclerView;
	/**
	 * Set on the first onCreateView; being non-null marks that the view is built and that onResume
	 * may reload.
	 */
	private ViewGroup viewMainContainer;
	private ViewGroup viewParentView;
	private CouponingListEmptyView viewCouponingEmptyView;
	private GoneFishingCell mGoneFishingCell;
	private boolean isCoverAnimation;
	/**
	 * Bottom padding from settings; onScreenStateChanged later replaces it with the inset value.
	 */
	private int marginBottom;

	public static CouponingFavoritesListFragment newInstance(String sectionId, boolean isCoverTransition) {
		CouponingFavoritesListFragment fragment = new CouponingFavoritesListFragment();

		Bundle bundle = new Bundle();
		// Keys read back in onCreate; they must stay in sync.
		bundle.putString("sectionId", sectionId);
		bundle.putBoolean("IS_COVER_ANIMATION", isCoverTransition);
		fragment.setArguments(bundle);

		return fragment;
	}

	// ##----------------------------------------------------------------------------------
	// ## LIFE CYCLE
	// ##----------------------------------------------------------------------------------

	/**
	 * Reads the section id and the cover animation flag from the arguments
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			mSectionId = bundle.getString("sectionId");
			isCoverAnimation = bundle.getBoolean("IS_COVER_ANIMATION", false);
		}
	}

	/**
	 * Reloads the favorite coupons once the view exists
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The request is skipped until the view exists, because its callbacks write to the adapter
		// and views.
		if (viewMainContainer != null)
			GBCouponingApiManager.getInstance(getContext()).getUserFavoriteCoupons(mSectionId, getActivity(), true, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Views are cached in fields, so on later calls the already built tree is returned instead
		// of inflating again.
		if (viewMainContainer == null) {
			mLocalCategoryEnabled = false;
			viewParentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
			// With attachToRoot true, inflate returns getContentView() itself, so the lookups
			// below search the whole content view.
			viewMainContainer = (ViewGroup) inflater.inflate(LAYOUT_ID, getContentView(), true);

			mRecyclerView = (GBRecyclerView) viewMainContainer.findViewById(R.id.list);
			viewCouponingEmptyView = (CouponingListEmptyView) viewMainContainer.findViewById(R.id.viewCouponingListTemplateEmptyView);
			mGoneFishingCell = (GoneFishingCell) viewMainContainer.findViewById(R.id.viewGoneFishingCell);

			if (mRecyclerAdapter == null) {
				mRecyclerAdapter = new CouponingListFavoriteCouponsRecyclerAdapter(getActivity(), mSectionId);
				mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
			}

			//Init the Recycler View
			mRecyclerView.setGBAdapter(mRecyclerAdapter);
			// Disabling clipping lets items scroll into the padding area under the navbar instead
			// of being cut at the padding edge.
			mRecyclerView.setClipToPadding(false);

			//Init empty view
			viewCouponingEmptyView.setupUI(Settings.getGbsettingsSectionsSavedTitleFont(mSectionId), Settings.getGbsettingsSectionsSavedSubtitleFont(mSectionId), Settings.getGbsettingsSectionsSavedInfosFont(mSectionId).getColor(), Settings.getGbsettingsSectionsSavedListbackgroundColor(mSectionId));
			viewCouponingEmptyView.setTitleText(Languages.getNoCouponSaved());
			viewCouponingEmptyView.setSubtTitleText(Languages.getComeBackLater());

			//Init padding
			int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + mNavbar.getNavBarHeight();
			marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
			int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
			int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
			mRecyclerView.setPadding(marginLeft, marginTop, marginRight, marginBottom);

			//Init Navbar
			mNavbar.setTitle(Languages.getSavedCoupons(), false);

			//Hide the menu button
			if (mMenuButton != null)
				mMenuButton.setVisibility(View.GONE);

			//Add the back button, depending on the type of transition
			final CommonNavbarButton commonNavbarButton = isCoverTransition() ? CommonNavbarButton.createDetailsBackButton(getContext(), mSectionId) : CommonNavbarButton.createBackButton(getContext(), mSectionId);
			mNavbar.addLeftButton(commonNavbarButton, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isCoverTransition())
						finishWithSwipeAnimation();
					else
						getActivity().finish();
				}
			});

			//Remove the right buttons
			mNavbar.removeRightButtons();

			mAdView.initializeAdBanner(mSectionId);
			// This inset id equals getInsetsId(), so the banner and the padding refresh refer to
			// the same inset entry.
			mAdView.setInsetId(mSectionId + "mycoupons");
			attachNavbarToScroll(mRecyclerView);

			// Initial load; the result arrives in onSuccessResponse or onFailedResponse.
			GBCouponingApiManager.getInstance(getContext()).getUserFavoriteCoupons(mSectionId, getActivity(), true, this);
		}

		return viewParentView;
	}


	@Override
	protected void onScreenStateChanged(InsetsManager.OnScreenState state) {
		super.onScreenStateChanged(state);

		int bottomInset = InsetsManager.INSTANCE.getInsetValue(getInsetsId());
		// Only the bottom padding changes, to the current inset value; the other three sides stay
		// as set in onCreateView.
		mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(), bottomInset);
	}

	@Override
	protected String getInsetsId() {
		return mSectionId + "mycoupons";
	}

	/**
	 * when the request is successfully done
	 */
	@Override
	public void onSuccessResponse(GBCouponingApiManager.RequestType type, GBCouponingResponse response, boolean fromCache) {
		// Only a non-null favorites response fills the list; other request types skip it, but the
		// empty view is still refreshed below.
		if (type != null && type == GBCouponingApiManager.RequestType.GET_USER_FAVORITE_COUPONS && response != null) {
			List<GBCoupon> coupons = new ArrayList<>();
			if (response.getResponseListObjects() != null) {
				for (Object object : response.getResponseListObjects()) {
					// Entries that are not coupons are dropped, so a list with none of them gives
					// an empty adapter.
					if (object instanceof GBCoupon)
						coupons.add((GBCoupon) object);
				}
			}

			mRecyclerAdapter.addListData(coupons, true);
		}
		updateEmptyListInfo();
	}

	/**
	 * when the request is failed
	 */
	@Override
	public void onFailedResponse(GBCouponingApiManager.RequestType type, GBCouponingResponse errorMessage) {
		GBLog.e(TAG, "onFailedResponse: " + type.name());
		// HTTP 410 swaps in the gone-fishing layout; any other failure just shows the empty view
		// when the adapter holds no items.
		if (errorMessage.getHttpResponseCode() == 410)
			processGoneFishingLayout();
		else
			updateEmptyListInfo();
	}

	/**
	 * when user click on a Recycler Adapter item
	 */
	@Override
	public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
		// Only coupon items open details, and the coupon id is passed as a string.
		if (indicator.getObjectData() != null && indicator.getObjectData() instanceof GBCoupon) {
			CouponingDetailsActivity.startActivityFromFavoriteCoupons(getContext(), mSectionId, String.valueOf(((GBCoupon) indicator.getObjectData()).getId()));
		}
	}

	@Override
	protected boolean isNavbarCollapsed() {
		return true;
	}

	@Override
	protected boolean isCoverTransition() {
		return isCoverAnimation;
	}

	@Override
	public String getScreenTitleForAccessibility() {
		return Languages.getSavedCoupons();
	}

	@Override
	protected boolean isDragEnabled() {
		return false;
	}

	public void updateEmptyListInfo() {
		if (viewCouponingEmptyView != null) {
			// The empty view is shown when there is no adapter or it has zero items, and hidden
			// otherwise.
			if (mRecyclerAdapter != null && mRecyclerAdapter.getGBItemsCount() > 0)
				viewCouponingEmptyView.setVisibility(View.GONE);
			else
				viewCouponingEmptyView.setVisibility(View.VISIBLE);
		}
	}

	private void processGoneFishingLayout() {
		// The list and the empty view are both hidden, so only the gone-fishing cell stays
		// visible.
		mGoneFishingCell.initUI(getActivity(), 0, 0, mSectionId);
		mGoneFishingCell.setVisibility(View.VISIBLE);
		mRecyclerView.setVisibility(View.GONE);
		viewCouponingEmptyView.setVisibility(View.GONE);
	}
}
