/*
 * Shows one subsection's map places as a scrolling list with pull-to-refresh and load-more, and
 * opens a place's detail screen when a row is tapped. The item list comes from the superclass and
 * is shared by the adapter, the click handler and the data callbacks. Creating the view starts a
 * fetch through the DataManager singleton, which answers through itemsRetrieved or
 * itemsNotRetrieved. Each successful fetch also passes the whole list to the optional listener.
 */
package com.obvizo.v2.core.maps.list.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.maps.list.adapters.MapsListGridAdapter;
import com.obvizo.v2.core.maps.list.adapters.MapsListPagerAdapter;
import com.obvizo.v2.data.Settings;

public class MapsListGridFragment extends SimpleMulticatListFragment {

	private MapsListGridAdapter mAdapter;
	private ListView mPlacesList;
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Set only in newInstance and not kept in the bundle, so a fragment rebuilt by the system has
	 * it null; itemsRetrieved checks for that.
	 */
	private MapsListPagerAdapter.MapsListListener mListener;
	
	
	public static MapsListGridFragment newInstance(String sectionId, int subsectionIndex, MapsListPagerAdapter.MapsListListener listener) {
		MapsListGridFragment fragment = new MapsListGridFragment();
		fragment.createBundle(sectionId, subsectionIndex);
		
		fragment.mListener = listener;
		
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View theView = super.onCreateView(inflater, container, savedInstanceState);
		
		// The layout is attached into the superclass content view, so the swipe layout and list
		// are found by searching theView.
		inflater.inflate(R.layout.common_listview_fragment, getContentView(), true);
		
		// The parent fragment must be a SimpleNavbarPagerFragment, or this cast throws
		// ClassCastException.
		mNavbar = ((SimpleNavbarPagerFragment)getParentFragment()).mNavbar;
		
		mSwipeLayout = (SwipeRefreshLayout)theView.findViewById(R.id.swipe_layout);
		mSwipeLayout.initUI(mSectionId, mCategoryTemplate, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
		mSwipeLayout.setCallbacks(this);
		
		mPlacesList = (ListView)theView.findViewById(R.id.list);
		UiUtils.reinitListView(mPlacesList);
		
		// The adapter and the click handler read the same list, so a tapped position indexes
		// straight into the items the detail screen receives.
		mAdapter = new MapsListGridAdapter(getActivity(), mSectionId, getmItemsList());
		mPlacesList.setAdapter(mAdapter);
		mPlacesList.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.floatingbutton_list_bottom_padding));
		
		mPlacesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent theIntent = NavigationAndDetailsFactory.createMapDetailIntent(mSectionId, getmItemsList(), position, getActivity());
				getActivity().startActivity(theIntent);
				NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
			}
		});
		
		attachNavbarToScroll(mPlacesList);
		// This fragment is passed as the callback target for the result.
		DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
		
		return theView;
	}

	@Override
	public void itemsNotRetrieved() {
		// On failure only the active spinner is stopped, and the items already shown stay in
		// place.
		if (mSwipeLayout.isRefreshing()) {
			mSwipeLayout.setRefreshing(false);
		} else if (mSwipeLayout.isLoadingMore()) {
			mSwipeLayout.setLoadingMore(false);
		}
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer itemsModel) {
		// A pull-to-refresh replaces the old items, a load-more appends to them, and any other
		// result replaces them unless it is marked isLoadMore.
		if (mSwipeLayout.isRefreshing()) {
			mSwipeLayout.setRefreshing(false);
			this.getmItemsList().clear();
		} else if (mSwipeLayout.isLoadingMore()) {
			mSwipeLayout.setLoadingMore(false);
		} else {
			if (!itemsModel.isLoadMore) {
				this.getmItemsList().clear();
			}
		}
		
		this.mNextPage = itemsModel.nextPage;
		// A null next page marks the last page and turns load-more off.
		mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
		
		this.getmItemsList().addAll(itemsModel.items);
		((BaseAdapter)(mPlacesList.getAdapter())).notifyDataSetChanged();

		// The listener receives the full merged list, not just the new page.
		if (this.mListener != null) {
			this.mListener.refreshMapPlaces(getmItemsList(), mSubsectionIndex);
		}
	}	
}
