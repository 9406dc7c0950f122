/*
 * Shows a map section's items as a classic list and keeps the map in step with it. onCreateView
 * sets the template margins from the section settings and warns when geolocation is active but
 * foreground location permission is missing. After items load, the list and subsection index go to
 * the MapsListListener so the map can show those places. Tapping a cell opens the map detail
 * activity for that item.
 */
package com.obvizo.v2.core.maps.list.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.content.IDataManager.ItemsContainer;
import com.obvizo.v2.core.maps.list.adapters.MapsListClassicRecyclerAdapter;
import com.obvizo.v2.core.maps.list.adapters.MapsListPagerAdapter.MapsListListener;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager;

/**
 * Class : MapsListClassicFragment <br>
 * Package : com.obvizo.v2.core.maps.list.fragments <br>
 * Fragment containing a list of items in the classic template mode<br>
 */
public class MapsListClassicFragment extends AbsBaseListFragment
{
	/**
	 * Set only by newInstance and not stored in the arguments bundle, so a fragment the system
	 * rebuilds from its arguments has null here; itemsRetrieved checks for this.
	 */
	private MapsListListener mListener;
	
	/****************
	 * CREATORS
	 ***************/
	/**
	 * Creates a new instance of the fragment
	 * @param currentSectionId String : section id
	 * @param subsectionIndex int : subsection index to load
	 * @param mapsListListener callback refreshing the map places
	 * @return MapsListClassicFragment : the created fragment
	 */
	public static MapsListClassicFragment newInstance(String currentSectionId, int subsectionIndex, MapsListListener mapsListListener)
	{
		MapsListClassicFragment articlesListClassicFragment = new MapsListClassicFragment();
		articlesListClassicFragment.createBundle(currentSectionId, subsectionIndex);
		articlesListClassicFragment.mListener = mapsListListener;
		return articlesListClassicFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);

		int paddingTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		int paddingBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
		int paddingRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);

		int paddingLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		// Extra bottom space is added only when the section's displaylist setting is true; for
		// example, a margin of 8 plus a dimension of 72 gives 80.
		if (Settings.getGbsettingsSectionsDisplaylist(mSectionId))
		{
			paddingBottom += getResources().getDimensionPixelOffset(R.dimen.list_with_floating_button_additional_bottom_padding);
		}

		//Apply the top margin to the content view
		setTemplateMargins(paddingLeft, paddingTop, paddingRight, paddingBottom, true);

		//Check the geoloc perms
		if(GBGeolocModuleManager.getInstance().isModuleActivated() && !GBGeolocModuleManager.getInstance().getBridgeImplementation().isForegroundPermissionGranted())
			GBGeolocModuleManager.getInstance().getBridgeImplementation().showToastForLocationPermission();

		return v;
	}

	@Override
	public void itemsRetrieved(ItemsContainer dataContainer)
	{
		// Runs first so that getmItemsList already holds the new items before they are forwarded.
		super.itemsRetrieved(dataContainer);
		if(mListener != null)
			mListener.refreshMapPlaces(getmItemsList(), mSubsectionIndex);
	}

	@Override
	protected void processOnCellClick(View v, GBRecyclerViewIndicator rv, int position)
	{
		// Negative positions do not match any item and are ignored.
		if (position < 0)
		{
			return;
		}

		// The whole item list and the tapped position are both passed to the detail intent.
		Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mSectionId, getmItemsList(), position, getActivity());
		getActivity().startActivity(intent);
		// The section's forward transition is applied right after the activity starts.
		NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId)
	{
		return new MapsListClassicRecyclerAdapter(context, sectionId);
	}
	
	
}
