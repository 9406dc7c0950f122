/*
 * Shows one search-type tab of results for a section. The parent passes a keyword through
 * doSearchKeyword, SearchManagerAPI answers through onAPIResponse, and setSearchResult pushes the
 * items into the recycler adapter. An empty-state panel is visible whenever the adapter holds no
 * items. A keyword given to an unselected tab is only stored, and setIsPageSelected replays it
 * later, so a tab searches when the user reaches it. Pull-to-refresh and load-more stay disabled
 * until a request is in flight or a next page exists, and mLastSearchResponseData is shared by the
 * stats, the empty-result guard, load-more and item clicks.
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBSearchResponseData;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.searchv4.UtilsSearch;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.core.searchv4.adapters.SearchResultRecyclerAdapter;
import com.obvizo.v2.core.searchv4.data.SearchManagerAPI;
import com.obvizo.v2.core.searchv4.data.SearchTransactionBundle;
import com.obvizo.v2.core.searchv4.data.SearchType;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.externalStats.ExternalStatsModuleManager;
import com.obvizo.v2.modules.externalStats.interfaces.IExternalStatsModuleInterface;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends Fragment implements SearchManagerAPI.OnSearchAPIResponse, SwipeRefreshLayout.Callbacks, GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener  {

	private static final int LAYOUT_ID = R.layout.search_results_fragment;
	/**
	 * Keyword of the latest search, kept so an unselected tab can run it later and so refresh and
	 * load-more can tell whether any search has happened.
	 */
	private String mPendingKeywordSearch = null;
	private ViewGroup mFragmentLayout;
	private ViewGroup mEmptyContainer;
	private ImageView mEmptyImageView;
	private GBTextView mEmptyTextView;
	protected SearchResultRecyclerAdapter mRecyclerAdapter;
	protected GBSearchResponseData mLastSearchResponseData;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private GBRecyclerView mRecyclerView;
	/**
	 * True until a response reaches the end of onAPIResponse; while it is true, empty responses
	 * are shown instead of being held back by the guards there.
	 */
	private boolean isFirstRequest;
	private boolean isPageSelected;
	protected String mSectionId;
	private String mSearchType;
	/**
	 * No-results message from the last finished empty search, used if the layout is built after it
	 * was set; null means the default prompt.
	 */
	private String emptyTextToDisplay = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirstRequest = true;
		// Arguments must have been set through newInstance; the keys read here are the ones it
		// writes.
		Bundle args = getArguments();
		mSectionId =  args.getString("sectionId");
		mSearchType = args.getString("searchType");
		mRecyclerAdapter = new SearchResultRecyclerAdapter(getActivity(), mSectionId, SearchType.getSearchTypeByTypeValue(mSearchType));
		mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// The view hierarchy is built once and reused when the fragment's view is recreated, so
		// the list and empty state survive leaving the tab. The observers below are registered on
		// every call because they are bound to the current view lifecycle.
		if (null == mFragmentLayout) {
			mFragmentLayout = (ViewGroup) inflater.inflate(LAYOUT_ID, null, true);
			mFragmentLayout.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)));
			mRecyclerView = mFragmentLayout.findViewById(R.id.list_recyclerview);
			// Returning false lets the touch reach the list, so scrolling still works while the
			// keyboard is dismissed.
			mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					UtilsSearch.hideKeyboard(v);
					return false;
				}
			});

			mEmptyContainer = mFragmentLayout.findViewById(R.id.empty_container);
			mEmptyContainer.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					UtilsSearch.hideKeyboard(v);
					return false;
				}
			});
			mEmptyImageView = mFragmentLayout.findViewById(R.id.iv_empty_icon);
			mEmptyTextView = mFragmentLayout.findViewById(R.id.tv_empty_text);
			mSwipeRefreshLayout = (SwipeRefreshLayout) mFragmentLayout.findViewById(R.id.swipe_layout);
			mRecyclerView.setGBAdapter(mRecyclerAdapter);
			UiUtils.reinitRecyclerView(mRecyclerView);

			mEmptyTextView.setTextColor(Settings.getGbsettingsSectionsEmptyscreenTextcolor(mSectionId));

			if (emptyTextToDisplay == null) {
				mEmptyTextView.setText(Languages.getSearchSomething());
			} else {
				mEmptyTextView.setText(emptyTextToDisplay);
			}

			// A valid configured placeholder is drawn as a bitmap in the empty-screen icon color;
			// otherwise the generic search vector is tinted with that same color using SRC_IN.
			GBSettingsImage placeHolder = Settings.getGbsettingsSectionsPlaceholderImage(mSectionId);

			if (placeHolder.isValid()) {
				final Bitmap imageFromSettings = UiUtils.generateSettingsImageBitmap(placeHolder, Settings.getGbsettingsSectionsEmptyscreenIconcolor(mSectionId));
				mEmptyImageView.setImageBitmap(imageFromSettings);
			} else {
				mEmptyImageView.setImageDrawable(DataManager.getVectorDrawableFromResource(R.drawable.gbicongeneric_search));
				mEmptyImageView.setColorFilter(Settings.getGbsettingsSectionsEmptyscreenIconcolor(mSectionId), PorterDuff.Mode.SRC_IN);
			}
			refreshEmptyContainerVisibility();

			// Both gestures start disabled: doSearchKeyword enables refresh for a running request,
			// and onAPIResponse enables load-more only when a next page exists.
			mSwipeRefreshLayout.setLoadMoreEnabled(false);
			mSwipeRefreshLayout.setRefreshEnabled(false);
			mSwipeRefreshLayout.setCallbacks(this);
		}

		// When GBApiUserHelper reports classic V3, any change in the subscriptions live data
		// reruns the search, but only on the selected tab.
		if (GBApiUserHelper.INSTANCE.isClassicV3()) {
			GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().observe(getViewLifecycleOwner(), new Observer<ArrayList<String>>() {
				@Override
				public void onChanged(ArrayList<String> objects) {
					if (isPageSelected) {
						SearchResultFragment.this.onRefresh();
					}
				}
			});
		}

		InsetsManager.INSTANCE.getScreenState(mSectionId).observe(this.getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
			@Override
			public void onChanged(InsetsManager.OnScreenState screenState) {
				onScreenStateChanged(screenState);
			}
		});

		return mFragmentLayout;
	}

	/**
	 * The screen state is not read; the section's current inset becomes the list's bottom padding
	 * so the last rows clear the bottom bar.
	 */
	protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
		int bottomNavbarHeight = InsetsManager.INSTANCE.getInsetValue(mSectionId);
		mRecyclerView.setPadding(
				mRecyclerView.getPaddingLeft(),
				mRecyclerView.getPaddingTop(),
				mRecyclerView.getPaddingRight(),
				bottomNavbarHeight
		);
	}


	@Override
	public void onAPIResponse(GBSearchResponseData responseData, boolean loadMore) {
		// A partial empty response after the first request is only stored; the list on screen
		// keeps its earlier results until a finished response arrives.
		if (null != responseData && !responseData.isRequestFinished() && responseData.isEmptyResult() && !isFirstRequest) {
			mLastSearchResponseData = responseData;
			return;
		}
		if (responseData != null && responseData.isRequestFinished()) {
			ExternalStatsModuleManager manager = ExternalStatsModuleManager.INSTANCE;
			if (manager.isModuleActivated()) {
				StatsManager.SearchStatsItem statsItem = new StatsManager.SearchStatsItem();
				statsItem.searchTerms = responseData.getSearchKeywords();
				// Content type falls back to the previous response when this one has none, except
				// on the first request, where there is no previous response.
				statsItem.contentType = (Utils.isStringValid(responseData.getSearchType()) || isFirstRequest) ? responseData.getSearchType() :  mLastSearchResponseData.getSearchType();
				// A later search counts as a success if either this response or the previous one
				// had results; for example, 5 items before and a finished empty response now gives
				// true.
				statsItem.success = isFirstRequest ? !responseData.isEmptyResult() : (!responseData.isEmptyResult() || ! mLastSearchResponseData.isEmptyResult());
				IExternalStatsModuleInterface iface = manager.getBridgeImplementation();
				iface.trackSearch(statsItem);
			}
		}
		mSwipeRefreshLayout.setLoadingMore(false);
		mSwipeRefreshLayout.setLoadMoreEnabled(false);

		// The refresh spinner stops only once the request is finished, so partial responses keep
		// it running.
		if (responseData.isRequestFinished()) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setRefreshEnabled(false);
		}

		// Worked case: the list shows 5 items for "tram" and a refresh for "tram" finishes empty.
		// This guard keeps the 5 items on screen, stores the empty response, and leaves
		// isFirstRequest unchanged and load-more disabled.
		if (responseData.isRequestFinished() && responseData.isEmptyResult() && !isFirstRequest && mPendingKeywordSearch.contentEquals(responseData.getSearchKeywords()) && !mLastSearchResponseData.isEmptyResult()) {
			mLastSearchResponseData = responseData;
			return;
		}

		mLastSearchResponseData = responseData;
		// Items replace the list for a fresh search and are appended when loadMore is true.
		setSearchResult(responseData, mPendingKeywordSearch, responseData.getListItems(), loadMore);
		mSwipeRefreshLayout.setLoadMoreEnabled(hasLoadMore());

		// Cleared only here, so a response returned early by either guard does not count as the
		// first shown result.
		isFirstRequest = false;
	}
	
	/**
	 * The keyword is always stored; the request runs only when this is the selected tab and its
	 * view exists, and otherwise notifyPageSelected replays it later.
	 */
	public void doSearchKeyword(String keyword, boolean isSelectedFragment) {
		mPendingKeywordSearch = keyword;
		if (isSelectedFragment) {
			if (null != mSwipeRefreshLayout) {
				mSwipeRefreshLayout.setRefreshEnabled(true);
				mSwipeRefreshLayout.setRefreshing(true);
				// The false argument marks a fresh search rather than a next page.
				SearchManagerAPI.getInstance().executeSearchRequest(mSectionId, mSearchType, keyword, this, false);
			}

		}
	}
	
	public void setSearchResult(GBSearchResponseData responseData, String keywords, List<GBItem> results, boolean loadMore) {

		if (mRecyclerAdapter != null) {
			mRecyclerAdapter.addListData(results, !loadMore);
		}
		// A finished empty response swaps the empty-state text for the no-results message with
		// these keywords and keeps it in emptyTextToDisplay.
		if (responseData.isRequestFinished() && responseData.isEmptyResult()) {
			emptyTextToDisplay = Languages.getSearchNoResults(keywords);
			mEmptyTextView.setText(emptyTextToDisplay);
		}
		refreshEmptyContainerVisibility();
	}
	
	private void refreshEmptyContainerVisibility () {
		// Does nothing before the adapter and view exist.
		if (mRecyclerAdapter != null && mEmptyContainer!=null) {
			if (mRecyclerAdapter.getGBItemsCount() > 0) {
				mEmptyContainer.setVisibility(View.GONE);
			} else {
				mEmptyContainer.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void notifyPageSelected(){
		// Replays the stored keyword as a fresh search each time the tab becomes selected.
		if (Utils.isStringNonNull(mPendingKeywordSearch)) {
			doSearchKeyword(mPendingKeywordSearch, true);
		}
	}

	public void setIsPageSelected(boolean isPageSelected) {
		this.isPageSelected = isPageSelected;
		if (isPageSelected) {
			notifyPageSelected();
		}
	}

	public static SearchResultFragment newInstance(String sectionId, String searchType) {
		SearchResultFragment fragment;
		// The map type gets the SearchMapResultFragment subclass and every other type uses this
		// class; the bundle keys match what onCreate reads.
		if (searchType.equals(SearchType.SEARCH_MAP.getTypeValue())) {
			fragment = new SearchMapResultFragment();
		} else {
			fragment = new SearchResultFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putString("sectionId", sectionId);
		bundle.putString("searchType", searchType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onRefresh() {
		// Reruns the stored keyword from the first page; with no keyword nothing happens.
		if (Utils.isStringNonNull(mPendingKeywordSearch)) {
			SearchManagerAPI.getInstance().executeSearchRequest(mSectionId, mSearchType, mPendingKeywordSearch, this, false);
		}
	}

	@Override
	public void onLoadMore() {
		if (Utils.isStringNonNull(mPendingKeywordSearch)) {
			// The last response is passed so the request can continue from it; hasLoadMore enables
			// this gesture only when that response has a next page.
			SearchManagerAPI.getInstance().executeLoadMoreRequest(mSectionId, mLastSearchResponseData,this);
		}
	}

	@Override
	public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
		Intent intent = new Intent(getActivity(), SearchDetailActivity.class);
		// The detail screen gets the whole adapter list through SearchTransactionBundle, keyed by
		// the last response's keywords, plus the tapped position; the section id is sent under
		// "sectionIndex".
		String keywords = mLastSearchResponseData.getSearchKeywords();
		SearchTransactionBundle.instance(keywords).setItems(mRecyclerAdapter.getListResultItems());
		intent.putExtra("keywords", keywords);
		intent.putExtra("selectedItem", position);
		intent.putExtra("sectionIndex",  mSectionId);


		getActivity().startActivity(intent);
		NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
		UtilsSearch.hideKeyboard(mRecyclerView);
	}

	public boolean hasLoadMore() {
		// True only when a response exists and it carries a non-null next page value.
		return mLastSearchResponseData !=null && Utils.isStringNonNull(mLastSearchResponseData.getNextPage());
	}
}
